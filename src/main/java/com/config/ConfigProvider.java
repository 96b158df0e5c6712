package com.config;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for the modules that have none at hand. ConfigManager sets it
 * when it is created.
 */
public class ConfigProvider {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    private ConfigProvider() {
    }
}
