package animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.study.util.ViewAnimationUtils;

/**
 * Frame listener of a height animation; kind picks what a frame does. Kind 1 (the grid collapse
 * in ViewAnimationUtils) writes the animated value as the view's height.
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;
    public final int kind;

    public HeightUpdateListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 1:
                ViewAnimationUtils.applyAnimatedHeight(view, animator);
                break;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
