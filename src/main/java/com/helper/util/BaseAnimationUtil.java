/*
 * Measuring and fade helpers for views. getViewHeight measures a view away from layout to learn
 * the height it would need. alphaAnimation stops any fade in progress before starting a new one.
 */
package com.helper.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BaseAnimationUtil {

    /**
     * The height the view takes when laid out at its parent's width (or its own, with no parent).
     */
    public static int getViewHeight(View view) {
        // A collapsed view or one not yet laid out can report width 0, so the parent's width is
        // tried first. A width of 0 falls back to UNSPECIFIED.
        int width = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : view.getWidth();
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed pixel height is measured exactly. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // are not above 0 and fall back to UNSPECIFIED, while a height of 200 measures as 200.
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    /**
     * Fades the view in (VISIBLE) or out (INVISIBLE / GONE, set when the fade ends).
     */
    public static void alphaAnimation(View view, int visibility, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (visibility == View.VISIBLE) {
            // Only a view that is not already visible restarts from alpha 0. A view halfway
            // through fading out, at alpha 0.4, fades back up from 0.4.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            // The animator is shared per view. Clearing the listener stops an earlier fade-out
            // listener from hiding the view when this fade-in ends.
            view.animate().alpha(1f).setDuration(duration).setListener(null);
        } else {
            view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility changes only after the fade, so the view stays drawn while it
                    // fades out.
                    view.setVisibility(visibility);
                    view.animate().setListener(null);
                }
            });
        }
    }
}
