package com.midanix.nativead;

import com.midanix.util.NativeAdCache;

/**
 * A cached native ad handed to one activity by NativeAdManager, keyed by the activity's hashCode.
 */
public class NativeAdData extends NativeAdCache {

    private boolean isAdUIBind = false;
    private int adBindActivityHashCode;

    public void setAdUIBind(boolean adUIBind) {
        isAdUIBind = adUIBind;
    }

    public void setAdBindActivityHashCode(int adBindActivityHashCode) {
        this.adBindActivityHashCode = adBindActivityHashCode;
    }
}
