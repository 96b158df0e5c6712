/*
 * Serializable data holder for one video, filled by YTPlayer.parsePlaylistItems and updated by the
 * playlist screen's player listener as a video plays; toJson turns the whole object into JSON with
 * Gson.
 */
package com.alrelor.adapter;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One video of a playlist, as read from a playlistItems reply. videoDuration and videoTime are
 * seconds, filled in by the player (length, and where watching stopped).
 */
public class YTVideoModel implements Serializable {

    private String videoId;
    private String playlistId;
    private String title;
    private String channelTitle;
    private String image;
    /**
     * Index in the playlist from the reply, or the number of videos kept before it when the reply
     * has none.
     */
    private int position;
    /**
     * parsePlaylistItems leaves this at 0; only setVideoCount changes it.
     */
    private int videoCount;
    private int videoDuration;
    /**
     * Whole seconds, truncated from the player's float reports.
     */
    private int videoTime;

    /**
     * A new Gson per call; every field, including the playback seconds, goes into the JSON since
     * none is transient.
     */
    public String toJson() {
        return new Gson().toJson(this, YTVideoModel.class);
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }
}
