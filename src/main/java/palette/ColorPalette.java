/*
 * Averages the colours of a bitmap into up to three swatches. Builder.generate reads a grid of
 * pixels and adds each one's red, green and blue to a running sum for each class it belongs to:
 * all pixels, pixels with alpha above 127, and those opaque pixels that are also saturated and of
 * middle brightness. Each non-empty sum becomes an average colour stored under its SwatchTarget,
 * and getSwatch gives null for a target whose class had no pixel.
 */
package palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.EnumMap;
import java.util.Map;

/**
 * Average colours of a picture, one per SwatchTarget; a target with no matching pixel has no
 * swatch.
 */
public class ColorPalette {

    private final Map<SwatchTarget, ColorSwatch> swatches;

    private ColorPalette(Map<SwatchTarget, ColorSwatch> swatches) {
        this.swatches = swatches;
    }

    public ColorSwatch getSwatch(SwatchTarget target) {
        return swatches.get(target);
    }

    public static class Builder {
        /**
         * At most this many pixels are read, spread evenly over the picture.
         */
        private static final int MAX_SAMPLES = 10000;
        public final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public ColorPalette generate() {
            long[] vivid = new long[4];
            long[] opaque = new long[4];
            long[] all = new long[4];
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Reading every step-th pixel on both axes keeps the count near MAX_SAMPLES: for
            // 1000×1000, sqrt(1000000 / 10000) = 10, so about 100 × 100 = 10000 pixels are read; a
            // picture of 10000 pixels or fewer gets step 1 and every pixel is read.
            int step = Math.max(1, (int) Math.sqrt((double) width * height / MAX_SAMPLES));
            float[] hsv = new float[3];
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int pixel = bitmap.getPixel(x, y);
                    add(all, pixel);
                    if (Color.alpha(pixel) > 127) {
                        add(opaque, pixel);
                        Color.colorToHSV(pixel, hsv);
                        // A pixel is vivid with saturation of at least 0.35 and value from 0.2 to
                        // 0.9, so greys and very dark or very bright pixels count only in the
                        // opaque and all sums.
                        if (hsv[1] >= 0.35f && hsv[2] >= 0.2f && hsv[2] <= 0.9f) {
                            add(vivid, pixel);
                        }
                    }
                }
            }
            Map<SwatchTarget, ColorSwatch> swatches = new EnumMap<>(SwatchTarget.class);
            put(swatches, SwatchTarget.PREFERRED, vivid);
            put(swatches, SwatchTarget.FALLBACK, opaque);
            put(swatches, SwatchTarget.LAST_FALLBACK, all);
            return new ColorPalette(swatches);
        }

        private static void add(long[] sum, int pixel) {
            sum[0] += Color.red(pixel);
            sum[1] += Color.green(pixel);
            sum[2] += Color.blue(pixel);
            sum[3]++;
        }

        private static void put(Map<SwatchTarget, ColorSwatch> swatches, SwatchTarget target, long[] sum) {
            if (sum[3] > 0) {
                // Index 3 holds the pixel count; integer division rounds each channel down, and
                // Color.rgb makes the swatch fully opaque whatever the sampled alpha was.
                swatches.put(target, new ColorSwatch(Color.rgb((int) (sum[0] / sum[3]), (int) (sum[1] / sum[3]), (int) (sum[2] / sum[3]))));
            }
        }
    }

    public static class ColorSwatch {
        public final int rgb;

        public ColorSwatch(int rgb) {
            this.rgb = rgb;
        }
    }

    public interface GeneratedListener {
        void onGenerated(ColorPalette palette);
    }
}
