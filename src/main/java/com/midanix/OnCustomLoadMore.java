package com.midanix;

/**
 * Called by the ad list adapters each time their last row is bound.
 */
public interface OnCustomLoadMore {
    void onLoadMore();
}
