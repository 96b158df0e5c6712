/*
 * Stand-in for AdMob's VideoController (play-services-ads-api is not served).
 */
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
