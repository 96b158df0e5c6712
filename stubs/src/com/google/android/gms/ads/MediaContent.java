/*
 * Stand-in for AdMob's MediaContent (play-services-ads-api is not served).
 */
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
