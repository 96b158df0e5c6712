/*
 * Holds the button's text view, helper and a flag fixed at construction, so the static handler
 * gets them alongside the clicked view.
 */
package com.login.prime;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener that forwards to {@link LibPrimeUsersCardUIUtil#onPrimeButtonClicked}.
 */
public final class UsersCardClickListener implements View.OnClickListener {

    public final boolean showFlag;
    public final LibPrimeUsersCardUIUtil helper;
    public final TextView textView;

    /**
     * The flag is stored as given and never changes, so every click passes the same value.
     */
    public UsersCardClickListener(TextView textView, LibPrimeUsersCardUIUtil helper, boolean showFlag) {
        this.showFlag = showFlag;
        this.helper = helper;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        LibPrimeUsersCardUIUtil.onPrimeButtonClicked(showFlag, helper, textView, v);
    }
}
