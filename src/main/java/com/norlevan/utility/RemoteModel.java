package com.norlevan.utility;

/**
 * The remote feature settings: the rating flow and the version flow.
 */
public class RemoteModel {

    private Rating rating;
    private Version version;

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
