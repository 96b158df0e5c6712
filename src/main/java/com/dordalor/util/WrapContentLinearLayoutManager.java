/*
 * Linear layout manager for RecyclerView that turns off predictive item animations and absorbs
 * index errors thrown while children are laid out.
 */
package com.dordalor.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    /**
     * Returning false skips the extra pre-layout pass RecyclerView uses for predictive animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public WrapContentLinearLayoutManager(Context context, int horizontal, boolean b) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Index errors thrown during layout are ignored.
        }
    }
}
