/*
 * Handles a click either by showing a prime dialog from an embedded view or by hiding a course
 * layout and recording that it is hidden.
 */
package com.login.prime;

import android.view.View;
import android.widget.RelativeLayout;

import foundation.course.util.CourseStateHolder;

/**
 * The {@code kind} field selects which handler {@code onClick} delegates to.
 */
public final class PrimeVisibilityClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final View view;

    public PrimeVisibilityClickListener(View view, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        switch (kind) {
            case 0:
                LibPrimeUtil.showPrimeDialogFromEmbed((LibPrimeUtil) target, view, clicked);
                return;
            // The holder's flag is cleared before the layout is hidden, keeping state and view in
            // step; the stored view must be a RelativeLayout or the cast throws.
            default:
                ((CourseStateHolder) target).isVisible = false;
                ((RelativeLayout) view).setVisibility(View.GONE);
                return;
        }
    }
}
