/*
 * Holds Telegram settings read from JSON: a default channel name, an active flag and a map of
 * named channels.
 */
package com.dordalor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TelegramModel implements Serializable {

    /**
     * When the JSON lacks the default key, this initializer survives parsing because Gson builds
     * the object with the implicit no-arg constructor. A missing channels key leaves channels
     * null.
     */
    @SerializedName("default")
    @Expose
    private String defaultValue = "example_channel";

    @SerializedName("is_active")
    @Expose
    private boolean isActive = false;

    @SerializedName("channels")
    @Expose
    private Map<String, String> channels;

    public Map<String, String> getChannels() {
        return channels;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setChannels(Map<String, String> channels) {
        this.channels = channels;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
