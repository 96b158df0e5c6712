package com.landelio.listeners;

import android.widget.RelativeLayout;

/**
 * Set by the app: fills the rating card of the result screen.
 */
public interface MCQRatingListener {

    void setRatingView(RelativeLayout layout);
}
