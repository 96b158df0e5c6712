/*
 * Renders a list of editorial entries as cards, handing the superclass an ad card layout along
 * with the same list it binds from. The constructor requires the host activity to implement
 * OnClick and caches the SDK typeface, which each new holder applies to its text views. Binding
 * fills title and description, and shows category, tag and date only when they are non-empty,
 * hiding them otherwise. Tapping delete reports the position and entry to the activity, while
 * tapping the card opens the entry through EditorialClassUtil.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.jalvera.R;
import com.jalvera.EditorialSdk;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;

import java.util.ArrayList;

public class ETPointsAdapter extends NativeAdsListAdapter {

    /**
     * Host activity used to open an entry when its card is tapped.
     */
    private final Activity activity;
    private final OnClick onClick;
    /**
     * Same list given to the superclass; binding reads entries from it by position.
     */
    private ArrayList<ETEditorialBean> homeBeen;
    private final Typeface typeface;


    public ETPointsAdapter(ArrayList<ETEditorialBean> homeBeen, Activity homeEditorial) {
        super(homeEditorial, homeBeen, R.layout.ads_native_unified_card, null);
        this.homeBeen = homeBeen;
        this.activity = homeEditorial;
        // The cast throws ClassCastException if the activity does not implement OnClick.
        this.onClick = ((OnClick) homeEditorial);
        // Fetched once here and reused by every holder rather than looked up per row.
        typeface = EditorialSdk.getInstance().getTypeface(homeEditorial);
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // Holders of any other type are left untouched by this method.
        if (holder instanceof ArticleViewHolder) {

            ArticleViewHolder referralHolder = (ArticleViewHolder) holder;

            // Positions at or past the list size bind nothing, so such a holder keeps whatever it
            // showed before.
            if (homeBeen.size() > pos) {

                ETEditorialBean bean = homeBeen.get(pos);
                referralHolder.tvTitle.setText(bean.getTitle());
                referralHolder.tvDesc.setText(bean.getDesc());

                // Visibility is set in both branches because holders are recycled, so a view
                // hidden for one row would otherwise stay hidden, or a stale value stay visible,
                // on the next.
                if (!TextUtils.isEmpty(bean.getCategory())) {
                    referralHolder.tvCategory.setText(bean.getCategory());
                    referralHolder.tvCategory.setVisibility(View.VISIBLE);
                } else {
                    referralHolder.tvCategory.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getTag())) {
                    // The tag is parsed as HTML and only its plain text is shown, with every
                    // newline character removed.
                    Spanned htmlAsSpanned = EditorialUtil.fromHtml(bean.getTag());
                    referralHolder.tvTag.setText(htmlAsSpanned.toString().replaceAll("\\n", ""));
                    referralHolder.tvTag.setVisibility(View.VISIBLE);
                } else {
                    referralHolder.tvTag.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(bean.getDate())) {
                    referralHolder.tvDate.setText(bean.getDate());
                    referralHolder.tvDate.setVisibility(View.VISIBLE);
                } else {
                    referralHolder.tvDate.setVisibility(View.GONE);
                }

                // Listeners are replaced on each bind; pos is the position at bind time, so it
                // goes stale if the list changes before the row is rebound.
                referralHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick.onDelete(pos, bean);
                    }
                });

                referralHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the entry with the fixed extra arguments 0 and an empty string.
                        EditorialClassUtil.openEditorialActivity(activity, bean, 0, "");
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.et_item_points, parent, false);
        return new ArticleViewHolder(view);
    }

    /**
     * Inner rather than static so it can read the adapter's cached typeface.
     */
    public class ArticleViewHolder extends ViewHolder {

        private TextView tvDate, tvTitle, tvDesc, tvCategory, tvTag;
        private LinearLayout llDelete;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.item_tv_date);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            tvDesc = itemView.findViewById(R.id.item_tv_desc);
            tvCategory = itemView.findViewById(R.id.item_tv_category);
            tvTag = itemView.findViewById(R.id.item_tv_tag);
            llDelete = itemView.findViewById(R.id.ll_item_delete);

            // The tag view is not given the typeface and keeps its layout default.
            tvTitle.setTypeface(typeface);
            tvCategory.setTypeface(typeface);
            tvDate.setTypeface(typeface);
            tvDesc.setTypeface(typeface);

        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the host activity; receives the bind-time position and entry of the row whose
     * delete control was tapped.
     */
    public interface OnClick {
        void onDelete(int pos, ETEditorialBean bean);
    }
}
