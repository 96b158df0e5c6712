/*
 * Opens a page or a PDF in a WebView using the "data" extra, falling back to a fixed news URL.
 * When PDF mode is chosen, the address is prefixed with a viewer URL from AppPreferences and the
 * menu offers a save action. That action checks storage permission on older APIs, checks
 * connectivity, and then hands the file to the system DownloadManager. After each non-PDF page
 * loads, injected JavaScript logs the page HTML with a marker, and the console handler switches to
 * landscape when the page says it is viewable only in landscape. A receiver for the
 * "_Click_Article" action, registered in onStart and removed in onStop, opens a dialog that can
 * show the system downloads list.
 */
package gk.mokerlib.paid.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.midanix.PageAdsAppCompactActivity;
import com.config.util.ConfigUtil;
import com.helper.callback.Response;
import com.util.UtilExtensionFunctionKt;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.dialog.MockerDialogUtil;
import gk.mokerlib.paid.util.AppPreferences;
import gk.mokerlib.paid.util.SupportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class BrowserActivity extends PageAdsAppCompactActivity {
    /**
     * Request code sent with the write-storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Used when the intent carries no non-empty "data" extra.
     */
    private String url = "http://www.bbc.com/hindi/india";
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Prefix of the console message injected in onPageFinished; onConsoleMessage only inspects
     * messages that start with it.
     */
    private String TAG = "ROBIN";
    /**
     * baseUrl keeps the address before the PDF viewer prefix is added, so downloadFile1 can put a
     * different prefix in front of it.
     */
    private String title, baseUrl, baseTitle;
    private boolean isPdf;
    /**
     * Fires for broadcasts with the "_Click_Article" action while the activity is between onStart
     * and onStop.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openDialog();
        }
    };

    private void downloadFile1() {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Built from the download prefix plus baseUrl, the unprefixed address, not the viewer URL
        // that the WebView loaded.
        String url = AppPreferences.getUrlPdfDownload(this) + baseUrl;
        // The file name and title are fixed and do not depend on the page title; a notification is
        // shown while downloading and after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle("GA POWER CAPSULE 2017 FOR BANK And SSC EXAM.pdf")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, "GA POWER CAPSULE 2017 FOR BANK And SSC EXAM.pdf")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDescription("Downloading...")
                .setMimeType("application/pdf");
        request.allowScanningByMediaScanner();
        // enqueue returns at once and the download goes on in the system service; the returned id
        // is not kept.
        manager.enqueue(request);
    }

    @SuppressLint("SdCardPath")
    private String filePath() {
        File folder = new File(
                Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/" + getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Example: title "Notes" with baseTitle "Ch1" gives "Notes-Ch1.pdf" inside a folder named
        // after the app; a null or empty baseTitle gives "Notes.pdf".
        title = SupportUtil.isEmptyOrNull(baseTitle) ? title : title + "-" + baseTitle;
        return folder.getAbsolutePath() + "/" + title + ".pdf";
    }

    private void handlePermission() {
        // On API 33 and above no permission is requested and the download starts at once; below
        // that, a missing grant sends the flow through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            initSavePDF();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initDataFromIntent() {
        String data = "";
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getStringExtra("data");
            // A true "Category" extra forces PDF mode; otherwise, with non-null data, isPdf
            // becomes the opposite of isPdf(data).
            isPdf = intent.getBooleanExtra("Category", false);
            baseTitle = intent.getStringExtra("_Click_Article");
            if (!isPdf && data != null)
                isPdf = !isPdf(data);
            title = intent.getStringExtra("Title");
            // The title is set here, so setupToolbar must already have run for getSupportActionBar
            // to be non-null.
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(title);
        }
        // Null or empty data keeps the default url.
        if (data != null && !TextUtils.isEmpty(data))
            url = data;
        // Captured before the viewer prefix below is added.
        baseUrl = url;
        if (isPdf)
            url = AppPreferences.getUrlPdfOpen(this) + url;
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);
                // Only the injected HTML dump starts with TAG; if its lowercased text contains
                // both "viewable only" and "landscape", the screen is turned to landscape.
                // Returning false leaves default console handling in place.
                if (consoleMessage.message().startsWith(TAG) && consoleMessage.message().toLowerCase().contains("viewable only") && consoleMessage.message().toLowerCase().contains("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The spinner is hidden as soon as content first becomes visible, not when the
                // whole page has loaded.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For non-PDF pages, JavaScript logs TAG followed by the full HTML, and this
                // reaches onConsoleMessage above.
                if (!url.contains(".pdf"))
                    view.loadUrl("javascript:console.log('" + TAG + "'+document.getElementsByTagName('html')[0].innerHTML);");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Links ending in "viewer.action=download" go to an outside app through
                // ACTION_VIEW; every other link is loaded in this same WebView. Both paths return
                // true, so the WebView never handles navigation on its own.
                if (url.endsWith("viewer.action=download")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else
                    view.loadUrl(url);
                return true;
            }
        });
        // JavaScript is needed for the injected console.log call.
        webView.getSettings().setJavaScriptEnabled(true);
        // url is already prefixed at this point, so the desktop user agent and zoom settings apply
        // only when the full address has no ".pdf".
        if (!url.contains(".pdf")) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
        }
        webView.loadUrl(url);
    }

    private void initSavePDF() {
        // With no connection, a toast is shown and nothing is queued.
        if (!ConfigUtil.isConnected(this)) {
            SupportUtil.showToastInternet(this);
            return;
        }
        downloadFile1();
    }

    private boolean isPdf(String url) {
        // True when the text contains "http" in any letter case.
        return url.toLowerCase().contains("http");
    }

    private void openDialog() {
        // Only onSuccess is overridden; choosing "See Downloads" opens the system downloads list
        // through openFile1.
        MockerDialogUtil.openDialog(this, getString(R.string.pdf_saved), "See Downloads", "Close", new Response.Status<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                openFile1();
            }
        });
    }

    /**
     * Copies the body stream to the path from filePath in 1 KB chunks; for example, a 2500-byte
     * body may be read as 1024, 1024 and 452 bytes before -1 ends the loop. Any IOException
     * returns false, and both streams are closed in finally.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File pdf = new File(filePath());
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[1024];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(pdf);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile() {
        String path = Uri.fromFile(new File(filePath())).toString();
        if (path.substring(0, 7).matches("file://")) {
            path = path.substring(7);
        }
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException if no FileProvider with that authority covers the path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    private void openFile1() {
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("_Click_Article");
        // From API 33 the receiver is registered through registerReceiverCompat. Older versions use
        // the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            UtilExtensionFunctionKt.registerReceiverCompat(this, this.receiver, intentFilter);
        } else {
            registerReceiver(this.receiver, intentFilter);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        SupportUtil.setStatusBarColor(this);
        setContentView(R.layout.paid_activity_browser);
        setupToolbar();
        // Runs after setupToolbar so the title can be put on the action bar.
        initDataFromIntent();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, "default");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // isPdf is set in initDataFromIntent during onCreate, so the right menu is known by the
        // time the menu is built.
        int menuRef = isPdf ? R.menu.paid_mcq_menu_pdf_save : R.menu.paid_mcq_share_menu;
        getMenuInflater().inflate(menuRef, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Unlike the bookmark list, home here finishes without setting a result.
            finish();
            return true;
        } else if (id == R.id.mcq_action_share) {
            SupportUtil.share("", this);
            return true;
        } else if (id == R.id.mcq_action_pdf_save) {
            handlePermission();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty grantResults array, as when the request is cancelled, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initSavePDF();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the dialog can only open while the activity is
        // visible.
        registerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }
}
