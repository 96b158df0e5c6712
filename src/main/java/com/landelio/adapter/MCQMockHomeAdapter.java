/*
 * Binds MCQMockHomeBean mock tests into RecyclerView rows on top of NativeAdsListAdapter,
 * inflating a row layout chosen by the caller and taking its colours, download icon and tints from
 * MCQTemplate. The row image options, category maps and callbacks come in through the constructor;
 * only the category maps can be replaced later. On bind, each row gets its title, an optional view
 * count, a category name and an image chosen by sub-category id, and a status. The status word
 * also picks the tag icon through getAttemptImage and sets the tints of the attempt background and
 * the download icon. setColorFilter and getColorValue turn a colour into an "#AARRGGBB" string
 * with a fixed alpha prefix for that background tint. Clicks report the bound position and an
 * action code, and binding the last item requests more data.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class MCQMockHomeAdapter extends NativeAdsListAdapter {
    private final boolean isGKTheme;

    /**
     * Resolved once against the theme activity, so binding does no colour lookups.
     */
    private final int colorAttempt, colorResult, colorResume;
    private ArrayList<MCQMockHomeBean> homeBeen;
    private MCQCallback.OnClick onClick;
    private MCQCallback.OnLoadMore onLoadMore;
    private int colorNotAttempt, colorCategory;
    private final boolean isViewsCountEnabled;
    private HashMap<Integer, String> categoryNames;
    private HashMap<Integer, String> categoryImages;
    private int imageRes = 0;
    private final MCQTemplate mcqTemplate;
    private String imageUrl;
    private final boolean isUseImageResId;
    /**
     * Inflated for every test row, so it must contain the ids looked up in ArticleViewHolder.
     */
    private int resourceLayout;

    public MCQMockHomeAdapter(Activity context, int resourceLayout, ArrayList<MCQMockHomeBean> homeBeen,
                              MCQCallback.OnClick onClick,
                              MCQCallback.OnLoadMore onLoadMore,
                              Activity themeActivity,
                              HashMap<Integer, String> categoryNames,
                              HashMap<Integer, String> categoryImages,
                              boolean isUseImageResId,
                              int imageRes, String imageUrl) {
        // The base gets the first Activity, while colours below are resolved against
        // themeActivity; the two may differ.
        super(context, homeBeen, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null)
                    onLoadMore.onCustomLoadMore();
            }
        });
        mcqTemplate = MCQTemplate.get();
        this.resourceLayout = resourceLayout;
        this.imageUrl = imageUrl;
        this.imageRes = imageRes;
        this.homeBeen = homeBeen;
        this.onClick = onClick;
        this.isUseImageResId = isUseImageResId;
        this.onLoadMore = onLoadMore;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
        // Each status colour comes from MCQTemplate, so the active template decides the palette.
        colorAttempt = mcqTemplate.getColorAttempt(themeActivity);
        colorResume = mcqTemplate.getColorResume(themeActivity);
        colorNotAttempt = mcqTemplate.getColorNotAttempt(themeActivity);
        colorCategory = mcqTemplate.getTestListCategoryColor(themeActivity);
        colorResult = mcqTemplate.getColorResult(themeActivity);
        isViewsCountEnabled = MCQSdk.getInstance().isViewsCountEnabled();
        isGKTheme = MCQTemplate.isGKTheme();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(int itemView, @NonNull View v) {
            super(v);
        }
    }

    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        private final TextView tvTitle;
        private final ImageView ivAttemptTag;
        private final TextView tvAttempt;
        private final TextView tvCategory;
        private final ImageView ivImage;
        private final ImageView ivDownload;
        private final View llViewCount;
        private final View llAttempt;
        private final TextView tvViewCount;
        private int position;
        private final MCQCallback.OnClick onClick;

        public ArticleViewHolder(View view, MCQCallback.OnClick onClick) {
            super(0, view);
            this.onClick = onClick;
            tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            ivAttemptTag = (ImageView) view.findViewById(R.id.iv_attempt_tag);
            tvAttempt = (TextView) view.findViewById(R.id.item_tv_attempt);
            tvCategory = (TextView) view.findViewById(R.id.item_tv_category);
            ivImage = (ImageView) view.findViewById(R.id.item_iv_main);
            ivDownload = (ImageView) view.findViewById(R.id.item_iv_download);
            // These three views are optional: findViewById returns null when a layout lacks them,
            // and bind checks each before use.
            llViewCount = view.findViewById(R.id.ll_view_count);
            llAttempt = view.findViewById(R.id.ll_tv_attempt);
            tvViewCount = (TextView) view.findViewById(R.id.tv_view_count);
            view.setOnClickListener(this);
            ivDownload.setOnClickListener(this);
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
            ArticleViewHolder itemViewHolder = (ArticleViewHolder) holder;
            // Positions beyond the list are skipped here, but the load-more check at the end still
            // runs.
            if (homeBeen.size() > position) {
                MCQMockHomeBean mcqMockHomeBean = homeBeen.get(position);
                itemViewHolder.position = position;
                //item_tv_title;
                itemViewHolder.tvTitle.setText(mcqMockHomeBean.getTitle());
                /** update view count of current test*/
                if (isViewsCountEnabled && mcqMockHomeBean.getViewCount() > 0) {
                    if (itemViewHolder.tvViewCount != null) {
                        itemViewHolder.tvViewCount.setText(
                                holder.itemView.getContext().getString(
                                        R.string.mcq_attempts,
                                        mcqMockHomeBean.getViewCountFormatted()));
                    }
                    if (itemViewHolder.llViewCount != null) {
                        itemViewHolder.llViewCount.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (itemViewHolder.llViewCount != null) {
                        itemViewHolder.llViewCount.setVisibility(View.GONE);
                    }
                }
                //item_tv_category
                if (categoryNames != null && categoryNames.size() > 0) {
                    String category = categoryNames.get(mcqMockHomeBean.getSubCatId());
                    if (!MCQUtil.isEmptyOrNull(category)) {
                        itemViewHolder.tvCategory.setText(category);
                    } else {
                        itemViewHolder.tvCategory.setText("");
                    }
                    mcqTemplate.setTextColor(itemViewHolder.tvCategory, colorCategory);
                }
                // Image priority: the fixed resource if enabled and nonzero, then the category's
                // image, then loadDefaultImage's fallback chain.
                if (isUseImageResId && imageRes != 0) {
                    itemViewHolder.ivImage.setImageResource(imageRes);
                } else {
                    if (categoryImages != null && categoryImages.size() > 0) {
                        String category = categoryImages.get(mcqMockHomeBean.getSubCatId());
                        if (!MCQUtil.isEmptyOrNull(category)) {
                            MCQUtil.loadUserImage(category, MCQUtil.getMockImageUrl(), itemViewHolder.ivImage, R.drawable.ic_mcq_placeholder);
                        } else {
                            loadDefaultImage(itemViewHolder.ivImage);
                        }
                    } else {
                        loadDefaultImage(itemViewHolder.ivImage);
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
                    // These status strings double as keys in getAttemptImage and
                    // getTestListDownloadColor, so changing the text here changes the icon chosen.
                    updateTestStatus(itemViewHolder, "Not Attempted", colorNotAttempt);

                }
                // item_iv_download
                int download = mcqMockHomeBean.getDownload();
                // A value of 0 uses the template's download icon and 1 the downloaded icon; any
                // other value hides the icon.
                switch (download) {
                    case 0:
                        handleDownloadUI(itemViewHolder, mcqTemplate.getDownloadIcon(), false);
                        break;
                    case 1:
                        handleDownloadUI(itemViewHolder, R.drawable.ic_mcq_test_downloaded, false);
                        break;
                    default:
                        handleDownloadUI(itemViewHolder, R.drawable.ic_mcq_test_downloaded, true);
                        break;
                }
            }
        }

        // Triggers on the last item, e.g. position 9 of 10; for an empty list the target is -1 and
        // never matches.
        if (onLoadMore != null && position == homeBeen.size() - 1)
            onLoadMore.onCustomLoadMore();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every test row is built from resourceLayout.
        View v = LayoutInflater.from(parent.getContext()).inflate(resourceLayout, parent, false);
        return new ArticleViewHolder(v, onClick);
    }

    /**
     * Replacing a map does not rebind; rows pick up the new names only when next bound.
     */
    public void setCategoryNames(HashMap<Integer, String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setCategoryImages(HashMap<Integer, String> categoryImages) {
        this.categoryImages = categoryImages;
    }

    /**
     * Fallback chain: the URL if set; else imageRes if nonzero; else the placeholder, so the image
     * is never set to resource 0.
     */
    private void loadDefaultImage(ImageView itemViewHolder) {
        if(MCQUtil.isEmptyOrNull(imageUrl)) {
            if(imageRes != 0)
                itemViewHolder.setImageResource(imageRes);
            else
                itemViewHolder.setImageResource(R.drawable.ic_mcq_placeholder);
        }else{
            MCQUtil.loadUserImage(imageUrl, MCQUtil.getMockImageUrl(), itemViewHolder, R.drawable.ic_mcq_placeholder);
        }
    }

    /**
     * One status string and colour drive the text, the tag icon, the attempt background tint and
     * the download tint.
     */
    private void updateTestStatus(ArticleViewHolder itemViewHolder, String attemptStatus, int color) {
        itemViewHolder.tvAttempt.setText(attemptStatus);
        itemViewHolder.tvAttempt.setTextColor(color);
        if(itemViewHolder.ivAttemptTag!= null) {
            itemViewHolder.ivAttemptTag.setImageResource(getAttemptImage(attemptStatus));
            itemViewHolder.ivAttemptTag.setColorFilter(color);
        }
        if (itemViewHolder.llAttempt != null) {
            // The background is tinted with the template's attempt colour, which setColorFilter
            // makes translucent through its alpha prefix.
            setColorFilter(itemViewHolder.llAttempt.getBackground(), mcqTemplate.getTestListAttemptColor(color));
        }
        mcqTemplate.setColorFilter(itemViewHolder.ivDownload, mcqTemplate.getTestListDownloadColor(attemptStatus,color));
    }

    /**
     * Matches the exact status text; any unknown string falls to the not-attempted icon, the same
     * as "Not Attempted".
     */
    private int getAttemptImage(String attemptStatus) {
        int attemptRes;
        switch (attemptStatus) {
            case "Attempt":
                attemptRes = R.drawable.ic_mcq_test_attempted;
                break;
            case "Resume":
                attemptRes = R.drawable.ic_mcq_test_resume;
                break;
            case "Result":
                attemptRes = R.drawable.ic_mcq_test_result;
                break;
            case "Not Attempted":
                attemptRes = R.drawable.ic_mcq_test_not_attempted;
                break;
            default:
                attemptRes = R.drawable.ic_mcq_test_not_attempted;
                break;
        }
        return attemptRes;
    }

    private void handleDownloadUI(ArticleViewHolder itemViewHolder,
                                  int imageResId,
                                  boolean gone) {
        itemViewHolder.ivDownload.setImageResource(imageResId);
        itemViewHolder.ivDownload.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * A color of 0 leaves the drawable unfiltered; otherwise the colour's RGB is kept and its
     * alpha replaced by the "20" prefix before tinting.
     */
    public static void setColorFilter(Drawable drawable, int color) {
        if (color != 0) {
            color = Color.parseColor(getColorValue("20", color));
            // BlendModeColorFilter exists from API 29 (Q), so older devices use the PorterDuff
            // overload with the same SRC_ATOP mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            } else {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Builds "#" + temp + six RGB hex digits, so temp lands in the alpha position. Example: value
     * 0xFF00FF00 masks to 0x00FF00, hex "ff00" (4 digits) is padded to "00ff00", and temp "20"
     * gives "#2000ff00".
     */
    public static String getColorValue(String temp, int value) {
        try {
            // Masking drops the alpha byte, so the hex string has at most six digits; only shorter
            // strings need padding.
            String colorValue = Integer.toHexString(value & 0xffffff);
            if (colorValue.length() < 6) {
                // Zero-padding per length restores leading zeros that toHexString omits, so
                // Color.parseColor always gets eight digits.
                switch (colorValue.length()) {
                    case 1:
                        colorValue = "00000".concat(colorValue);
                        break;
                    case 2:
                        colorValue = "0000".concat(colorValue);
                        break;
                    case 3:
                        colorValue = "000".concat(colorValue);
                        break;
                    case 4:
                        colorValue = "00".concat(colorValue);
                        break;
                    case 5:
                        colorValue = "0".concat(colorValue);
                        break;
                }
            }
            return "#" + temp + colorValue;
        } catch (Exception e) {
            e.printStackTrace();
            return "#ffffff";
        }
    }
}
