/*
 * Picasso transformation that redraws a bitmap as a rounded rectangle with the given corner
 * radius, inset by a margin on every side. Pixels outside that shape stay transparent in the new
 * ARGB bitmap.
 */
package com.login.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {

    private final int margin;
    private final int radius;

    public RoundedTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String key() {
        // Picasso uses this key to cache transformed images, so it includes both radius and
        // margin.
        return "rounded(radius="
                + radius
                + ", margin="
                + margin
                + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(
                source.getWidth(),
                source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Inset rectangle, e.g. a 240 by 240 source with margin 16 spans 16 to 224 on both axes.
        // The clamped shader paints each source pixel at its own position, so the edges are cut
        // off rather than scaled.
        RectF r = new RectF(
                margin,
                margin,
                source.getWidth() - margin,
                source.getHeight() - margin);
        canvas.drawRoundRect(r, radius, radius, paint);
        // Picasso requires the source to be recycled whenever a different bitmap is returned.
        if (source != output) source.recycle();
        return output;
    }
}
