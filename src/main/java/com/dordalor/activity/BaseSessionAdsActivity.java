/*
 * Activity base extending PageAdsAppCompactActivity; its onStart override only calls the parent
 * implementation.
 */
package com.dordalor.activity;

import android.annotation.SuppressLint;

import com.midanix.PageAdsAppCompactActivity;

@SuppressLint("Registered")
public class BaseSessionAdsActivity extends PageAdsAppCompactActivity {


    @Override
    public void onStart() {
        super.onStart();
    }
}
