/*
 * Stand-in for AdMob's AdRequest (play-services-ads-api is not served). A request carries nothing:
 * the stand-in loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
