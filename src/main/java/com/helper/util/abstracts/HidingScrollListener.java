package com.helper.util.abstracts;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells when a list is scrolled down (hide the views over it) or up (show them again), once the
 * scroll in one direction passes the threshold in px. At the top of the list the views are shown.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public HidingScrollListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onHideView();

    public abstract void onShowView();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!recyclerView.canScrollVertically(-1)) {
            if (!controlsVisible) {
                controlsVisible = true;
                onShowView();
            }
            scrolledDistance = 0;
            return;
        }
        if (controlsVisible && scrolledDistance > threshold) {
            controlsVisible = false;
            scrolledDistance = 0;
            onHideView();
        } else if (!controlsVisible && scrolledDistance < -threshold) {
            controlsVisible = true;
            scrolledDistance = 0;
            onShowView();
        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }
}
