/*
 * Expands and collapses a search bar when the search icon is tapped. The constructor finds the
 * container, the SearchView and two icons by view tag, styles the query field and registers itself
 * as the icon's click listener. Any view it does not find stays null, and each later step skips
 * it. The searchExpanded flag carries state between taps: expanding widens the container and
 * toggles the keyboard, while collapsing shrinks it and closes the keyboard.
 */
package foundation.course.util;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.study.util.KeyboardUtils;

import foundation.course.activity.MainActivity;

public final class SearchViewToggle implements View.OnClickListener {

    public final Activity activity;
    public final View searchContainer;
    public final SearchView searchView;
    /**
     * The bar starts collapsed, and the flag flips on each toggle tap that does not clear text.
     */
    public boolean searchExpanded = false;
    public final ImageView searchIcon, searchTagIcon;

    public SearchViewToggle(MainActivity activity) {
        this.activity = activity;
        // The views are found by tag, so the layout must set these exact tag strings.
        View rootView = activity.getWindow().getDecorView().getRootView();
        searchContainer = rootView.findViewWithTag("search_view");
        searchView = rootView.findViewWithTag("et_search");
        searchIcon = rootView.findViewWithTag("iv_search");
        searchTagIcon = rootView.findViewWithTag("iv_search_tag");


        // Hint and text colors come from fixed resource ids and are applied to the inner text
        // field below.
        int hintTextColor = ContextCompat.getColor(activity, 2131100796);
        int textColor = ContextCompat.getColor(activity, 2131100823);
        float textSizeInSp = 15;

        if (searchView != null) {
            // The inner text field is found through the appcompat R id, so this depends on
            // SearchView's own layout.
            @SuppressLint("RestrictedApi") SearchView.SearchAutoComplete searchSrcTextView = searchView.findViewById(R.id.search_src_text);
            if (searchSrcTextView != null) {
                searchSrcTextView.setTextColor(textColor);
                searchSrcTextView.setHintTextColor(hintTextColor);
                searchSrcTextView.setTextSize(textSizeInSp);
            }
        }

        if (searchIcon != null) {
            searchIcon.setOnClickListener(this);
        }
    }

    /**
     * Does nothing if the icon view was not found.
     */
    public void setIconVisible(boolean visible) {
        if (searchIcon != null) {
            searchIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a view tagged iv_search triggers the toggle.
        if (v.getTag() != null && v.getTag().equals("iv_search")) {
            if (searchView != null) {
                // Clearing comes first: while the bar is expanded, a non-empty query is emptied
                // and the bar stays open, so collapsing takes a second tap.
                if (searchExpanded && searchView.getQuery().length() > 0) {
                    //clear out text here;
                    searchView.setQuery("", false);
                    return;
                }
                searchExpanded = !searchExpanded;
                if (searchExpanded) {
                    if (searchTagIcon != null) {
                        FadeAnimationUtil.fadeView(searchTagIcon, View.VISIBLE, 0);
                    }
                    if (searchContainer != null) {
                        searchContainer.setVisibility(View.VISIBLE);
                        // Animates from the current width to the parent's measured width, for
                        // example from 150 to 1080, over 200 ms with easing out.
                        int initialWidth = searchContainer.getWidth();
                        View parent = (View) searchContainer.getParent();
                        int targetWidth = parent.getMeasuredWidth();
                        ValueAnimator animator = ValueAnimator.ofInt(initialWidth, targetWidth);
                        animator.setDuration(200L);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.addUpdateListener(new ViewWidthUpdateListener(searchContainer));
                        animator.start();
                    }
                    if (searchIcon != null) {
                        FadeAnimationUtil.fadeView(searchIcon, View.VISIBLE, 1000);
                        searchIcon.setImageResource(2131231254);
                    }
                    // Focus is requested at 400 ms, after the 200 ms widening has finished.
                    searchView.postDelayed(() -> searchView.requestFocus(), 400L);
                    KeyboardUtils.toggleKeyboardVisibility(activity);
                } else {
                    if (searchTagIcon != null) {
                        FadeAnimationUtil.fadeView(searchTagIcon, View.GONE, 400);
                    }
                    if (searchContainer != null) {
                        int initialWidth = searchContainer.getWidth();
                        // The bar always shrinks to 150, whatever its starting width.
                        int targetWidth = 150;
                        ValueAnimator animator = ValueAnimator.ofInt(initialWidth, targetWidth);
                        animator.setDuration(200L);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.addUpdateListener(new ViewWidthAnimatorListener(searchContainer));
                        animator.addListener(new HideOnAnimationEndListener(searchContainer));
                        animator.start();
                    }
                    if (searchIcon != null) {
                        searchIcon.setImageResource(2131231314);
                    }
                    // Clears focus and closes the keyboard, which undoes the focus request and
                    // keyboard toggle made when expanding.
                    searchView.clearFocus();
                    KeyboardUtils.forceCloseKeyboard(searchView);
                }
            }
        }
    }

}
