/*
 * Runs the base activity's setup, then immediately triggers back-press handling, so the screen
 * closes as soon as it opens.
 */
package gk.mokerlib.paid.activity;

import android.os.Bundle;

import com.midanix.AdsAppCompactActivity;

public class ShowFullAdActivity extends AdsAppCompactActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBackPressed();
    }
}
