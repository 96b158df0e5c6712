/*
 * Stand-in for AdMob's VideoOptions (play-services-ads-api is not served).
 */
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
