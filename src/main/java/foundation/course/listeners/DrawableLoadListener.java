package foundation.course.listeners;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.e_2;

import h1.c_2;

/**
 * Glide listener for loaded drawables.
 * Sets the loop count of matching drawables to one.
 */
public final class DrawableLoadListener implements e_2<Drawable> {

    @Override
    public void a(Drawable resource) {
        // Only c_2 drawables are changed. Other drawables pass through as they are.
        if (resource instanceof c_2) {
            ((c_2) resource).g = 1;
        }
    }
}
