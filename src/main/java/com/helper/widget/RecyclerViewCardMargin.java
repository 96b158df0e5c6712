/*
 * Converts the dp margins to px once in the constructor and gives every item the same offsets.
 * Each item adds space only below itself, so cards are one vertical margin apart.
 */
package com.helper.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Card margins for a list, in dp: horizontal on both sides of every item, vertical below every
 * item, and top above the first one.
 */
public class RecyclerViewCardMargin extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;
    private final int top;

    public RecyclerViewCardMargin(Context context, int horizontalDp, int verticalDp) {
        this(context, horizontalDp, verticalDp, verticalDp);
    }

    public RecyclerViewCardMargin(Context context, int horizontalDp, int verticalDp, int topDp) {
        horizontal = toPx(context, horizontalDp);
        vertical = toPx(context, verticalDp);
        top = toPx(context, topDp);
    }

    private static int toPx(Context context, int dp) {
        // Rounds to whole px: 6 dp at density 2.75 is 16.5 and becomes 17.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontal;
        outRect.right = horizontal;
        outRect.bottom = vertical;
        // An item without an adapter position (-1) gets no top margin either.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? top : 0;
    }
}
