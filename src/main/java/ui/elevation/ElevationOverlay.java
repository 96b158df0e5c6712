/*
 * Tints colors by elevation using theme values read once in the constructor. blendWithElevation
 * blends the theme surface color over an opaque copy of the input, by a fraction that grows with
 * elevation divided by density. When that fraction is positive it adds a faint overlay color, and
 * it keeps the input's alpha.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlay
{

    /**
     * Math.round gives 5, used as the alpha out of 255 for the overlay color.
     */
    public static final int ELEVATION_SCALE = (int) Math.round(5.1000000000000005);

    public final boolean enabled;
    public final float density;
    public final int overlayColor;
    public final int surfaceAlpha;
    public final int surfaceColor;

    public ElevationOverlay(Context context)
    {
        boolean enabled = MaterialAttributes.resolveBoolean(context, 2130969063, false);
        int surfaceColor = MaterialColors.getColor(context, 2130969062, 0);
        int overlayColor = MaterialColors.getColor(context, 2130969061, 0);
        int surfaceAlpha = MaterialColors.getColor(context, 2130968893, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = enabled;
        this.surfaceColor = surfaceColor;
        this.overlayColor = overlayColor;
        this.surfaceAlpha = surfaceAlpha;
        this.density = density;
    }

    public final int blendWithElevation(float elevation, int color) {
        float min;
        float density = this.density;
        // Overlay strength grows logarithmically with elevation, capped at 1.
        if (!(density <= 0.0F) && !(elevation <= 0.0F)) {
            // Example: elevation 8 at density 2 gives ln(1 + 4) ≈ 1.609, times 4.5 plus 2 ≈ 9.24,
            // so a fraction of about 0.092.
            min = Math.min((((float) Math.log1p(elevation / density)) * 4.5F + 2.0F) / 100.0F, 1.0F);
        } else {
            // Zero or negative density or elevation gives no surface blend and no overlay.
            min = 0.0F;
        }
        int alpha = Color.alpha(color);
        int surface_alpha = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), surfaceColor, min);
        if (min > 0.0F && this.overlayColor != 0) {
            surface_alpha = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(this.overlayColor, ELEVATION_SCALE), surface_alpha);
        }
        // Restores the input's alpha, since the blend used an opaque copy.
        return ColorUtils.setAlphaComponent(surface_alpha, alpha);
    }
}
