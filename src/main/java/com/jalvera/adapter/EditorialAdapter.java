/*
 * Builds one pager page per ETEditorialBean: the item layout is inflated, the header is filled,
 * and then the body is shown either as clickable text through ETTextEditor or as HTML in a
 * WebView. Once the body is shown (at once for text, in onPageFinished for the WebView), related
 * articles can be fetched after an 800 ms delay through a DispatchRunnable. They are listed in a
 * nested RecyclerView, and a click there resolves a new pager position through TaskReadArticle and
 * reports it via DynamicMove. The view fields are overwritten on each page build, so share() finds
 * pages by tag instead.
 */
package com.jalvera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.NativePagerAdapter;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdManager;
import com.midanix.nativead.NativeAdsUIUtil;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.listeners.EditorialMode;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.tasks.TaskReadArticle;
import com.jalvera.tasks.TaskRelatedArticle;
import com.jalvera.util.ETPreferences;
import com.jalvera.util.ETTextEditor;
import com.jalvera.util.EditorialUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.helper.util.BaseUtil;

import java.util.ArrayList;

public class EditorialAdapter extends NativePagerAdapter {

    private Activity context;
    private ArrayList<ETEditorialBean> mList;
    private LayoutInflater inflater;
    private RelativeLayout rlAds;

    /**
     * These view fields point at the page built most recently; every customInstantiateItem call
     * replaces them, so they need not belong to the visible page.
     */
    private TextView tvCategory, tvDate, tvEditorial, tvTitle, tvTag;
    private WebView wvDesc;
    private LinearLayout layoutEditorial;
    /**
     * Container from the latest customInstantiateItem call, searched by share() for a page's
     * "pager_item" tag.
     */
    private ViewGroup pagerContainer;
    private final int catId;
    private final Typeface typeface;
    private final Handler handler;
    /**
     * Theme colours as strings, read once in the constructor and inserted into the WebView's CSS
     * by htmlData.
     */
    private final String textColor;
    private final String bgColor;

    private final boolean isShowTitle;
    /**
     * Chooses the body path in updateBodyData: true renders HTML in wvDesc, false renders
     * clickable text in tvEditorial.
     */
    private boolean isWebView = false;
    private ETTextEditor editor;
    /**
     * Category names keyed by sub-category id; when null or empty, getCategoryName returns "" and
     * the category label is hidden.
     */
    private SparseArray<String> hashMapCategoryNames;
    @Nullable
    private EditorialCallback.WordListener wordListener;
    private EditorialCallback.SelectionCallback textSelectionCallback;
    private DynamicMove dynamicMove;
    /**
     * Null until setEditorialMode is called, and passed as it is to
     * ETTextEditor.setClickableString.
     */
    private EditorialMode editorialMode;
    private final String imageUrl;
    private final boolean isDate;
    /**
     * False by default, so related articles are not fetched until setIsShowMoreArticles(true) is
     * called.
     */
    private boolean isShowMoreArticles;

    /**
     * The Handler is built without a Looper argument, so it binds to the constructing thread's
     * Looper and the adapter must be created on a thread that has one.
     */
    public EditorialAdapter(Activity context, ArrayList<ETEditorialBean> mList, ETTextEditor editor, SparseArray<String> hashMapCategoryNames, EditorialCallback.WordListener wordListener, EditorialCallback.SelectionCallback textSelectionCallback, boolean isWebView, boolean isShowTitle, String imageUrl, boolean isDate, int catId, DynamicMove dynamicMove) {
        super(mList, R.layout.native_pager_ad_app_install, context);
        this.context = context;
        this.mList = mList;
        this.isDate = isDate;
        this.catId = catId;
        this.dynamicMove = dynamicMove;
        this.imageUrl = imageUrl;
        this.wordListener = wordListener;
        this.hashMapCategoryNames = hashMapCategoryNames;
        this.editor = editor;
        this.textSelectionCallback = textSelectionCallback;
        this.isWebView = isWebView;
        this.inflater = LayoutInflater.from(context);
        this.typeface = EditorialSdk.getInstance().getTypeface(context);
        this.handler = new Handler();
        this.isShowTitle = isShowTitle;
        this.textColor = EditorialUtil.getColorValue(context, R.color.themeTextColor);
        this.bgColor = EditorialUtil.getColorValue(context, R.color.themeWindowBackground);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so all pages are rebuilt through customInstantiateItem.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public View customInstantiateItem(ViewGroup container, int position) {
        // This lookup sits outside the try block, so an out-of-range position throws instead of
        // being caught.
        ETEditorialBean mEditorial = mList.get(position);
        pagerContainer = container;
        View view = null;
        // Any failure while building the page is only logged; the method then returns null if
        // inflation failed, or else the partly filled view.
        try {
            view = inflater.inflate(R.layout.et_layout_editorial_item, container, false);
            layoutEditorial = view.findViewById(R.id.layout_editorial);

            rlAds = view.findViewById(R.id.ll_ad);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
            tvCategory = view.findViewById(R.id.tv_category);
            tvTag = view.findViewById(R.id.tv_tag);
            tvDate = view.findViewById(R.id.tv_date);
            tvEditorial = view.findViewById(R.id.tv_desc);
            wvDesc = view.findViewById(R.id.wv_desc);
            View llMoreArticles = view.findViewById(R.id.ll_more_articles);
            // Not focusable, so the nested list does not take focus away from the page content.
            RecyclerView mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            final ShimmerFrameLayout placeholder = view.findViewById(R.id.shimmer_card_detail);
            // The header is filled before the body and the theme last, because all three read the
            // view fields assigned just above.
            setHeaderData(mEditorial);
            updateBodyData(mEditorial, placeholder, llMoreArticles, mRecyclerView);
            updateTheme(view);
            // The tag lets share() find this page again, e.g. position 3 is tagged "pager_item3".
            view.setTag("pager_item" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Colours and the category background are read again on each call, so pages built after a
     * day/night switch follow the current mode.
     */
    private void updateTheme(View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.themeWindowBackground));
        layoutEditorial.setBackgroundColor(ContextCompat.getColor(context, R.color.themeWindowBackground));
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.themeTextColor));
        tvCategory.setBackgroundResource(ETPreferences.isDayMode() ? R.drawable.bg_et_item_category_lite : R.drawable.bg_et_item_category_dark);
        tvDate.setTypeface(typeface);
        tvTitle.setTypeface(typeface);
        tvCategory.setTypeface(typeface);
        tvTag.setTypeface(typeface);
    }

    /**
     * Both views must exist; TaskRelatedArticle receives the whole mList and hands its result list
     * to showRelatedArticles.
     */
    private void setupList(RecyclerView mRecyclerView, View llMoreArticles) {
        if (mRecyclerView != null && llMoreArticles != null) {
            new TaskRelatedArticle(mList, list -> showRelatedArticles(mRecyclerView, llMoreArticles, list)).execute();
        }
    }

    private void setupRelatedList(RecyclerView mRecyclerView, View llMoreArticles) {
        setupList(mRecyclerView, llMoreArticles);
    }

    /**
     * Static entry point for DispatchRunnable kind 0, which cannot call the private
     * setupRelatedList directly.
     */
    public static void dispatchSetupList(EditorialAdapter adapter, RecyclerView mRecyclerView, View llMoreArticles) {
        adapter.setupRelatedList(mRecyclerView, llMoreArticles);
    }

    /**
     * Runs once the body is shown; the 800 ms delay is applied to the related-article fetch only.
     */
    private void loadRelatedArticles(RecyclerView mRecyclerView, View llMoreArticles) {
        if (isShowMoreArticles) {
            handler.postDelayed(new DispatchRunnable(this, 0, mRecyclerView, llMoreArticles), 800);
        }
        loadAds();
    }

    private void loadAds() {

    }


    /**
     * Null-safe so callers can pass a page that has no shimmer placeholder.
     */
    private void startLoading(ShimmerFrameLayout imageShimmerConstraintLayout) {
        if (imageShimmerConstraintLayout != null) {
            imageShimmerConstraintLayout.setVisibility(View.VISIBLE);
            imageShimmerConstraintLayout.startShimmer();
        }
    }

    private void stopLoading(ShimmerFrameLayout imageShimmerConstraintLayout) {
        if (imageShimmerConstraintLayout != null) {
            imageShimmerConstraintLayout.setVisibility(View.GONE);
            imageShimmerConstraintLayout.stopShimmer();
        }
    }

    /**
     * In the text path, the placeholder is hidden and related articles are loaded at once; in the
     * WebView path, both wait for onPageFinished.
     */
    private void updateBodyData(ETEditorialBean mEditorial, ShimmerFrameLayout placeHolderShimmer, View llMoreArticles, RecyclerView mRecyclerView) {
        if (isWebView) {
            tvEditorial.setVisibility(View.GONE);
            wvDesc.setVisibility(View.VISIBLE);
            loadDescInWebView(mEditorial, placeHolderShimmer, llMoreArticles, mRecyclerView);

        } else {
            tvEditorial.setVisibility(View.VISIBLE);
            wvDesc.setVisibility(View.GONE);
            placeHolderShimmer.setVisibility(View.GONE);
            tvEditorial.setTextIsSelectable(false);
            editor.setClickableString(editorialMode, tvEditorial, mEditorial.getDesc(), wordListener, textSelectionCallback);
            loadRelatedArticles(mRecyclerView, llMoreArticles);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadDescInWebView(ETEditorialBean mEditorial, final ShimmerFrameLayout placeHolderShimmer, View llMoreArticles, RecyclerView mRecyclerView) {
        // A colour value of 0 is fully transparent, so the background colour set in the page's CSS
        // shows through.
        wvDesc.setBackgroundColor(0);
        wvDesc.getSettings().setJavaScriptEnabled(true);
        wvDesc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvDesc.getSettings().setSupportZoom(true);
        wvDesc.getSettings().setLoadWithOverviewMode(true);
        wvDesc.getSettings().setUseWideViewPort(true);
        wvDesc.getSettings().setBuiltInZoomControls(true);
        wvDesc.getSettings().setDisplayZoomControls(true);

        String htmlData = htmlData(mEditorial.getDesc(), textColor, bgColor);

        startLoading(placeHolderShimmer);
        // Every link click in the body is caught here and the WebView never navigates itself: URLs
        // ending in .pdf in any letter case go to openPDF, and all others go to openUrl.
        wvDesc.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                if (isUrlNotPdfType(request.getUrl().toString())) {
                    openUrl(request.getUrl().toString(), mEditorial.getTitle());
                } else {
                    openPDF(mEditorial, request.getUrl().toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }

            // Stops the placeholder and starts the related-article step only after the HTML has
            // rendered.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopLoading(placeHolderShimmer);
                loadRelatedArticles(mRecyclerView, llMoreArticles);
            }
        });
        // The asset base URL lets the relative 'rr.ttf' in the CSS @font-face resolve to a file in
        // the app's assets.
        wvDesc.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);
    }

    /**
     * The page views are freshly inflated for each page, so labels only need hiding, never
     * re-showing.
     */
    private void setHeaderData(ETEditorialBean mEditorial) {
        tvTitle.setText(mEditorial.getTitle());
        String catName = getCategoryName(mEditorial);
        if (!TextUtils.isEmpty(catName)) {
            // Writes the looked-up name back into the bean, so openPDF later passes it on as the
            // category.
            mEditorial.setCategory(catName);
            tvCategory.setText(catName);
        } else {
            tvCategory.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mEditorial.getTag())) {
            Spanned tag = EditorialUtil.fromHtml(mEditorial.getTag());
            String tagLabel = tag.toString();
            // The tag may hold HTML; it is reduced to plain text and every newline is removed,
            // leaving a single line.
            tvTag.setText(tagLabel.replaceAll("\\n", ""));
        } else tvTag.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mEditorial.getDate())) {
            tvDate.setText(mEditorial.getDate());
        } else tvDate.setVisibility(View.GONE);
    }

    /**
     * Falls back to opening the URL in a browser when the bean, the SDK instance or its URL-click
     * listener is missing.
     */
    private void openPDF(ETEditorialBean mEditorial, String url) {
        if (mEditorial == null || EditorialSdk.getInstance() == null || EditorialSdk.getInstance().getOnUrlClick() == null) {
            BaseUtil.openLinkInBrowserChrome(context, url);
        } else {
            EditorialSdk.getInstance().getOnUrlClick().onPDFUrlClick(context, mEditorial.getId(), mEditorial.getTitle(), mEditorial.getCategory(), getPDFFileName(url), url);
        }
    }

    private String getPDFFileName(String url) {
        if (!TextUtils.isEmpty(url) && !isUrlNotPdfType(url) && url.contains("/")) {
            return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
        }
        return "error.pdf";
    }

    /**
     * Uses the host's URL-click listener when the SDK provides one; otherwise the link opens in a
     * browser.
     */
    private void openUrl(String url, String title) {
        if (EditorialSdk.getInstance() == null || EditorialSdk.getInstance().getOnUrlClick() == null) {
            BaseUtil.openLinkInBrowserChrome(context, url);
        } else {
            EditorialSdk.getInstance().getOnUrlClick().onWebUrlClick(context, title, url);
        }
    }

    /**
     * The description is inserted into the body unescaped, and the text and background colours
     * come from the theme strings.
     */
    private String htmlData(String description, String text_color, String bg_color) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\"><style type=\"text/css\">@font-face { font-family: 'roboto_regular'; src: url('rr.ttf'); } body{color: "
                + text_color + "; font-family:roboto_regular; background-color: " + bg_color
                + ";}img{display: inline;height: auto;max-width: 100%;}</style><head><body>" + description + "</body></html>";
    }

    /**
     * SparseArray.get returns null for an unknown sub-category id, so callers must treat both null
     * and "" as no name.
     */
    public String getCategoryName(ETEditorialBean cn) {
        if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0) {
            return hashMapCategoryNames.get(cn.getSubCatId());
        } else return "";
    }

    /**
     * Shares the page at currentPosition, found by its tag; if no such page is found, the most
     * recently built layout is used instead, while the id and text still come from
     * mList.get(currentPosition), which throws if the index is out of range.
     */
    public void share(int currentPosition, int textSize, @NonNull WindowManager windowManager) {
        View page = pagerContainer != null ? pagerContainer.findViewWithTag("pager_item" + currentPosition) : null;
        LinearLayout shareLayout = page != null ? page.findViewById(R.id.layout_editorial) : null;
        editor.share(shareLayout != null ? shareLayout : layoutEditorial, textSize, mList.get(currentPosition).getId(), mList.get(currentPosition).getDesc(), windowManager);
    }

    /**
     * Only pages built after this call use the new names; already built pages keep their labels
     * until they are rebuilt.
     */
    public void setCategoryData(SparseArray<String> mMainEditorialCategories) {
        this.hashMapCategoryNames = mMainEditorialCategories;
    }

    public void setEditorialMode(EditorialMode mode) {
        this.editorialMode = mode;
    }

    public void setIsShowMoreArticles(boolean isShowMoreArticles) {
        this.isShowMoreArticles = isShowMoreArticles;
    }

    /**
     * Compares the lower-cased URL, so "A.PDF" counts as a PDF, while "a.pdf?dl=1" does not.
     */
    private boolean isUrlNotPdfType(@NonNull String url) {
        return !url.toLowerCase().endsWith(".pdf");
    }

    /**
     * Uses rlAds, which belongs to the most recently built page.
     */
    private void loadAdsWhenReady() {
        if (rlAds != null) {
            loadNativeAd(context, rlAds, true, R.layout.ads_native_unified_card);
        }
    }

    /**
     * Binds an ad only when both SDK singletons exist and a native ad is cached, and does so after
     * a 1000 ms delay on a Handler of the calling thread.
     */
    public void loadNativeAd(Activity activity, RelativeLayout adContainer, boolean adOption, int layoutRes) {
        if (AdsSDK.getInstance() != null && NativeAdManager.getInstance() != null
                && NativeAdManager.getInstance().isNativeAdCache()) {
            new Handler().postDelayed(() -> NativeAdsUIUtil.bindUnifiedNativeAd(activity, getNative(adContainer, layoutRes), adOption), 1000);
        }
    }

    /**
     * Replaces whatever the container held with the inflated layout, then wraps the container in a
     * holder for binding.
     */
    private NativeUnifiedAdsViewHolder getNative(RelativeLayout adContainer, int layoutRes) {
        View view = LayoutInflater.from(adContainer.getContext()).inflate(layoutRes, null, false);
        adContainer.removeAllViews();
        adContainer.addView(view);
        return new NativeUnifiedAdsFullViewHolder(adContainer);
    }

    /**
     * TaskReadArticle receives the bean's position, the category id and the article id, and its
     * Integer result is forwarded as the new pager position when a DynamicMove is set.
     */
    private void moveAtPosition(ETEditorialBean task) {
        new TaskReadArticle(context, task.getPos(), catId, task.getId(), new EditorialCallback.Status<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (dynamicMove != null) {
                    dynamicMove.onPositionChangedTo(data);
                }
            }
        }).execute();
    }

    /**
     * An empty result hides both the heading and the list; otherwise each click maps its position
     * back into this same list.
     */
    private void showRelatedArticles(RecyclerView mRecyclerView, View llMoreArticles, ArrayList<ETEditorialBean> arrayList) {
        if (arrayList.size() > 0) {
            MoreArticlesAdapter adapter = new MoreArticlesAdapter(context, isDate, catId, arrayList, (position, type) -> moveAtPositionFromList(arrayList, position, type), null, context, hashMapCategoryNames);
            adapter.setImageUrl(imageUrl);
            mRecyclerView.setAdapter(adapter);
            llMoreArticles.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            llMoreArticles.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The click type is ignored, so bookmark and article clicks both move the pager.
     */
    private void moveAtPositionFromList(ArrayList<ETEditorialBean> arrayList, int position, int type) {
        moveAtPosition(arrayList.get(position));
    }

    /**
     * Implemented by the host to move the pager to the position worked out by TaskReadArticle.
     */
    public interface DynamicMove {
        void onPositionChangedTo(int newPosition);
    }
}
