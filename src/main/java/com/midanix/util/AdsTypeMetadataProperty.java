package com.midanix.util;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Ad metadata of one ad type (banner, interstitial): "status" turns the type on or off, and
 * "events" maps each event name (e.g. "default", "back_press") on which the ad may show to the ad
 * unit id to use for it ("" keeps the app's id). Without an "events" map every event is enabled.
 */
public class AdsTypeMetadataProperty {

    @SerializedName("status")
    private boolean status = true;

    @SerializedName("events")
    private Map<String, String> events;

    public boolean getStatus() {
        return status;
    }

    public boolean isAdEnableEvent(String event) {
        return events == null || events.isEmpty() || (event != null && events.containsKey(event));
    }

    /**
     * Null or empty when the event has no id of its own.
     */
    public String getIdForEvent(String event) {
        if (events == null || TextUtils.isEmpty(event)) {
            return null;
        }
        return events.get(event);
    }
}
