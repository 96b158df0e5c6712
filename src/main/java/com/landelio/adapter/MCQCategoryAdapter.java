/*
 * Lists question categories in a RecyclerView, one row per bean, each with a name, an optional
 * attempt count and an image. The image is chosen in priority order: a colored initial letter when
 * isTextual is set, then a fixed drawable resource, then a remote URL loaded through Picasso, then
 * the bean's own drawable, and finally a placeholder. Row taps pass only the stored position to
 * the OnCustomClick callback.
 */
package com.landelio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Random;

public class MCQCategoryAdapter extends RecyclerView.Adapter<MCQCategoryAdapter.ViewHolder> {
    private ArrayList<MCQCategoryBean> categoryBeen;
    private MCQCallback.OnCustomClick onCustomClick;
    private boolean isTextual = false;
    private int layoutRes;
    /**
     * Ten background colors for the initial-letter tile. One is picked at random on each bind, so
     * a row's tile color can change every time it is rebound.
     */
    private String[] colors = {"#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"};
    private final boolean isUseImageResId;
    private final int imageResId;
    private final boolean isViewsCountEnabled;


    public MCQCategoryAdapter(ArrayList<MCQCategoryBean> categoryBeen, MCQCallback.OnCustomClick onCustomClick, int layoutRes, boolean isUseImageResId, int imageResId) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.layoutRes = layoutRes;
        this.isUseImageResId = isUseImageResId;
        this.imageResId = imageResId;
        // This is read once at construction, so a later change to the SDK setting does not affect
        // this adapter instance.
        isViewsCountEnabled = MCQSdk.getInstance().isViewsCountEnabled();
    }

    /**
     * Returns the first character of the first space-separated word, so "General Science" gives
     * "G". A name with a leading space makes split yield an empty first element, and charAt(0)
     * then throws; an empty name throws the same way.
     */
    private String getFilterString(String string) {
        if (string.contains(" ")) string = string.split(" ")[0];
        return string.charAt(0) + "";
    }

    private int getRandomNum() {
        // A new Random is created on each call. It returns an index from 0 to colors.length - 1,
        // which is 0 to 9 here.
        Random r = new Random();
        return r.nextInt(colors.length);
    }


    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder myviewHolder, int position) {
        // onCreateViewHolder only builds ArticleViewHolder, so this check passes for every row
        // this adapter creates.
        if (myviewHolder instanceof ArticleViewHolder) {
            ArticleViewHolder holder = (ArticleViewHolder) myviewHolder;
            final MCQCategoryBean currentItem = categoryBeen.get(position);
            holder.position = position;
            holder.category.setText(currentItem.getCategoryName().trim());

            // The counter is shown only when the feature is enabled and the count is positive; a
            // count of 0 hides it.
            if (isViewsCountEnabled && currentItem.getViewCount() > 0) {
                holder.tvViewCount.setText(myviewHolder.itemView.getContext().getString(R.string.mcq_attempts, currentItem.getViewCountFormatted()));
                holder.tvViewCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvViewCount.setVisibility(View.GONE);
            }

            // Any pending Picasso load into this recycled ImageView is cancelled first, so an
            // image requested for a previous row cannot arrive late and overwrite this one. A
            // failure here is only printed.
            try {
                MCQSdk.getInstance().getPicasso().cancelRequest(holder.mainImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isTextual) {
                holder.mainImage.setVisibility(View.GONE);
                holder.tvBack.setVisibility(View.VISIBLE);
                holder.tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                holder.tvBack.setText(getFilterString(currentItem.getCategoryName()));
            } else if (isUseImageResId && imageResId != 0) {
                holder.mainImage.setImageResource(imageResId);
            } else if (!MCQUtil.isEmptyOrNull(currentItem.getImageUrl())) {
                try {
                    final RequestCreator requestCreator = MCQSdk.getInstance().getPicasso().load(currentItem.getImageUrl());

                    // The placeholder shows while the download runs and stays there if the load
                    // fails.
                    requestCreator.placeholder(R.drawable.ic_mcq_placeholder);
                    requestCreator.into(((ArticleViewHolder) myviewHolder).mainImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentItem.getCategoryImage() != 0) {
                holder.mainImage.setImageResource(currentItem.getCategoryImage());
            } else {
                // Last fallback when there is no fixed resource, no URL and no bean drawable.
                holder.mainImage.setImageResource(R.drawable.ic_mcq_placeholder);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false), onCustomClick);
    }

    /**
     * Base holder type the adapter is declared over. It holds no views of its own.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView1) {
            super(itemView1);
        }
    }

    /**
     * An inner class, so it can reach the adapter's state. Its position field is set on each bind
     * and read on click.
     */
    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        MCQCallback.OnCustomClick onClick;
        int position;
        TextView category;
        TextView tvBack;
        ImageView mainImage;
        TextView tvViewCount;

        public ArticleViewHolder(View v, MCQCallback.OnCustomClick onClick) {
            super(v);
            this.onClick = onClick;
            category = v.findViewById(R.id.item_cat_tv);
            tvBack = v.findViewById(R.id.tv_cat_back);
            mainImage = v.findViewById(R.id.item_cat_iv);
            tvViewCount = v.findViewById(R.id.tv_view_count);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position stored at the last bind, without a range check.
            onClick.onCustomItemClick(position);
        }
    }
}
