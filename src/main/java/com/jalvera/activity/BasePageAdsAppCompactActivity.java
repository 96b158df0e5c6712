package com.jalvera.activity;

import com.midanix.PageAdsAppCompactActivity;

/**
 * Base of the editorial screens that page through categories and articles; each one counts as a
 * page for the ads like every other content screen.
 */
public class BasePageAdsAppCompactActivity extends PageAdsAppCompactActivity {
}
