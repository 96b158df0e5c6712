/*
 * Binds a list of MCQMockHomeBean mock tests into RecyclerView rows on top of
 * NativeAdsListAdapter, which is given the same list plus an ads card layout and calls back into
 * onAbstractCreateViewHolder and onAbstractBindViewHolder for the test rows. Each bound row shows
 * the title, an optional view count, a category name looked up by sub-category id, an image, a
 * status word with its colour, and a download icon picked from the bean's download value. Row and
 * icon clicks go back through MCQCallback.OnClick with the bound position and an action code.
 * Binding the last list item asks OnLoadMore for more data. The image options set through
 * setUseImageResId, setImageRes and setImageUrl only reach rows bound after they are set.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.landelio.R;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQMockHeaderHomeAdapter extends NativeAdsListAdapter {

    /**
     * Fixed status colours are resolved once here so that binding never parses or looks up
     * colours.
     */
    private final int colorQuiz, colorResult, colorResume;
    private ArrayList<MCQMockHomeBean> homeBeen;
    private MCQCallback.OnClick onClick;
    private OnLoadMore onLoadMore;
    private int colorAttempt, colorNotAttempt;
    private boolean isViewsCountEnabled;
    private final MCQTemplate mcqTemplate;
    /**
     * Keyed by sub-category id; when this map is null or empty, bind leaves the category text and
     * colour as the layout or a previous bind left them.
     */
    private HashMap<Integer, String> categoryNames;
    private final HashMap<Integer, String> categoryImages;
    /**
     * Used as the fixed row image only when isUseImageResId is true and this is nonzero;
     * loadDefaultImage also falls back to it when imageUrl is empty.
     */
    private int imageRes = 0;
    private String imageUrl;
    private boolean isUseImageResId;
    public MCQMockHeaderHomeAdapter(ArrayList<MCQMockHomeBean> homeBeen,
                                    MCQCallback.OnClick onClick,
                                    OnLoadMore onLoadMore,
                                    Activity themeActivity, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages) {

        // The load-more callback handed to the base forwards only when a listener was supplied, so
        // a null onLoadMore is tolerated.
        super(themeActivity, homeBeen, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if(onLoadMore != null)
                    onLoadMore.onCustomLoadMore();
            }
        });
        this.homeBeen = homeBeen;
        this.onClick = onClick;
        this.onLoadMore = onLoadMore;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
        colorQuiz = Color.parseColor("#FF9F21");
        colorResult = Color.parseColor("#217BFF");
        colorAttempt = MCQUtil.getColor(R.color.green_mcq_paid,themeActivity);
        // This second assignment is the value kept, so the "Attempt" status uses the theme's
        // colorPrimary.
        colorAttempt = ContextCompat.getColor(themeActivity,
                R.color.colorPrimary);
        colorResume = MCQUtil.getColor(R.color.mcq_category_resume_color,themeActivity);
        colorNotAttempt = MCQUtil.getColor(R.color.mcq_category_not_attempt_color,themeActivity);
        // Read once at construction, so a later change to the SDK setting does not affect this
        // adapter.
        isViewsCountEnabled = MCQSdk.getInstance().isViewsCountEnabled();
        mcqTemplate = MCQTemplate.get();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView attempt;
        private TextView category;
        private ImageView mainImage;
        private ImageView download;
        private final View llViewCount;
        private TextView tvViewCount;
        /**
         * Set on every bind so a click reports the row this recycled holder currently shows.
         */
        private int position;
        private MCQCallback.OnClick onClick;

        public ArticleViewHolder(View view, MCQCallback.OnClick onClick) {
            super(view);
            this.onClick = onClick;
            title = view.findViewById(R.id.item_tv_title);
            attempt = view.findViewById(R.id.item_tv_attempt);
            category = view.findViewById(R.id.item_tv_category);
            mainImage = view.findViewById(R.id.item_iv_main);
            download = view.findViewById(R.id.item_iv_download);
            llViewCount = view.findViewById(R.id.ll_view_count);
            tvViewCount = view.findViewById(R.id.tv_view_count);
            view.setOnClickListener(this);
            download.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.adapter_tv_solution) {
                onClick.onCustomItemClick(position, 2);
            } else if (v.getId() == R.id.adapter_tv_instruction) {
                onClick.onCustomItemClick(position, 1);
            } else if (v.getId() == R.id.adapter_tv_rank) {
                onClick.onCustomItemClick(position, 3);
            } else {
                onClick.onCustomItemClick(position, 0);
            }
        }
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder itemViewHolder = (ArticleViewHolder)holder;
            // Positions past the end of the list leave the holder untouched, but the load-more
            // check below still runs for them.
            if(homeBeen.size()> position){
                MCQMockHomeBean mcqMockHomeBean = homeBeen.get(position);
                itemViewHolder.position = position;
                //item_tv_title;
                itemViewHolder.title.setText(mcqMockHomeBean.getTitle());
                // Both the count text and its container are hidden when counts are off or the
                // count is zero, so a recycled row cannot keep an earlier test's count.
                if (isViewsCountEnabled && mcqMockHomeBean.getViewCount() > 0) {
                    itemViewHolder.tvViewCount.setText(
                            holder.itemView.getContext().getString(
                                    R.string.mcq_attempts,
                                    mcqMockHomeBean.getViewCountFormatted()));
                    itemViewHolder.tvViewCount.setVisibility(View.VISIBLE);
                    if(itemViewHolder.llViewCount != null) {
                        itemViewHolder.llViewCount.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemViewHolder.tvViewCount.setVisibility(View.GONE);
                    if(itemViewHolder.llViewCount != null) {
                        itemViewHolder.llViewCount.setVisibility(View.GONE);
                    }
                }
                //item_tv_category
                if(categoryNames!= null && categoryNames.size() > 0) {
                    String category = categoryNames.get(mcqMockHomeBean.getSubCatId());
                    if(!MCQUtil.isEmptyOrNull(category)) {
                        itemViewHolder.category.setText(category);
                    }else{
                        itemViewHolder.category.setText("");
                    }
                itemViewHolder.category.setTextColor(colorNotAttempt);
                }
                // Image choice: a fixed resource when enabled and nonzero; else the category's
                // image from categoryImages; else loadDefaultImage.
                if(isUseImageResId && imageRes != 0){
                    itemViewHolder.mainImage.setImageResource(imageRes);
                }else{
                    if(categoryImages != null && categoryImages.size() > 0) {
                        String category = categoryImages.get(mcqMockHomeBean.getSubCatId());
                        if(!MCQUtil.isEmptyOrNull(category)) {
                            MCQUtil.loadUserImage(category, MCQUtil.getMockImageUrl(), itemViewHolder.mainImage, R.drawable.ic_mcq_placeholder);
                        }else{
                            loadDefaultImage(itemViewHolder.mainImage);
                        }
                    }else{
                        loadDefaultImage(itemViewHolder.mainImage);
                    }
                }
                //item_tv_attempt
                if (mcqMockHomeBean.isAttempted()) {
                    if (mcqMockHomeBean.isSync()) {
                        updateTestStatus(itemViewHolder, "Result", colorResult);
                    } else if (mcqMockHomeBean.isResume()) {
                        updateTestStatus(itemViewHolder, "Resume", colorResume);
                    } else {
                        updateTestStatus(itemViewHolder, "Attempt", colorAttempt);
                    }
                } else {
                    updateTestStatus(itemViewHolder, "Get Quiz", colorQuiz);

                }
                // item_iv_download
                int download = mcqMockHomeBean.getDownload();
                // A download value of 0 shows the not-downloaded icon and 1 the downloaded icon;
                // any other value, for example 2, hides the icon.
                switch (download) {
                    case 0:
                        handleDownloadUI(itemViewHolder, R.drawable.mc_not_download, false);
                        break;
                    case 1:
                        handleDownloadUI(itemViewHolder, R.drawable.mc_downloded, false);
                        break;
                    default:
                        handleDownloadUI(itemViewHolder, R.drawable.mc_downloded, true);
                        break;
                }
            }
        }

        // Fires when the last item is bound, e.g. a list of 10 triggers at position 9; an empty
        // list gives -1, which no position matches.
        if (onLoadMore != null && position == homeBeen.size() - 1)
            onLoadMore.onCustomLoadMore();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout comes from MCQTemplate and viewType is ignored, so every test row uses
        // the same holder type.
        View v = LayoutInflater.from(parent.getContext()).inflate(mcqTemplate.getAdapterHeaderCategory(), parent, false);
        return new ArticleViewHolder(v, onClick);
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUseImageResId(boolean useImageResId) {
        isUseImageResId = useImageResId;
    }
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public interface OnLoadMore {
        void onCustomLoadMore();
    }

    /**
     * An empty imageUrl falls back to imageRes as set; otherwise the URL is loaded with the
     * placeholder shown meanwhile.
     */
    private void loadDefaultImage(ImageView itemViewHolder) {
        if(MCQUtil.isEmptyOrNull(imageUrl)) {
            itemViewHolder.setImageResource(imageRes);
        }else{
            MCQUtil.loadUserImage(imageUrl, MCQUtil.getMockImageUrl(), itemViewHolder, R.drawable.ic_mcq_placeholder);
        }
    }

    /**
     * The status colour tints both the status text and the download icon, so the icon always
     * matches the status.
     */
    private void updateTestStatus(ArticleViewHolder itemViewHolder, String attemptStatus, int color) {
        itemViewHolder.attempt.setText(attemptStatus);
        itemViewHolder.attempt.setTextColor(color);
        itemViewHolder.download.setColorFilter(color);
    }

    private void handleDownloadUI(ArticleViewHolder itemViewHolder,
                                  int imageResId,
                                  boolean gone) {
        itemViewHolder.download.setImageResource(imageResId);
        // The icon is hidden with GONE rather than INVISIBLE, so it takes no space in the row.
        itemViewHolder.download.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
