/*
 * Sets its view's layout width to each animated value and requests layout, so an animator such as
 * ValueAnimator.ofInt(0, 200) widens the view frame by frame.
 */
package foundation.course.util;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewWidthUpdateListener(View view) {
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; a float animator would fail this cast.
        int animatedValue = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().width = animatedValue;
        view.requestLayout();
    }
}
