/*
 * Shows a category's important-information text as styled HTML in a WebView, with a floating
 * button that reveals the share and font-zoom buttons. The text comes from the intent's
 * BooksCategory tag when that is present. Otherwise requestDataFromDB reads it from the local
 * database in the background, and if it is still empty serverHitWithId asks the network manager,
 * whose answer arrives in onCustomResponse. Each route ends in setText, which wraps the content in
 * a page coloured from theme resources and applies the stored text zoom. getDataIntent must run
 * before setupToolbar and iniView, because they read the title, text and id that it fills in.
 */
package com.dordalor.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.midanix.AdsSDK;
import com.midanix.PageAdsAppCompactActivity;
import com.midanix.util.AdsCallBack;
import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.model.BooksCategory;
import com.dordalor.network.BooksNetworkManager;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

public class ImportantInfoDesActivity extends PageAdsAppCompactActivity implements View.OnClickListener, BooksNetworkManager.OnResponse, AdsCallBack {
    private FloatingActionButton fbMain, fbShare, fbFont;
    private WebView webview_grammer_des;
    private BooksCategory categoryProperty;
    private int categoryId = 0;
    /**
     * Starts empty so that iniView's equalsIgnoreCase check works even when no category arrived;
     * the database task overwrites it.
     */
    private String fullText = "";
    private String title = "";
    private View mainView;
    private BooksNetworkManager networkUtil;

    /**
     * Guards onNativeAdsCache so that its body runs at most once per activity instance.
     */
    private boolean isNativeAdsCache = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity_important_info);
        // Reads the extras first, because the toolbar title and the content loading below depend
        // on the fields it sets.
        getDataIntent();

        BooksUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), this);

        loadNativeAds();

        setupToolbar();
        iniView();
    }

    private void loadNativeAds() {
    }

    /**
     * Fills the text, title, id and network manager from the serialized category. When the extra
     * is missing or of another type, BooksUtil.invalidProperty is called and those fields keep
     * their defaults, so networkUtil stays null.
     */
    private void getDataIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("cat_property") instanceof BooksCategory) {
            categoryProperty = (BooksCategory) bundle.getSerializable("cat_property");
            if (categoryProperty != null) {
                fullText = categoryProperty.getTag();
                title = categoryProperty.getTitle();
                categoryId = categoryProperty.getId();
                networkUtil = new BooksNetworkManager(categoryProperty.getHost());
            } else {
                BooksUtil.invalidProperty(this);
            }

        } else {
            BooksUtil.invalidProperty(this);
        }

    }

    /**
     * Uses fbShare's visibility as the current state: if it is visible, the secondary buttons are
     * hidden and the plus icon is shown; otherwise they are shown along with the cross icon.
     */
    private void handleFloatingVisibility() {
        if (fbShare.getVisibility() == View.VISIBLE) {
            fbMain.setImageResource(R.drawable.ic_books_plus_white);
            setFloatingVisibility(View.GONE);
        } else {
            fbMain.setImageResource(R.drawable.cross);
            setFloatingVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("RestrictedApi")
    private void setFloatingVisibility(int visibility) {
        fbShare.setVisibility(visibility);
        fbFont.setVisibility(visibility);
    }

    private void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            BooksUtil.actionBarColor(this, getSupportActionBar());
        }
    }

    private void iniView() {
        webview_grammer_des = (WebView) findViewById(R.id.tv_full_des);
        webview_grammer_des.setBackgroundColor(Color.TRANSPARENT);
        fbMain = (FloatingActionButton) findViewById(R.id.fb_main);
        fbShare = (FloatingActionButton) findViewById(R.id.fb_share);
        fbFont = (FloatingActionButton) findViewById(R.id.fb_font);
        fbMain.setOnClickListener(this);
        fbShare.setOnClickListener(this);
        fbFont.setOnClickListener(this);
        mainView = findViewById(R.id.content_main);
        // A non-empty tag is shown at once; an empty one sends loading first to the database and
        // then, if needed, to the server.
        if (!fullText.equalsIgnoreCase(""))
            setText(fullText);
        else
            requestDataFromDB();
    }

    private void share() {
        BooksUtil.share(BooksUtil.fromHtml(title).toString(), this);
    }

    @Override
    public void onClick(View v) {
        // Serves both the floating buttons and the font dialog's minus and plus views, which
        // openFontCustomizeDialog wires to this same listener.
        int id = v.getId();
        if (id == R.id.fb_main) {
            handleFloatingVisibility();
        } else if (id == R.id.fb_share) {
            share();
        } else if (id == R.id.fb_font) {
            openFontCustomizeDialog();
        } else if (id == R.id.dlg_minus_font) {
            // Each press moves the stored zoom by 10 percentage points, for example from 100 to
            // 110 or 90. The zoom never drops to zero or below.
            int currentSize = BooksPreferences.getWebFontSize(this);
            if (currentSize - 10 > 0) {
                handleFontSize(currentSize - 10);
            }
        } else if (id == R.id.dlg_plus_font) {
            // The upper end has no limit.
            handleFontSize(BooksPreferences.getWebFontSize(this) + 10);
        }
    }

    private void openFontCustomizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.books_dialog_font, null);
        dialogView.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        dialogView.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        // attach the custom font view to the dialog
        builder.setView(dialogView);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();

    }

    /**
     * Saves the zoom first so that later setText calls reuse it, then applies it to the WebView
     * that is already showing the text.
     */
    private void handleFontSize(int textSize) {
        BooksPreferences.setWebFontSize(this, textSize);
        webview_grammer_des.getSettings().setTextZoom(textSize);
    }

    private void setText(String text) {
        // A default night mode of 2 is AppCompatDelegate.MODE_NIGHT_YES, which gives a black page
        // behind the WebView.
        mainView.setBackgroundColor(AppCompatDelegate.getDefaultNightMode() == 2 ? Color.BLACK : Color.WHITE);
        webview_grammer_des.getSettings().setTextZoom(BooksPreferences.getWebFontSize(this));
        String color = "#000", bg_color = "#FFF";
        try {
            // Masking drops the alpha byte so the colour fits a six-digit CSS hex value; for
            // example, 0xFF212121 becomes "#212121". If resolving the resources throws, the catch
            // picks white-on-black or black-on-white by night mode instead.
            bg_color = String.format("#%06x", ContextCompat.getColor(this, R.color.themeWindowBackground) & 0x00ffffff);
            color = String.format("#%06x", ContextCompat.getColor(this, R.color.themeTextColor) & 0x00ffffff);
        } catch (Exception e) {
            e.printStackTrace();
            if (AppCompatDelegate.getDefaultNightMode() == 2) {
                color = "#FFF";
                bg_color = "#000";
            } else {
                color = "#000";
                bg_color = "#FFF";
            }
        }

        // The inline style makes the body text and background follow the theme, since the WebView
        // itself was made transparent in iniView.
        text = "<html><head><style type=\"text/css\">body{color: " + color + "; background-color: " + bg_color + "}</style></head><body>" + text + "</body></html>";
        webview_grammer_des.loadDataWithBaseURL(null, text,
                "text/html", "utf-8", null);
    }

    private void requestDataFromDB() {
        // The database read runs inside the Callable, and the callback then chooses between
        // showing the text and going to the server.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                    // fullText is replaced by whatever fetchImportantDes returns for categoryId.
                    // An exception leaves the old empty value, so the callback then tries the
                    // server.
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            fullText = dbHelper.fetchImportantDes(categoryId);
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (!fullText.equalsIgnoreCase(""))
                    setText(fullText);
                else
                    serverHitWithId();

            }
        });

    }

    /**
     * When the intent had no valid category, no network manager exists, so nothing is requested
     * and the page stays empty.
     */
    private void serverHitWithId() {
        if (networkUtil != null)
            networkUtil.fetchContentImportantID(categoryId, this);
    }

    @Override
    public void onCustomResponse(boolean isSucess, String data) {
        // Only a successful response is shown; a failed one changes nothing on screen.
        if (isSucess) {
            setText(data);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The press is not consumed here, and the superclass result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNativeAdsCache() {
        // Runs only once: it asks AdsSDK to drop the callback registered under this class name so
        // that later cache events skip this block.
        if (!isNativeAdsCache) {
            isNativeAdsCache = true;
            if (AdsSDK.getInstance() != null) {
                AdsSDK.getInstance().removeAdsCallBack(getClass().getName());
            }
            loadNativeAds();
        }
    }

}
