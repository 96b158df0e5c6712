/*
 * Animates a view's height open or shut with the older view Animation framework, rewriting its
 * layout height on every frame. expandView chooses expand or collapse. Both measure the view at
 * its parent's width and derive an added height from half a base height times a row count taken
 * from the item count. Both then run an Animation that sets layoutParams.height and requests
 * layout, switch to WRAP_CONTENT on the last frame, and pass start and end to the optional
 * callback. Collapse reads the static initialHeight, so callers must set it first.
 */
package com.study.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimationUtilsOld {
    /**
     * Base height that collapse shrinks toward. It is read on every collapse frame, and half of it
     * serves as the row height.
     */
    public static int initialHeight;

    public static void collapse(final View view, final int size, final AnimationEndCallback callback, boolean viewIsUsedInPassiveEffect) {
        // Measuring with the width fixed to the parent's and the height unspecified gives the
        // height the content needs at that width. The parent must be a View.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int height = view.getMeasuredHeight();
        // With initialHeight 200 and size 11 this is 100 × 3 = 300.
        final int startHeight = getValidExpandedViewHeight(initialHeight, size);
        view.getLayoutParams().height = height;

        Animation alphaAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The height runs from startHeight + initialHeight down to initialHeight, for
                // example 500 to 200. The final frame hands sizing back to WRAP_CONTENT.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : startHeight - (int) (startHeight * interpolatedTime) + initialHeight;
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // One millisecond per density-independent pixel of measured height, so 600 px at density 3
        // gives 200 ms.
        int duration = (int) (height / view.getContext().getResources().getDisplayMetrics().density);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onAnimationEnded();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    public static void expand(final View view, final int size, final AnimationEndCallback callback, boolean viewIsUsedInPassiveEffect) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int x = view.getMeasuredHeight();
        final int y = x;
        // Added height is half the measured height times the row count, so 200 px and size 11 add
        // 300.
        final int measuredHeight = getValidExpandedViewHeight(y, size);
        view.getLayoutParams().height = y;
        view.setVisibility(View.VISIBLE);

        Animation alphaAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows from y to y + measuredHeight, then WRAP_CONTENT lets the content decide
                // the final size.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : y + (int) (measuredHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        };
        // Same timing rule as collapse, taken over the start height plus the added height.
        int duration = (int) ((y + measuredHeight) / view.getContext().getResources().getDisplayMetrics().density);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onAnimationEnded();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    public static void expandView(View view, int size, boolean isCollapsing, AnimationEndCallback callback) {
        expandView(view, size, isCollapsing, false, callback);
    }

    private static int getRowCount(int size) {
        // Counts rows of two beyond the first six items, rounding up. Size 11 gives ceil(2.5) = 3,
        // and size 6 gives 0.
        return (int) Math.ceil((size - 6) / 2F);
    }

    private static int getValidExpandedViewHeight(int y, int size) {
        int rowCount = getRowCount(size);
        return (y / 2) * rowCount;
    }

    public static void expandView(View view, int size, boolean isCollapsing, boolean viewIsUsedInPassiveEffect, AnimationEndCallback callback) {
        if (isCollapsing) {
            // A true isCollapsing leads to expand, not collapse.
            expand(view, size, callback, viewIsUsedInPassiveEffect);
        } else {
            // A view with zero height is not collapsed, and then the callback is never called.
            if (view.getHeight() != 0) {
                collapse(view, size, callback, viewIsUsedInPassiveEffect);
            }
        }
    }


    public interface AnimationEndCallback {
        void onAnimationEnded();

        void onAnimationStart();
    }
}
