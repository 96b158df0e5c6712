package com.helper.widget;

import android.content.Context;

/**
 * Card margins for a vertical list, 8dp at the sides and 6dp between cards unless given (in dp).
 */
public class ItemDecorationCardMargin extends RecyclerViewCardMargin {

    public ItemDecorationCardMargin(Context context) {
        this(context, 8, 6);
    }

    public ItemDecorationCardMargin(Context context, int horizontalDp, int verticalDp) {
        super(context, horizontalDp, verticalDp);
    }
}
