/*
 * Hosts a single NcertNewsUpdateFragment, passing the launch intent's extras as its arguments and
 * using the "title" extra as the toolbar title. Without extras it finishes at once.
 */
package com.dordalor.updates;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.R;

public class NcertNewsUpdatesActivity extends PageAdsAppCompactActivity {

	private String title;

	private void initFragment() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			// Posted through a Handler, so the fragment is added on a later pass of the main
			// looper, after onCreate has returned.
			Runnable mPendingRunnable = new Runnable() {
				@Override
				public void run() {
					final Fragment fragment = new NcertNewsUpdateFragment();
					fragment.setArguments(bundle);
					FragmentManager fragmentManager = getSupportFragmentManager();
					// A fragment already in the container, for example one restored after
					// recreation, is kept, so no duplicate is added.
					if (fragmentManager.findFragmentById(R.id.content) != null) return;
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.content, fragment);
					// Allows the delayed commit to go through even if the activity state has
					// already been saved.
					fragmentTransaction.commitAllowingStateLoss();
				}
			};
			new Handler().post(mPendingRunnable);
			setUpToolBar();
		} else finish();


	}

	private void setUpToolBar() {
		Toolbar toolbar = findViewById(com.landelio.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			if (!TextUtils.isEmpty(title)) supportActionBar.setTitle(title);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ncert_article_update);
		initFragment();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
