/*
 * Animation listener that applies a stored visibility to its view when the animation ends and
 * ignores start and repeat. FadeAnimationUtil uses it so a fade-out hides the view only after the
 * fade finishes.
 */
package foundation.course.util;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final int visibility;

    public VisibilityAnimationListener(int visibility, View view) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Any visibility value is applied as given, including VISIBLE after a fade-in.
        this.view.setVisibility(visibility);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
