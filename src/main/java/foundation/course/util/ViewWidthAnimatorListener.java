/*
 * Update listener that writes each animated integer into its view's layout width in pixels and
 * requests layout so the new width shows.
 */
package foundation.course.util;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public ViewWidthAnimatorListener(View view) {
    this.view = view;
  }

  @Override // android.animation.ValueAnimator.AnimatorUpdateListener
  public final void onAnimationUpdate(ValueAnimator animation) {
    this.view.getLayoutParams().width = (Integer) animation.getAnimatedValue();
    this.view.requestLayout();
  }
}
