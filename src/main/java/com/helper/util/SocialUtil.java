/*
 * Opens links and shares text through intents, or shows a link in an in-app WebView dialog.
 * openLinkInBrowserApp falls back to openLinkInBrowserChrome when the context is not a live
 * Activity. Both pass the link through toUri, so a link without a scheme opens as https. An intent
 * started from a context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android
 * requires for such starts.
 */
package com.helper.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.R;

public class SocialUtil {

    private static final String CHROME_PACKAGE = "com.android.chrome";

    /**
     * Opens the link in Chrome when it is installed, else in any app that takes it.
     */
    public static void openLinkInBrowserChrome(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, toUri(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If starting the Chrome-pinned intent fails, the same intent is retried with no package
        // so the system can choose. A toast appears only when that second try also finds no app.
        intent.setPackage(CHROME_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, "No app found to open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the link inside the app, in a full-screen page with the given title. Without an
     * activity to show it in, the link goes to the browser.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void openLinkInBrowserApp(Context context, String title, String url) {
        // A finishing activity is handled like a non-activity context and goes to the browser
        // path. A null context also lands here, and openLinkInBrowserChrome ignores it.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            openLinkInBrowserChrome(context, url);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = (Activity) context;
        // The layout supplies its own title, close button and spinner, so the theme has no action
        // bar.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        dialog.setContentView(R.layout.helper_dialog_browser);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        View progress = dialog.findViewById(R.id.player_progressbar);
        WebView webView = dialog.findViewById(R.id.web_view);
        tvTitle.setText(title);
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The spinner shows from the start to the finish of every page load, including pages
        // reached through links inside the view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                progress.setVisibility(View.GONE);
            }
        });
        // Back first steps through the WebView's history. Only when there is no page to go back to
        // does the key fall through and close the dialog as usual.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
        // Releases the WebView however the dialog is closed: by the close button, by back or by
        // cancel.
        dialog.setOnDismissListener(d -> webView.destroy());
        webView.loadUrl(toUri(url).toString());
        dialog.show();
    }

    public static void share(Context context, String text) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser shows the app picker every time instead of a remembered default app.
        Intent chooser = Intent.createChooser(intent, "Share with");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to share", Toast.LENGTH_SHORT).show();
        }
    }

    private static Uri toUri(String url) {
        Uri uri = Uri.parse(url.trim());
        return uri.getScheme() == null ? Uri.parse("https://" + url.trim()) : uri;
    }
}
