/*
 * Stand-in for AdMob's AdSize (play-services-ads-api is not served): the constants and factory the
 * app calls. The anchored adaptive size follows the documented rule: the width given, a height
 * scaled from the 320x50 banner, at most 90 dp and 15% of the screen height, at least 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        if (context == null || context.getResources() == null) {
            return INVALID;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        int height = Math.min(Math.round(width / 320f * 50), Math.min(90, Math.round(0.15f * screenHeight)));
        return new AdSize(width, Math.max(height, 50));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
