/*
 * Keeps a collapsing toolbar's stored window insets in step with each inset dispatch. The toolbar
 * keeps the insets only when it fits system windows and otherwise stores null. It requests a new
 * layout only when that stored value changes.
 */
package app.insets;

import android.view.View;

import androidx.core.view.L_2;
import androidx.core.view.T_2;
import androidx.core.view.d0_2;
import androidx.core.view.y_2;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Objects;
import java.util.WeakHashMap;

public final class CollapsingInsetsListener implements y_2 {
    public Object collapsingToolbar;

    public CollapsingInsetsListener(final Object collapsingToolbar) {
        this.collapsingToolbar = collapsingToolbar;
    }

    @Override
    public final d0_2 c(View view, d0_2 insets) {
        // The held object must be a CollapsingToolbarLayout, or this cast throws
        // ClassCastException.
        final var cl = (CollapsingToolbarLayout) collapsingToolbar;
        final WeakHashMap<View, T_2> cl2 = L_2.a;
        final var cl3 = cl.getFitsSystemWindows() ? insets : null;
        // Comparing first means repeated dispatches of equal insets leave the toolbar as it is and
        // trigger no extra layout pass.
        if(!Objects.equals(cl.N, cl3)) {
            cl.N = cl3;
            cl.requestLayout();
        }
        return insets.a.c();
    }

    /**
     * This constructor leaves collapsingToolbar null, so c throws NullPointerException until the
     * field is assigned.
     */
    public CollapsingInsetsListener() {
    }
}
