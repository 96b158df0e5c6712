/*
 * Abstract base for a statistics upload. It holds the application id, version, stats type, uuid
 * and timestamp, each mapped to its snake_case JSON name for Gson, with plain getters and setters
 * that do no checks. Subclasses supply getClone.
 */
package com.config.statistics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The common fields of a statistics upload.
 */
public abstract class BaseStatsModel implements Serializable {

    @Expose
    @SerializedName("application_id")
    private String applicationId;

    @Expose
    @SerializedName("version")
    private int version;

    @Expose
    @SerializedName("stats_type")
    private int statsType;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Abstract, so each concrete upload decides how it copies itself, including these common
     * fields.
     */
    public abstract BaseStatsModel getClone();

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStatsType() {
        return statsType;
    }

    public void setStatsType(int statsType) {
        this.statsType = statsType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
