/*
 * Lazily created, process-wide singleton holding the debug flag, the download folder name and a
 * listener. Setters return the instance so calls can be chained, e.g.
 * Helper.getInstance().setDebugMode(true).setDownloadDirectory(ctx, "Files").
 */
package com.helper;

import android.content.Context;

import com.helper.callback.Response;

/**
 * Library-wide settings, set once by the app at start-up.
 */
public class Helper {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile Helper instance;
    private boolean isEnableDebugMode = false;
    private String downloadDirectory = "Download";
    private Response.Helper listener;

    private Helper() {
    }

    public static Helper getInstance() {
        if (instance == null) {
            synchronized (Helper.class) {
                if (instance == null) {
                    instance = new Helper();
                }
            }
        }
        return instance;
    }

    public boolean isEnableDebugMode() {
        return isEnableDebugMode;
    }

    public Helper setDebugMode(boolean isEnableDebugMode) {
        this.isEnableDebugMode = isEnableDebugMode;
        return this;
    }

    /**
     * The folder name, inside the app's files, where downloaded and generated files are kept.
     */
    public String getDownloadDirectory() {
        return downloadDirectory;
    }

    public Helper setDownloadDirectory(Context context, String directoryName) {
        // Null, empty or blank names keep the current folder. Other names are trimmed, so " Docs "
        // becomes "Docs".
        if (directoryName != null && directoryName.trim().length() > 0) {
            this.downloadDirectory = directoryName.trim();
        }
        return this;
    }

    public Helper setListener(Response.Helper listener) {
        this.listener = listener;
        return this;
    }
}
