/*
 * Hides or shows a view by sliding it one measured height down or back up. The constructor takes
 * the hosting activity as a slide listener when it implements Response.SlideListener and drops
 * that reference when the activity's lifecycle reaches onDestroy. addOnScrollListener then turns a
 * RecyclerView's scrolling into onSlideDown and onSlideUp calls on that listener. It attaches only
 * when a listener was captured and the model fetched for DataConfig.getClassName() is active.
 */
package com.dordalor.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.helper.util.abstracts.HidingScrollListener;

public class ListScrollHandler {

    /**
     * Length of both slide animations in milliseconds.
     */
    public static final int ANIMATION_DURATION = 300;

    /**
     * Set only in the constructor and cleared on destroy. Scroll callbacks read it each time, so
     * they become no-ops once it is null.
     */
    private Response.SlideListener mSlideListener;

    public ListScrollHandler(Activity context) {

        if (context != null) {
            try {

                // An activity that does not implement the interface leaves the listener null, and
                // addOnScrollListener will then attach nothing.
                if (mSlideListener == null && context instanceof Response.SlideListener) {
                    mSlideListener = (Response.SlideListener) context;

                    // Clearing on onDestroy stops the scroll listener from calling into a
                    // destroyed activity.
                    if (context instanceof LifecycleOwner) {
                        ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onDestroy(LifecycleOwner owner) {
                                clearSlideListener(ListScrollHandler.this);
                            }
                        });

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Response.SlideListener getSlideListener(ListScrollHandler listScrollHandler) {
        return listScrollHandler.mSlideListener;
    }

    public static void clearSlideListener(ListScrollHandler listScrollHandler) {
        listScrollHandler.mSlideListener = null;
    }

    /**
     * Translates from the view's place to one measured height below and sets it GONE when the
     * animation ends. A view not yet measured has height 0 and moves no distance.
     */
    public static void slideDown(View view) {
        if (view != null) {
            int animation_height = view.getMeasuredHeight();
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, animation_height);
            animate.setDuration(ANIMATION_DURATION);
            animate.setInterpolator(new AccelerateInterpolator());

            view.startAnimation(animate);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Slides from one height below back to its place. The view is made VISIBLE before the
     * animation starts.
     */
    public static void slideUp(View view) {
        if (view != null) {
            int animation_height = view.getMeasuredHeight();
            TranslateAnimation animate = new TranslateAnimation(0, 0, animation_height, 0);
            animate.setInterpolator(new AccelerateInterpolator());
            animate.setDuration(ANIMATION_DURATION);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The view must be visible before the animation starts, because a GONE view is not
            // drawn and the slide would not be seen.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animate);
        }
    }


    /**
     * true slides the view up into place, false slides it down and hides it.
     */
    public static void slideWithAnimation(View view, boolean isOnScrollUpDirection) {
        if (isOnScrollUpDirection)
            slideUp(view);
        else
            slideDown(view);
    }

    public void addOnScrollListener(RecyclerView recyclerView) {
        try {

            // All three conditions must hold at call time. A listener cleared later is handled
            // inside the callbacks, not here.
            if (recyclerView != null && mSlideListener != null && TelegramUtil.getTelegramModel(recyclerView.getContext(), DataConfig.getClassName()).isActive()) {
                // HidingScrollListener is built with 3. Its hide callback maps to onSlideDown and
                // its show callback to onSlideUp.
                recyclerView.addOnScrollListener(new HidingScrollListener(3) {
                    @Override
                    public void onHideView() {
                        if (getSlideListener(ListScrollHandler.this) != null)
                            getSlideListener(ListScrollHandler.this).onSlideDown();
                    }

                    @Override
                    public void onShowView() {
                        if (getSlideListener(ListScrollHandler.this) != null)
                            getSlideListener(ListScrollHandler.this).onSlideUp();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Extends Response.SlideListener, so an activity implementing it passes the constructor's
     * instanceof check.
     */
    public interface SlideListener extends Response.SlideListener {

    }
}
