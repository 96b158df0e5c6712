/*
 * Resolves theme resource ids for the design type chosen at construction and applies them to views
 * as backgrounds, images, text colors and tint filters. Each MCQTheme carries one resource per
 * design plus a default, and getResource picks one of them. The color paths turn that id into an
 * actual color through ContextCompat. The setters leave the view alone when the result is 0 or
 * IGNORE_DESIGN. getColor, getDrawable and getLayout all just call getResource, so the kind of id
 * returned depends only on what the theme holds.
 */
package com.landelio.util;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.landelio.MCQTheme;

public class MCQBaseTemplate {

    /**
     * Marker id meaning that the view should be left as it is; the setters and getColor(Context,
     * MCQTheme) treat it the same as 0.
     */
    public static final int IGNORE_DESIGN = -99999999;
    /**
     * Read once in the constructor from MCQClassUtil.getMCQDesignType(7). It is public, so it can
     * be changed after construction.
     */
    public int selectedTheme;

    public MCQBaseTemplate() {
        this.selectedTheme = MCQClassUtil.getMCQDesignType(7);
    }

    public int getColor(MCQTheme data) {
        return getResource(data);
    }

    public int getDrawable(MCQTheme data) {
        return getResource(data);
    }

    public int getLayout(MCQTheme data) {
        return getResource(data);
    }

    // Picks the theme's resource for the selected design, falling back to the default one
    public int getResource(MCQTheme data){
        // Each of the four listed design codes falls through to the default when its own slot is
        // 0, and any other code goes straight to the default. Example: selectedTheme 191 with
        // getMockEnglishVocub() 0 returns getMockDefault().
        switch (selectedTheme) {
            case 1009:
                if (data.getMockHeader() != 0) {
                    return data.getMockHeader();
                }
                break;
            case 191:
                if (data.getMockEnglishVocub() != 0) {
                    return data.getMockEnglishVocub();
                }
                break;
            case 10002:
                if (data.getMockDesignGk() != 0) {
                    return data.getMockDesignGk();
                }
                break;
            case 10003:
                if (data.getMockDesignSelfStudy() != 0) {
                    return data.getMockDesignSelfStudy();
                }
                break;
            default:
                return data.getMockDefault();
        }
        return data.getMockDefault();
    }

    public void setBackgroundColor(View view, MCQTheme data) {
        if (view == null) return;
        int color = getColor(view.getContext(), data);
        // getColor(Context, ...) has already mapped both 0 and IGNORE_DESIGN to 0, so a 0 here
        // keeps the current background.
        if (color != 0) {
            view.setBackgroundColor(color);
        }
    }

    public void setBackgroundResource(View view, MCQTheme data) {
        if (view == null) return;
        int drawable = getResource(data);
        if (drawable != 0 && drawable != IGNORE_DESIGN) {
            view.setBackgroundResource(drawable);
        }
    }

    public int getColor(Context context, MCQTheme data) {
        int color = getColor(data);
        if (color != 0 && color != IGNORE_DESIGN) {
            // The id is a color resource; ContextCompat resolves it to the ARGB value that the
            // views take.
            return ContextCompat.getColor(context, color);
        }
        return 0;
    }

    public void setColorFilter(ImageView view, MCQTheme data) {
        if (view == null) return;
        setColorFilter(view, getColor(view.getContext(), data));
    }

    public void setColorFilter(ImageView view, int color) {
        if (view == null) return;
        if (color != 0 && color != IGNORE_DESIGN) {
            // API 29 and above use BlendModeColorFilter, and older versions use the PorterDuff
            // overload; both tint with SRC_ATOP.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) view.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
             else view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            // With no usable color, a filter built from color 0 is set, which replaces any earlier
            // tint instead of keeping it.
            view.setColorFilter(0);
        }
    }

    public void setColorFilterBackground(View view, MCQTheme data) {
        if (view == null) return;
        int color = getColor(view.getContext(), data);
        // Unlike setColorFilter, this tints the view's background drawable rather than the view
        // itself, and the else branch sets color 0 on that drawable.
        if (color != 0) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Drawable background = view.getBackground();
                background.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            }
            else view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Drawable background = view.getBackground();
                background.setColorFilter(new BlendModeColorFilter(0, BlendMode.SRC_ATOP));
            }
            else view.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setImageResource(ImageView view, MCQTheme data) {
        if (view == null) return;
        int drawable = getResource(data);
        if (drawable != 0 && drawable != IGNORE_DESIGN) {
            view.setImageResource(drawable);
        }
    }

    public void setTextColor(TextView view, MCQTheme data) {
        if (view == null) return;
        setTextColor(view, getColor(view.getContext(), data));
    }

    public void setTextColor(TextView view, int color) {
        if (view == null) return;
        // Expects a color that is already resolved, not a resource id, as the overload above
        // supplies.
        if (color != 0 && color != IGNORE_DESIGN) {
            view.setTextColor(color);
        }
    }
}
