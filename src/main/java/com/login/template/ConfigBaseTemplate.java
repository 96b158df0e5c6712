/*
 * Resolves theme-dependent resource ids from a ConfigTemplateEntity and applies them to views. The
 * theme is read from LoginSdk when the object is built. Colors are turned from ids into values
 * through ContextCompat, with 0 and IGNORE_DESIGN meaning nothing to apply. The setters skip null
 * views and leave a view unchanged when nothing resolves, except the color filter helpers, which
 * then apply a zero filter.
 */
package com.login.template;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.login.LoginSdk;

public class ConfigBaseTemplate {

    /**
     * Sentinel for a resource or color that should not be applied; it is checked alongside 0
     * wherever a raw id or color reaches a view.
     */
    public static final int IGNORE_DESIGN = -99999999;

    /**
     * Read only in the constructor, so it reflects the design type at creation unless reassigned.
     */
    public int selectedTheme;

    public ConfigBaseTemplate() {
        selectedTheme = LoginSdk.getInstance().getDesignType();
    }

    /* -----------------------------
     * Resolvers
     * ----------------------------- */

    // Theme 1 uses the self-study resource when one is set.
    public int getResource(ConfigTemplateEntity entity) {
        // Example: with theme 2 the default id is returned even when a self-study id exists; with
        // theme 1 and a self-study id of 0 it also falls back to the default.
        if (selectedTheme != 1) {
            return entity.getDefault();
        }
        if (entity.getSelfStudy() != 0) {
            return entity.getSelfStudy();
        }
        return entity.getDefault();
    }

    /**
     * The layout, drawable and plain color resolvers return the same id as getResource and differ
     * only by name.
     */
    public int getLayout(ConfigTemplateEntity entity) {
        return getResource(entity);
    }

    public int getDrawable(ConfigTemplateEntity entity) {
        return getResource(entity);
    }

    public int getColor(ConfigTemplateEntity entity) {
        return getResource(entity);
    }

    /**
     * Returns a color value, not an id; 0 and IGNORE_DESIGN short-circuit to 0 before
     * ContextCompat is called, so callers can treat 0 as no color.
     */
    public int getColor(Context context, ConfigTemplateEntity entity) {
        int color = getColor(entity);
        if (color == 0 || color == IGNORE_DESIGN) return 0;
        return ContextCompat.getColor(context, color);
    }

    /* -----------------------------
     * UI helpers
     * ----------------------------- */

    public void setColorFilterBackground(View view, ConfigTemplateEntity entity) {
        if (view == null) return;

        // API 29 and above get a BlendModeColorFilter, older versions the PorterDuff overload,
        // both with SRC_ATOP; the background must be non-null or this throws.
        int color = getColor(view.getContext(), entity);
        if (color != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.getBackground()
                        .setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            } else {
                view.getBackground()
                        .setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            // With no color a zero filter is still applied with the same mode, replacing any
            // earlier tint rather than keeping it.
            color = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.getBackground()
                        .setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            } else {
                view.getBackground()
                        .setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public void setColorFilter(ImageView view, ConfigTemplateEntity entity) {
        if (view == null) return;
        int color = getColor(view.getContext(), entity);
        setColorFilter(view, color);
    }

    public void setColorFilter(ImageView view, int color) {
        if (view == null) return;

        // 0 or IGNORE_DESIGN calls setColorFilter(0), replacing any previous tint instead of
        // leaving it.
        if (color != 0 && color != IGNORE_DESIGN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.setColorFilter(
                        new BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                );
            } else {
                view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            view.setColorFilter(0);
        }
    }

    public void setTextColor(TextView view, ConfigTemplateEntity entity) {
        if (view == null) return;
        int color = getColor(view.getContext(), entity);
        setTextColor(view, color);
    }

    public void setTextColor(TextView view, int color) {
        // Unlike the filter helpers, the text color is left unchanged for 0 or IGNORE_DESIGN.
        if (view == null || color == 0 || color == IGNORE_DESIGN) return;
        view.setTextColor(color);
    }

    /* -----------------------------
     * View setters
     * ----------------------------- */

    public void setBackgroundResource(View view, ConfigTemplateEntity entity) {
        if (view == null) return;

        // Works on the raw resource id, not a resolved color, so both 0 and IGNORE_DESIGN must be
        // filtered here.
        int resId = getResource(entity);
        if (resId != 0 && resId != IGNORE_DESIGN) {
            view.setBackgroundResource(resId);
        }
    }

    public void setBackgroundColor(View view, ConfigTemplateEntity entity) {
        if (view == null) return;

        int color = getColor(view.getContext(), entity);
        // A resolved color of 0 leaves the background as it was.
        if (color != 0) {
            view.setBackgroundColor(color);
        }
    }

    public void setImageResource(ImageView view, ConfigTemplateEntity entity) {
        if (view == null) return;

        int resId = getResource(entity);
        if (resId != 0 && resId != IGNORE_DESIGN) {
            view.setImageResource(resId);
        }
    }
}
