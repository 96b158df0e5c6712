/*
 * Shows one daily-update article, chosen by the "id" extra, by reading it from the local database
 * first and going to the server only when that read comes back empty. The flow is onCreate, then
 * getDataIntent, iniView and fetchArticle, then onArticleDbResult. A found row goes through
 * handleArticleMetadata and mapArticleData to setViewArticleData, which fills the toolbar,
 * WebView, header image and history. An empty row goes through fetchArticleFromServer and callAPI,
 * whose onSuccess re-runs the database read. The isServerHit flag limits this to one server round
 * trip. Floating buttons toggle share and font controls, and the font size is kept in preferences
 * and applied as WebView text zoom.
 */
package com.dordalor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.midanix.AdsSDK;
import com.midanix.util.AdsCallBack;
import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.history.HistoryManager;
import com.dordalor.model.DailyUpdatesMetadataModel;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.model.DailyUpdatesServerModel;
import com.dordalor.network.BooksNetworkManager;
import com.dordalor.stats.article.ArticleStatsCreator;
import com.dordalor.stats.article.ArticleStatsModel;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.config.config.ConfigManager;
import com.jalvera.util.DynamicUrlCreator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.util.DayNightPreference;
import com.squareup.picasso.Picasso;

/**
 * Acts as the callback for the server article request, as the click listener for both the floating
 * buttons and the font dialog buttons, and as the ads cache listener.
 */
public class DailyUpdateFullDesActivity extends BaseSessionAdsActivity implements Response.Callback<DailyUpdatesServerModel>, View.OnClickListener, AdsCallBack {
    private String TAG = DailyUpdateFullDesActivity.class.getSimpleName();
    private BooksNetworkManager networkUtil;
    private WebView webview_grammer_des;
    private View mainView;
    private int articleId = 0;
    private int catId = 0;
    /**
     * Filled in place by the database helper; a null getId means no row was found for articleId.
     */
    private DailyUpdatesModel dailyUpdatesModel = new DailyUpdatesModel();
    /**
     * Set by a server success or by the metadata request; while it is non-null,
     * handleArticleMetadata does not request metadata again.
     */
    private DailyUpdatesMetadataModel metadataModel;
    /**
     * Becomes true after any server answer, success or failure, so the next empty database read
     * ends the screen instead of asking the server again.
     */
    private Boolean isServerHit = false;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private boolean isDayMode;
    private ImageView expandedImage;
    private FloatingActionButton fbMain, fbShare, fbFont;
    private DynamicUrlCreator dynamicUrlCreator;
    private String fullText = "";
    /**
     * Makes onNativeAdsCache act only on its first notification.
     */
    private boolean isNativeAdsCache = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_daily_update_full_des);
        BooksUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), this);
        networkUtil = new BooksNetworkManager("host_updates_article");
        // getDataIntent must run before fetchArticle, since the read uses articleId. iniView must
        // run first too, because results are drawn into the views it looks up.
        getDataIntent();
        iniView();
        fetchArticle();
    }

    @Override
    public void onDestroy() {
        // Drops the connectivity listener registered under this activity's hashCode while it
        // waited for the config to load.
        if (ConfigManager.getInstance() != null) {
            ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(hashCode());
        }
        super.onDestroy();
    }

    private void fetchArticle() {
        try {
            final BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
            // The database read runs off the main thread and hands back null; onArticleDbResult
            // sees the outcome only through dailyUpdatesModel, which the read fills in place.
            TaskRunner.getInstance().executeAsync(() -> {
                dbHelper.callDBFunction(() -> fetchFullContent(dbHelper));
                return null;
            }, this::onArticleDbResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Void fetchFullContent(BooksDBHelper dbHelper) throws Exception {
        dbHelper.fetchDailyUpdateFullContent(dailyUpdatesModel, articleId);
        return null;

    }

    private void onArticleDbResult(Void  ignore) {
        if (dailyUpdatesModel != null && dailyUpdatesModel.getId() != null) {
            handleArticleMetadata();
        } else {
            // On the first empty read, the server is tried once; after a server answer, an empty
            // read shows "No data" and closes the screen.
            if (!isServerHit) {
                fetchArticleFromServer();
            } else {
                BooksUtil.customToast(this, "No data");
                finish();
            }
        }
    }

    private void fetchArticleFromServer() {
        // Without a connection the screen closes, because there is no local data to show.
        if (BooksUtil.isConnected(this)) {
            if (!isServerHit) {
                if (validConfig()) {
                    callAPI();
                } else {
                    // While the config is not loaded, this waits for a connectivity event. It
                    // calls the API only if the content view is visible, and it removes the
                    // listener first so that one event leads to one request.
                    ConfigManager.getInstance().getNetworkMonitor().setConnectivityListener(hashCode(), (connected, isInternetAvailable) -> {
                        if (connected && isInternetAvailable) {
                            if (mainView != null && mainView.getVisibility() == View.VISIBLE) {
                                ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(hashCode());
                                callAPI();
                            }
                        }
                    });
                }
            } else {
                BooksUtil.customToast(this, "No internet connection. ");
                finish();
            }
        } else {
            BooksUtil.customToast(this, "No internet connection. ");
            finish();
        }
    }

    private void handleArticleMetadata() {
        try {
            // Metadata is requested only when online, in self-study mode, and none is held yet;
            // success and failure both go on to mapArticleData, so rendering goes ahead either
            // way.
            if (BaseUtil.isConnected(this) && BooksSdk.getInstance().isAppSelfStudy() && metadataModel == null) {
                networkUtil.fetchDailyArticleMetadata(this, articleId, new Response.Callback<DailyUpdatesMetadataModel>() {
                    @Override
                    public void onSuccess(DailyUpdatesMetadataModel result) {
                        metadataModel = result;
                        mapArticleData();
                    }

                    @Override
                    public void onFailure(Exception message) {
                        message.printStackTrace();
                        mapArticleData();
                    }
                });
            } else {
                mapArticleData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mapArticleData() {
        try {
            // In self-study mode the description is replaced with the one built from the metadata
            // before it is shown.
            if(BooksSdk.getInstance().isAppSelfStudy() && metadataModel!=null) {
                modifyArticle(metadataModel);
            }
            setViewArticleData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void modifyArticle(DailyUpdatesMetadataModel metadataModel ) {
        // The rewrite is applied only when the loaded row's id equals the requested articleId.
        if(dailyUpdatesModel!=null && dailyUpdatesModel.getId() == articleId){
            dailyUpdatesModel.setDescription(metadataModel.getMetadata(dailyUpdatesModel.getTitle(),dailyUpdatesModel.getDescription()));
        }
    }

    /**
     * Renders like setViewArticleData, but on an empty model it asks the server by id directly,
     * with no self-study branch. It uses the same config wait as fetchArticleFromServer.
     */
    private void handleArticleDataOld() {
        if (dailyUpdatesModel != null && dailyUpdatesModel.getId() != null) {
            toolBarSetting(dailyUpdatesModel.getTitle());
            fullText = dailyUpdatesModel.getDescription();
            setText(fullText);
            String imagePath = getImagePath(this, dailyUpdatesModel.getImage());
            Picasso.get().load(imagePath).placeholder(R.drawable.test_img).error(R.drawable.test_img).into(expandedImage);
            HistoryManager.getInstance(this).insertDailyUpdatesArticleHistory(dailyUpdatesModel, catId);
        } else {
            if (BooksUtil.isConnected(this)) {
                if (!isServerHit) {
                    if (validConfig()) {
                        networkUtil.fetchDailyUpdatesID(this, articleId, this);
                    } else {
                        ConfigManager.getInstance().getNetworkMonitor().setConnectivityListener(hashCode(), (connected, isInternetAvailable) -> {
                            if (connected && isInternetAvailable) {
                                if (mainView != null && mainView.getVisibility() == View.VISIBLE) {
                                    ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(hashCode());
                                    networkUtil.fetchDailyUpdatesID(this, articleId, this);
                                }
                            }
                        });
                    }
                } else {
                    BooksUtil.customToast(this, "No internet connection. ");
                    finish();
                }
            } else {
                BooksUtil.customToast(this, "No internet connection. ");
                finish();
            }
        }
    }

    /**
     * True only when the config singleton exists and reports that it has loaded.
     */
    private boolean validConfig() {
        return (ConfigManager.getInstance() != null && ConfigManager.getInstance().isConfigLoaded());
    }


    private void iniView() {
        webview_grammer_des = findViewById(R.id.tv_full_des);
        expandedImage = (ImageView) findViewById(R.id.expandedImage);
        fbMain = (FloatingActionButton) findViewById(R.id.fb_main);
        fbShare = (FloatingActionButton) findViewById(R.id.fb_share);
        fbFont = (FloatingActionButton) findViewById(R.id.fb_font);
        fbMain.setOnClickListener(this);
        fbShare.setOnClickListener(this);
        fbFont.setOnClickListener(this);
        mainView = findViewById(R.id.content_main);
        // Day mode is the inverse of the night preference; setText picks its colors from it.
        isDayMode = !DayNightPreference.isNightModeEnabled(this);
    }


    private void loadNativeAds() {

    }

    /**
     * Calling finish() here does not stop onCreate, so the later setup still runs with articleId
     * left at 0.
     */
    public void getDataIntent() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            articleId = b.getInt("id");
            catId = b.getInt("cat_id");
            // A stats record is saved each time the screen opens with extras.
            ArticleStatsCreator.saveStatsData(this, new ArticleStatsModel(articleId, catId, "content"));
        } else {
            finish();
        }
    }

    /**
     * Wraps the article HTML in a page whose body colors follow the mode; for example, night mode
     * gives text #FFF on background #000. The zoom comes from the stored font size.
     */
    private void setText(String text1) {
        mainView.setBackgroundColor(isDayMode ? Color.WHITE : Color.BLACK);
        WebSettings settings = webview_grammer_des.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(BooksPreferences.getWebFontSize(this));
        String color = isDayMode ? "#000" : "#FFF";
        String backColor = isDayMode ? "#FFF" : "#000";
        text1 = "<html><head><style type=\"text/css\">body{color: " + color + "; background-color: " + backColor + "}</style></head><body>" + text1 + "</body></html>";
        webview_grammer_des.loadDataWithBaseURL(null, text1, "text/html", "utf-8", null);
        // Every tapped link is handled outside the WebView: URLs ending in ".pdf", in any case, go
        // to openPDF and others go to openUrl. Returning true keeps the WebView from navigating
        // away from the article.
        webview_grammer_des.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                if (isUrlNotPdfType(request.getUrl().toString())) {
                    openUrl(request.getUrl().toString(), dailyUpdatesModel.getTitle());
                } else {
                    openPDF(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }


        });
    }

    /**
     * Takes the text between the last '/' and the last '.'; for example, "a/b/Notes.PDF" gives
     * "Notes". An empty, non-PDF or slash-free URL gives "error.pdf".
     */
    private String getPDFFileName(String pdfUrl) {
        return (TextUtils.isEmpty(pdfUrl) || isUrlNotPdfType(pdfUrl) || !pdfUrl.contains("/")) ? "error.pdf" : pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1, pdfUrl.lastIndexOf('.'));
    }

    /**
     * Opens only when an article model is held; the title is passed as both the title and the
     * subject, along with the article's view count.
     */
    private void openPDF(String url) {
        try {
            if (dailyUpdatesModel != null)
                BooksUtil.openPDF(this, articleId, dailyUpdatesModel.getTitle(), getPDFFileName(url), url, dailyUpdatesModel.getTitle(), true, true, dailyUpdatesModel.getViewCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUrl(String url, String title) {
        try {
            BooksSdk.getInstance().getOnItemClickListener().openUrl(this, url, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUrlNotPdfType(String url) {
        return (!url.toLowerCase().endsWith(".pdf"));
    }

    /**
     * The expanded title is transparent, so the title shows only in the collapsed bar; the offset
     * listener recolors the toolbar as it scrolls.
     */
    private void toolBarSetting(String articleName) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(articleName);
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed only when the offset reaches the full scroll range;
                // for example, with a range of 400, an offset of -400 gives white and -399 gives
                // black.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    //  Collapsed
                    int color = Color.WHITE;
                    if (toolbar != null) {
                        colorizeToolbar(toolbar, color);
                    }
                } else {
                    //Expanded
                    int color = Color.BLACK;
                    if (toolbar != null) {
                        colorizeToolbar(toolbar, color);
                    }

                }
            }
        });

    }

    /**
     * Tints each ImageButton drawable, such as the up arrow, with a MULTIPLY filter. It then sets
     * the title, subtitle and collapsed title to the same color.
     */
    public void colorizeToolbar(Toolbar toolbarView, int toolbarIconsColor) {
        try {
            final PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY);
            for (int i = 0; i < toolbarView.getChildCount(); i++) {
                final View v = toolbarView.getChildAt(i);
                if (v instanceof ImageButton) {
                    ((ImageButton) v).getDrawable().setColorFilter(colorFilter);
                }
            }
            toolbarView.setTitleTextColor(toolbarIconsColor);
            toolbarView.setSubtitleTextColor(toolbarIconsColor);
            if (collapsingToolbarLayout != null)
                collapsingToolbarLayout.setCollapsedTitleTextColor(toolbarIconsColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the title, HTML body and header image (with a placeholder while loading or on error)
     * and records the article in history under catId. An empty model ends the screen.
     */
    private void setViewArticleData() {
        if (dailyUpdatesModel != null && dailyUpdatesModel.getId() != null) {
            toolBarSetting(dailyUpdatesModel.getTitle());
            fullText = dailyUpdatesModel.getDescription();
            setText(fullText);
            String imagePath = getImagePath(this, dailyUpdatesModel.getImage());
            Picasso.get().load(imagePath).placeholder(R.drawable.test_img).error(R.drawable.test_img).into(expandedImage);
            HistoryManager.getInstance(this).insertDailyUpdatesArticleHistory(dailyUpdatesModel, catId);
        } else {
            BooksUtil.customToast(this, "No data");
            finish();
        }

    }

    /**
     * Picks the self-study endpoint or the plain one by id; both report back to this activity's
     * onSuccess and onFailure.
     */
    private void callAPI() {
        try {
            if (BooksSdk.getInstance().isAppSelfStudy()) {
                networkUtil.fetchDailyUpdateArticleSelfStudy(this, articleId, this);
            } else {
                networkUtil.fetchDailyUpdatesID(this, articleId, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes "api/v7/" from the stored base URL and appends the images folder; for example, base
     * "H/api/v7/" and image "a.jpg" give "H/uploads/images/a.jpg".
     */
    public static String getImagePath(Context ctx, String image) {
        String basePath = BooksPreferences.getBaseUrl(ctx);
        basePath = basePath.replace("api/v7/", "");
        return basePath + "uploads/images/" + image;

    }

    /**
     * Shows whatever is already in the model; if it is still empty, setViewArticleData shows "No
     * data" and closes the screen.
     */
    @Override
    public void onFailure(Exception exception) {
        isServerHit = true;
        mapArticleData();
    }

    @Override
    public void onSuccess(DailyUpdatesServerModel downloadPreference) {
        isServerHit = true;
        metadataModel = downloadPreference.getMeta_data();
        fetchArticle();
    }

    /**
     * The dialog's minus and plus buttons also arrive here, because openFontCustomizeDialog
     * registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fb_main) {
            handleFloatingVisibility();
        } else if (id == R.id.fb_share) {
            share();
        } else if (id == R.id.fb_font) {
            openFontCustomizeDialog();
        } else if (id == R.id.dlg_minus_font) {
            // The new size is stored before it is applied, for example 100 becomes 90. The size
            // never drops to zero or below; the upward direction is not bounded here.
            int currentSize = BooksPreferences.getWebFontSize(this);
            if (currentSize - 10 > 0) {
                handleFontSize(currentSize - 10);
            }
        } else if (id == R.id.dlg_plus_font) {
            handleFontSize(BooksPreferences.getWebFontSize(this) + 10);
        }
    }

    /**
     * Saves the size first, then applies it to the live WebView, so each tap shows while the
     * dialog stays open.
     */
    private void handleFontSize(int fontSize) {
        BooksPreferences.setWebFontSize(this, fontSize);
        webview_grammer_des.getSettings().setTextZoom(fontSize);
    }

    /**
     * Share and font buttons are shown or hidden together; the main button always stays.
     */
    @SuppressLint("RestrictedApi")
    private void setFloatingVisibility(int visibility) {
        fbShare.setVisibility(visibility);
        fbFont.setVisibility(visibility);
    }

    /**
     * Each minus or plus tap is saved at once, so the ok button only dismisses the dialog.
     */
    private void openFontCustomizeDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_font, null);
        dialogView.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        dialogView.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        dialogBuilder.setView(dialogView);
        // set callbacks
        dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Sharing is skipped when the description is empty; HTML tags are stripped from the title
     * before it is passed on.
     */
    private void share() {
        if (dailyUpdatesModel != null && !TextUtils.isEmpty(dailyUpdatesModel.getDescription())) {
            getDynamicShare().shareUpdatesArticleV1(this, dailyUpdatesModel.getId(), dailyUpdatesModel.getCategory_id(), Html.fromHtml(dailyUpdatesModel.getTitle(), 0).toString(), false);
        }
    }

    @Override
    public void onNativeAdsCache() {
        // Later cache notifications are ignored, and the callback registered under this class name
        // is removed.
        if (!isNativeAdsCache) {
            isNativeAdsCache = true;
            if (AdsSDK.getInstance() != null)
                AdsSDK.getInstance().removeAdsCallBack(getClass().getName());
            loadNativeAds();
        }
    }

    /**
     * Created on first share and reused afterwards.
     */
    private DynamicUrlCreator getDynamicShare() {
        if (dynamicUrlCreator == null)
            dynamicUrlCreator = new DynamicUrlCreator(this);
        return dynamicUrlCreator;
    }

    /**
     * The share button's visibility serves as the open or closed state; the main icon switches
     * between plus and cross to match.
     */
    private void handleFloatingVisibility() {
        if (fbShare.getVisibility() == View.VISIBLE) {
            fbMain.setImageResource(R.drawable.plus_white);
            setFloatingVisibility(View.GONE);
        } else {
            fbMain.setImageResource(R.drawable.cross);
            setFloatingVisibility(View.VISIBLE);
        }
    }

}
