/*
 * Binds editorial articles to card rows on top of NativeAdsListAdapter, which receives the same
 * homeBeen list plus a native-ad layout and forwards its load-more signal to the caller's
 * OnLoadMore. Each row shows the title, an optional category name and date, an image and a
 * bookmark icon. Category names and images are looked up by the item's sub-category id in two
 * SparseArrays, which setCategoryData can swap later. Images fall back from the per-category URL
 * to the adapter-wide imageUrl and then to imageRes. Row and save-area clicks go to OnClick with a
 * type code, and binding an item whose id is below maxId calls OnNextLoad.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.util.EditorialUtil;

import java.util.ArrayList;

public class ETCategoryAdapter extends NativeAdsListAdapter {

    private OnNextLoad onNextLoad;
    private Typeface typeface;
    private SparseArray<String> hashMapCategoryNames;
    private SparseArray<String> categoryImages;
    private Context context;
    private ArrayList<ETEditorialBean> homeBeen;
    private OnClick onClick;
    private String imageUrl;
    /**
     * Threshold for onNextLoad: any bound item with a smaller id fires it; at the default 0, only
     * negative ids would.
     */
    private int maxId = 0;
    private boolean isDate = false;
    private final OnLoadMore onLoadMore;
    private boolean isTypePdf = false;
    /**
     * Drawable used by loadDefaultImage when imageUrl is empty or null; 0 until setImageRes is
     * called.
     */
    private int imageRes = 0;

    public ETCategoryAdapter(
            ArrayList<ETEditorialBean> homeBeen,
            OnClick onClick,
            final OnLoadMore onLoadMore,
            OnNextLoad onNextLoad,
            Activity context,
            SparseArray<String> hashMapCategoryNames,
            SparseArray<String> categoryImages
    ) {
        super(context, homeBeen, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                // The ad base class drives load-more; with a null listener the signal is ignored.
                if (onLoadMore != null) onLoadMore.onCustomLoadMore();
            }
        });
        this.homeBeen = homeBeen;
        this.onClick = onClick;
        this.context = context;
        this.onLoadMore = onLoadMore;
        this.onNextLoad = onNextLoad;
        this.hashMapCategoryNames = hashMapCategoryNames;
        this.categoryImages = categoryImages;
        typeface = EditorialSdk.getInstance().getTypeface(context);
    }

    /**
     * Second and third steps of the image fallback: the adapter-wide imageUrl if set, otherwise
     * the imageRes drawable.
     */
    private void loadDefaultImage(ImageView imageView) {
        if (EditorialUtil.isEmptyOrNull(imageUrl)) {
            imageView.setImageResource(imageRes);
        } else {
            EditorialUtil.loadUserImage(imageUrl, EditorialUtil.getMockImageUrl(), imageView, R.drawable.exam_place_holder);
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void onAbstractBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder holder1 = (ArticleViewHolder) holder;
            // Positions at or past the end of homeBeen bind nothing.
            if (homeBeen.size() > position) {
                ETEditorialBean homeBean = homeBeen.get(position);
                // Stored so a later click reports the position this holder was last bound at.
                holder1.position = position;
                holder1.tvTitle.setText(homeBean.getTitle());

                String categoryName = "";
                // SparseArray.get returns null for an unknown id, which TextUtils.isEmpty below
                // treats as no category.
                if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0) {
                    categoryName = hashMapCategoryNames.get(homeBean.getSubCatId());
                }

                if (categoryImages != null && categoryImages.size() > 0) {
                    // This local shadows the imageUrl field; only when the per-category entry is
                    // missing or empty does loadDefaultImage consult the field.
                    String imageUrl = categoryImages.get(homeBean.getSubCatId());
                    if (!EditorialUtil.isEmptyOrNull(imageUrl)) {
                        EditorialUtil.loadUserImage(imageUrl, EditorialUtil.getMockImageUrl(), holder1.ivImage, R.drawable.exam_place_holder);
                    } else {
                        loadDefaultImage(holder1.ivImage);
                    }
                } else {
                    loadDefaultImage(holder1.ivImage);
                }

                if (!TextUtils.isEmpty(categoryName)) {
                    holder1.tvCategory.setText(categoryName);
                    holder1.tvCategory.setVisibility(View.VISIBLE);
                } else {
                    holder1.tvCategory.setVisibility(View.GONE);
                }

                // The date shows only when setCategoryProperty turned isDate on and the item has a
                // non-empty date; otherwise the view is hidden so a recycled holder does not keep
                // an old date.
                if (isDate && !TextUtils.isEmpty(homeBean.getDate())) {
                    holder1.tvDate.setText(homeBean.getDate());
                    holder1.tvDate.setVisibility(View.VISIBLE);
                } else {
                    holder1.tvDate.setVisibility(View.GONE);
                }

                // Items with the isTrue flag set get the hint colour, the rest the normal text
                // colour.
                holder1.tvTitle.setTextColor(homeBean.isTrue() ? EditorialUtil.getColorResource(context, R.color.themeHintColor) : EditorialUtil.getColorResource(context, R.color.themeTextColor));
                holder1.ivFav.setImageResource(homeBean.isFav() ? R.drawable.ic_bookmark_fill_dark : R.drawable.ic_bookmark_not_fill_dark);
                // Fires on every bind of a qualifying item, so scrolling back over it calls
                // onNextLoad again; e.g. after setMaxId(100), binding id 40 triggers it and id 150
                // does not.
                if (maxId > homeBean.getId()) {
                    if (onNextLoad != null) onNextLoad.onNextLoad();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // viewType is ignored: every holder created here is an ArticleViewHolder, which is why the
        // bind checks instanceof.
        viewHolder = new ETCategoryAdapter.ArticleViewHolder(inflater.inflate(R.layout.et_item_editorial, parent, false), onClick);
        return viewHolder;
    }

    public void setCategoryData(
            SparseArray<String> hashMapCategoryNames,
            SparseArray<String> categoryImages
    ) {
        // Does not notify the adapter, so rows already on screen keep their old names and images
        // until they are rebound.
        this.hashMapCategoryNames = hashMapCategoryNames;
        this.categoryImages = categoryImages;
    }

    public void setCategoryProperty(ETCategoryProperty categoryProperty) {

        if (categoryProperty != null) {
            // A null property leaves isDate as it was.
            this.isDate = categoryProperty.isDate();
        }
    }

    public void setImageRes(int drawableId) {
        this.imageRes = drawableId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    public void setTypePdf(boolean typePdf) {
        isTypePdf = typePdf;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Non-static so the constructor can apply the outer adapter's typeface.
     */
    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvCategory;
        private ImageView ivImage;
        private OnClick onClick;
        private LinearLayout llSave;
        private ImageView ivFav;
        private int position;

        public ArticleViewHolder(View view, OnClick onClick) {
            super(view);
            this.onClick = onClick;
            this.tvTitle = view.findViewById(R.id.item_tv_title);
            this.tvDate = view.findViewById(R.id.item_tv_date);
            this.tvCategory = view.findViewById(R.id.item_tv_category);
            this.ivImage = view.findViewById(R.id.item_iv_main);
            this.ivFav = view.findViewById(R.id.iv_fav);
            this.llSave = view.findViewById(R.id.ll_item_save);
            // The row and its save area share this listener; onClick tells them apart by view id.
            llSave.setOnClickListener(this);
            view.setOnClickListener(this);

            tvTitle.setTypeface(typeface);
            tvDate.setTypeface(typeface);
            tvCategory.setTypeface(typeface);
        }

        @Override
        public void onClick(View v) {
            // Reports TYPE_BOOKMARK when the save area was tapped and TYPE_ARTICLE for the row
            // itself, with the position from the last bind and the category text currently in
            // tvCategory.
            onClick.onCustomItemClick(position, tvCategory.getText().toString(), v.getId() == R.id.ll_item_save ? OnClick.TYPE_BOOKMARK : OnClick.TYPE_ARTICLE);
        }
    }

    public interface OnLoadMore {
        void onCustomLoadMore();
    }

    public interface OnClick {
        int TYPE_ARTICLE = 0; //default
        int TYPE_BOOKMARK = 1;

        void onCustomItemClick(int position, String cat, int type);
    }

    public interface OnNextLoad {
        void onNextLoad();
    }
}
