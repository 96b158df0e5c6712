/*
 * Sends one CompoundButton listener to one of two places, chosen by the index given at
 * construction. Index 0 goes to LoginUserDataFragment.onFemaleCheckedChanged with the target cast
 * to that fragment. Any other index goes to the target Chip's field r, when it is non-null. The
 * target's type must match the index, or the cast fails.
 */
package com.login.fragment;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Routes checked-change events either to a {@link LoginUserDataFragment} or to a {@link Chip}'s
 * internal listener, depending on the index.
 */
public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {

    public final int index;
    public final Object target;

    public CheckedChangeRouter(final Object target, final int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (index) {
            case 0: {
                LoginUserDataFragment.onFemaleCheckedChanged(((LoginUserDataFragment)target), buttonView, isChecked);
                return;
            }
            default: {
                final CompoundButton.OnCheckedChangeListener listener = ((Chip)target).r;
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }

            }
        }
    }
}
