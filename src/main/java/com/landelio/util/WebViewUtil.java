package com.landelio.util;

import android.webkit.WebView;

/**
 * Shows question and instruction HTML in a web view with the given text and background colours.
 */
public class WebViewUtil {

    /**
     * The colours are CSS values such as "#212121".
     */
    public static void setDataWebView(WebView webView, String data, String textColor, String bgColor) {
        if (webView == null) {
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">body{color: " + textColor + "; background-color: " + bgColor
                + "; font-size:14px; }</style></head><body>" + (data == null ? "" : data) + "</body></html>";
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
