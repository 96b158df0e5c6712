/*
 * Lists related articles as rows showing a title, a category name and an optional date, built on
 * NativeAdsListAdapter, which receives the list, a native ad layout and a load-more hook. Rows are
 * created as ArticleViewHolders that report clicks through OnClick with the position stored at
 * bind time. Binding fills each row from the bean at that position and greys the title when the
 * bean's isTrue() is set.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.config.util.ConfigUtil;
import com.jalvera.R;
import com.jalvera.model.ETEditorialBean;

import java.util.ArrayList;

public class MoreArticlesAdapter extends NativeAdsListAdapter {

    private final int catId;
    private final boolean isDate;
    private ArrayList<ETEditorialBean> homeBeen;
    /**
     * Shared with each ArticleViewHolder created in onAbstractCreateViewHolder; a null value makes
     * row clicks do nothing.
     */
    OnClick onClick;
    private Context context;
    private final SparseArray<String> hashMapCategoryNames;
    private String imageUrl;


    public interface OnLoadMore {
        void onCustomLoadMore();
    }

    public interface OnClick {

        /**
         * Click types; TYPE_BOOKMARK is chosen only when the clicked view's id is iv_fav.
         */
        int TYPE_ARTICLE = 0;
        int TYPE_BOOKMARK = 1;

        void onCustomItemClick(int position, int type);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        private TextView title, category, date;
        /**
         * Set on each bind, because a recycled holder must report the position of the data it
         * currently shows.
         */
        private int position;

        OnClick onClick;

        public ArticleViewHolder(View view, OnClick onClick) {
            super(view);
            this.onClick = onClick;
            title = view.findViewById(R.id.item_tv_title);
            date = view.findViewById(R.id.item_tv_date);
            category = view.findViewById(R.id.item_tv_category);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener sits on the row's root view, so the type depends on that view's id; any
            // id other than iv_fav gives TYPE_ARTICLE.
            if (onClick != null)
                onClick.onCustomItemClick(position, v.getId() == R.id.iv_fav ? OnClick.TYPE_BOOKMARK : OnClick.TYPE_ARTICLE);
        }
    }

    public MoreArticlesAdapter(Activity context, boolean isDate, int catId, ArrayList<ETEditorialBean> homeBeen, OnClick onClick, OnLoadMore onLoadMore, Context context1, SparseArray<String> hashMapCategoryNames) {
        // The load-more hook is wrapped in a lambda, so passing a null OnLoadMore is allowed and
        // simply does nothing.
        super(context, homeBeen, R.layout.ads_native_unified_card, () -> {
            if (onLoadMore != null) {
                onLoadMore.onCustomLoadMore();
            }
        });
        this.isDate = isDate;
        this.homeBeen = homeBeen;
        this.catId = catId;
        this.onClick = onClick;
        this.context = context1;
        this.hashMapCategoryNames = hashMapCategoryNames;
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.et_item_article_more, parent, false), onClick);
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched here.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // When the position is past the list end or the item is null, the row keeps whatever
            // it showed from its last bind.
            if (homeBeen.size() > position && homeBeen.get(position) != null) {
                ETEditorialBean o = homeBeen.get(position);
                articleViewHolder.position = position;
                if (!TextUtils.isEmpty(o.getTitle())) {
                    articleViewHolder.title.setText(o.getTitle());
                } else {
                    articleViewHolder.title.setText("");
                }
                // The category name defaults to ""; a looked-up value is trimmed and used only
                // when ConfigUtil does not treat it as empty.
                String name = "";
                if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0) {
                    String tmpName = hashMapCategoryNames.get(o.getSubCatId());
                    if (!ConfigUtil.isEmptyOrNull(tmpName)) {
                        name = tmpName.trim();
                    }
                }
                articleViewHolder.category.setText(name);
                // The date is shown only when dates are enabled and the bean has a non-empty date.
                if (isDate && !TextUtils.isEmpty(o.getDate())) {
                    articleViewHolder.date.setText(o.getDate());
                    articleViewHolder.date.setVisibility(View.VISIBLE);
                } else {
                    articleViewHolder.date.setVisibility(View.GONE);
                }

                // A value of 1 is MODE_NIGHT_NO, giving a black title or a grey one when isTrue()
                // is set; every other mode, including following the system, gives a white title or
                // a grey one.
                if (AppCompatDelegate.getDefaultNightMode() == 1) {
                    articleViewHolder.title.setTextColor(!o.isTrue() ? Color.BLACK : Color.GRAY);
                } else {
                    articleViewHolder.title.setTextColor(!o.isTrue() ? Color.WHITE : Color.GRAY);
                }
            }
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
