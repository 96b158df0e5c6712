package com.study.util;

import animation.HeightUpdateListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Animates a GridView's height between a fixed three-row height and the height that shows every
 * item, using ValueAnimator.
 */
public class ViewAnimationUtils {
    /**
     * Pixel height of one grid row, shared by every view animated here; it must be set before
     * toggleView, or target heights count only padding and row gaps.
     */
    public static int rowHeight;

    public static void applyAnimatedHeight(View view, ValueAnimator valueAnimator)
    {
        // Per-frame step: writes the animator's current value as the view's height.
        updateHeightForCollapse(view, valueAnimator);
    }

    // Helper function to calculate the final height of a grid view based on the number of items.
    private static int calculateHeight(View view, int contactCount) {
        if (view.getLayoutParams() == null)
            return view.getHeight();
        // Calculate number of rows based on number of items divided by the number of columns
        GridView contactsGrid = (GridView) view;
        int numberOfColumns = contactsGrid.getNumColumns();
        // Rounded up so a partial last row still counts, e.g. 7 items in 3 columns gives 3 rows.
        int numberOfRows = (int) Math.ceil((double) contactCount / numberOfColumns);
        // Rows are spaced 2 pixels apart, so there are rows - 1 gaps; 3 rows of 100 with 8 padding
        // gives 8 + 300 + 4 + 8 = 320.
        return view.getPaddingTop() + (numberOfRows * rowHeight) + (2* (numberOfRows - 1)) + view.getPaddingBottom();
    }

    // Helper function to calculate the final height of a grid view for a specific number of rows.
    private static int calculateHeightForRows(View view, int rows) {
        if (view.getLayoutParams() == null)
            return view.getHeight();
        // Same formula for a fixed row count; collapse always passes 3.
        return view.getPaddingTop() + rowHeight * rows + (2* (rows - 1)) + view.getPaddingBottom();
    }

    private static void collapse(final View view, final int fullShownContactsCount, final AnimationEndCallback callback) {
        // the final height is calculated to be the height that has three rows
        final int finalHeight = calculateHeightForRows(view, 3);
        // we are constructing a value animation that will transform from the current height
        // to the final calculated height
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), finalHeight);
        // setting the duration of the animation
        valueAnimator.setDuration(300);
        // setting a listener that will be called for every frame of the animation.
        // we are setting a listener that will be called at that time in order to update
        // the height of the grid view
        valueAnimator.addUpdateListener(new HeightUpdateListener(view, 1));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (callback != null)
                    callback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // setting the height explicitly to make sure it is exactly at the wanted num of rows
                view.getLayoutParams().height = finalHeight;
                view.requestLayout();
                if (callback != null)
                    callback.onAnimationEnded();
            }
        });
        // start the animation
        valueAnimator.start();
    }

    private static void expand(final View view, int fullShownContactsCount, final AnimationEndCallback callback) {
        // final height is the one that shows all items
        final int finalHeight = calculateHeight(view, fullShownContactsCount);
        // constructing a similar value animation
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(),
                finalHeight);
        valueAnimator.setDuration(300);
        // Each frame writes the height and requests layout so the grid re-measures at that size.
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            // here we are modifying the height directly, so that the
            // grid view re-measures itself for every frame of the animation
            view.getLayoutParams().height = (Integer) valueAnimator1.getAnimatedValue();
            view.requestLayout();
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (callback != null)
                    callback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // here we are setting the height to be wrap-content instead of an exact
                // calculated value
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
                if (callback != null)
                    callback.onAnimationEnded();
            }
        });
        valueAnimator.start();
    }

    private static void updateHeightForCollapse(View view, ValueAnimator valueAnimator) {
        // this is called for every frame of the animation. we are only
        // setting the new height of the grid view, which then re-measures
        // itself during every frame
        view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        view.requestLayout();
    }

    /**
     * true animates to the full item height; false animates to three rows.
     */
    public static void toggleView(View view, int itemCountFullHeight, boolean expand, AnimationEndCallback callback) {
        if (expand) {
            expand(view, itemCountFullHeight, callback);
        } else {
            collapse(view, itemCountFullHeight, callback);
        }
    }

    /**
     * onAnimationStart fires when the animator starts; onAnimationEnded fires after the final
     * height is set and layout is requested.
     */
    public interface AnimationEndCallback {
        void onAnimationEnded();
        void onAnimationStart();
    }

}
