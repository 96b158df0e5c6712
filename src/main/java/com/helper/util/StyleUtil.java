/*
 * Static styling helpers that convert dp to px, colour the status bar for day or night mode, and
 * build SpannableStrings that bold or colour parts of a text. The methods share no state. The span
 * helpers never return null; a null text is wrapped as "".
 */
package com.helper.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StyleUtil {

    /**
     * The result is a float and is not rounded; 8 dp on a screen of density 2.625 gives 21.0 px.
     */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Colours the status bar; in day mode its icons are drawn dark so they show on a light colour.
     */
    public static void setStatusBarColor(Activity activity, boolean isDayMode, int colorRes) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        // The bar colour takes effect only when the window draws the system bar background and the
        // status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // The light-status-bar flag exists from API 23, so older versions get only the colour. The
        // bit is set or masked out alone, which keeps the other system UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isDayMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * The text with the first occurrence of boldText in bold.
     */
    public static SpannableString spannableTextBold(String text, String boldText) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text != null && !TextUtils.isEmpty(boldText)) {
            // The match is case-sensitive: bolding "cat" in "Cat cat" spans index 4 to 7.
            int start = text.indexOf(boldText);
            if (start >= 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * The text with every occurrence of each of the words in the given colour.
     */
    public static SpannableString spannableText(String text, int color, String[] words) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || words == null) {
            return spannable;
        }
        // Each match gets its own span object, because setting an existing span again only moves
        // it.
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            int start = text.indexOf(word);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the match, so overlapping matches are
                // skipped: "aa" in "aaa" colours only 0 to 2.
                start = text.indexOf(word, start + word.length());
            }
        }
        return spannable;
    }
}
