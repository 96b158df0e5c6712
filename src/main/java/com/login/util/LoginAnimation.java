/*
 * Animates a view's layout height between two pixel values with a ValueAnimator, then sets the
 * view's final visibility and calls the listener. The expand call makes the view visible before it
 * grows. The collapse call leaves the visibility as it is until the end, when the view takes the
 * given visibility.
 */
package com.login.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations that open and close a view.
 */
public class LoginAnimation {

    /**
     * Called once an animation has ended.
     */
    public interface OnAnimationEnd {
        void onAnimationEnd(Animator animator);
    }

    /**
     * Shows the view (visibility) and grows its height from fromHeight to toHeight.
     */
    public static void viewExpandAnimation(View view, int visibility, long duration, int fromHeight, int toHeight, OnAnimationEnd listener) {
        view.setVisibility(visibility);
        animateHeight(view, visibility, duration, fromHeight, toHeight, listener);
    }

    /**
     * Shrinks the view's height from fromHeight to toHeight and then sets visibility.
     */
    public static void viewCollapseAnimation(View view, int visibility, long duration, int fromHeight, int toHeight, OnAnimationEnd listener) {
        animateHeight(view, visibility, duration, fromHeight, toHeight, listener);
    }

    private static void animateHeight(View view, int endVisibility, long duration, int fromHeight, int toHeight, OnAnimationEnd listener) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each frame writes the animated height into the layout params, and setLayoutParams
            // makes the view lay out again at that height.
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(endVisibility);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The fixed height is dropped at the end, so the view goes back to fitting its
                // content. For example, after a collapse from 300 to 0 with GONE, the view is
                // hidden by its visibility rather than by a zero height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(params);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }
}
