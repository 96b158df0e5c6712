/*
 * Fades a view in or out with an alpha animation and applies the requested visibility through
 * VisibilityAnimationListener when the animation ends.
 */
package foundation.course.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeAnimationUtil {
    public static void fadeView(View view, int visibility, int animationTime) {
        Animation animation;
        // View.VISIBLE fades in; any other value fades out. The duration is in milliseconds.
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(animationTime);
        // Visibility changes only at the end, so a view fading out stays laid out for the whole
        // fade. Example: GONE with 300 gives a 300 ms fade, then the view is removed.
        animation.setAnimationListener(new VisibilityAnimationListener(visibility, view));
        view.startAnimation(animation);
    }
}
