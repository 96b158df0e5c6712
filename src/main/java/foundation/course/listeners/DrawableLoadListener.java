package foundation.course.listeners;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for loaded drawables.
 * Sets the loop count of matching drawables to one.
 */
public final class DrawableLoadListener implements RequestListener<Drawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Only GIF drawables are changed. Other drawables pass through as they are; returning
        // false lets Glide set the drawable on the view.
        if (resource instanceof GifDrawable) {
            ((GifDrawable) resource).setLoopCount(1);
        }
        return false;
    }
}
