/*
 * Wraps a single WebView and configures it once at construction: JavaScript and file access on,
 * pages fitted to the screen width, load errors logged through ETLogger, and link clicks kept
 * inside the same view when they use http or https. The wrapped view is exposed through getWebView
 * and the static webViewOf, while loadUrl and clearView pass page loads straight to it.
 */
package com.jalvera.util;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewSupport {

 private   final WebView webView;


    /**
     * Configures the WebView at once, replacing any clients it already had.
     */
    public WebViewSupport(WebView webView) {
        this.webView = webView;
        init();
    }
    private void init(){
        // A scale of 0 lets the WebView choose its default zoom, which together with the overview
        // and wide-viewport settings below fits the page to the screen width.
        webView.setInitialScale(0);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            }

            public void onLoadResource(WebView view, String url) {
            }

            // Each navigation is cancelled by returning true. http and https targets are then
            // reloaded in this same view, and any other scheme, such as mailto, is dropped.
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                if (isWebScheme(url))
                    view.loadUrl(url.toString());
                return true;
            }

            // String form of the same rule, for platforms that call this overload instead.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebScheme(Uri.parse(url)))
                    view.loadUrl(url);
                return true;
            }

            // The default handling runs first, then the description and error code are logged.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webViewOf(WebViewSupport.this) != null)
                    ETLogger.d(description + "\n" + errorCode);

            }

            @TargetApi(Build.VERSION_CODES.N)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (webViewOf(WebViewSupport.this) != null)
                    ETLogger.d(error.getDescription() + "\n" + error.getErrorCode());
            }

        });

        webView.getSettings().setJavaScriptEnabled(true);


        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }
    /**
     * The check ignores case, and a Uri with no scheme gives false.
     */
    private static boolean isWebScheme(Uri url) {
        String scheme = url.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    public static WebView webViewOf(WebViewSupport supportWebView) {
        return supportWebView.webView;
    }
    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }
    /**
     * Blanks the page by loading about:blank.
     */
    public void clearView() {
        this.webView.loadUrl("about:blank");
    }

}
