/*
 * Wraps an HTML fragment in a full page whose body style sets the given CSS text and background
 * colours, then loads that page into the WebView with JavaScript turned on.
 */
package gk.mokerlib.paid.util;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/**
 * Shows an HTML fragment in a WebView with the given text and background colours.
 */
public class WebViewUtil {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setDataWebView(WebView webView, String data, String textColor, String bgColor) {
        webView.getSettings().setJavaScriptEnabled(true);
        // The asset base URL makes relative paths in the fragment, such as image sources, resolve
        // to files under the app's assets; no history URL is given.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data, textColor, bgColor), "text/html", "UTF-8", null);
    }

    private static String htmlData(String data, String textColor, String bgColor) {
        return "<!DOCTYPE html><html><head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">body{color: " + textColor + "; background-color: " + bgColor + "; }</style>"
                + "</head><body>" + data + "</body></html>";
    }
}
