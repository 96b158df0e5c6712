package com.midanix.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;
import com.midanix.AdsSDK;

/**
 * Parses the ad metadata stored by AdsPreferences.setAdsAdsMetadata. It reads the preferences
 * through the AdsSDK context, so until an AdsSDK exists the metadata stays unread and every ad type
 * is unrestricted; the first read after that loads it. reInit reads it again.
 */
public class AdsMetadataUtil {

    private static AdsMetadataUtil adsMetadataUtil;

    private AdsMetadataProperty adsMetadataProperty;
    private boolean isLoaded = false;

    private AdsMetadataUtil() {
    }

    public static synchronized AdsMetadataUtil getInstance() {
        if (adsMetadataUtil == null) {
            adsMetadataUtil = new AdsMetadataUtil();
        }
        return adsMetadataUtil;
    }

    public void reInit() {
        isLoaded = false;
        adsMetadataProperty = null;
        load();
    }

    /**
     * Null when no metadata is stored or it is not valid JSON.
     */
    public AdsMetadataProperty getAdsMetadataProperty() {
        if (!isLoaded) {
            load();
        }
        return adsMetadataProperty;
    }

    private void load() {
        Context context = AdsSDK.getInstance() != null ? AdsSDK.getInstance().getContext() : null;
        if (context == null) {
            return;
        }
        adsMetadataProperty = GsonParser.fromJson(AdsPreferences.getAdsAdsMetadata(context),
                new TypeToken<AdsMetadataProperty>() {
                });
        isLoaded = true;
    }
}
