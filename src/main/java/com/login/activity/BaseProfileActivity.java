/*
 * Base for screens that show a single profile fragment inside a holder layout. After onCreate sets
 * the layout, a posted task asks the subclass for the fragment through getProfileFragment, gives
 * it the launching intent's extras as arguments and adds it under a fixed tag. Activity results
 * and permission results are then routed to the fragment carrying that tag, but only when it is a
 * BaseProfileFragment.
 */
package com.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.config.R;
import com.login.fragment.BaseProfileFragment;

public abstract class BaseProfileActivity extends AppCompatActivity {
    /**
     * Used both to add the fragment and to find it when forwarding results.
     */
    private final String fragmentTag = "BaseProfileFragment";

    public abstract Fragment getProfileFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_frag_holder);

        initFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(fragmentTag);
        if (f instanceof BaseProfileFragment)
            ((BaseProfileFragment) f).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(fragmentTag);
        if (f instanceof BaseProfileFragment)
            ((BaseProfileFragment) f).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initFragment() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // After a recreation the fragment manager already holds the tagged fragment, so
                // this stops a second copy being added.
                if (getSupportFragmentManager().findFragmentByTag(fragmentTag) != null)
                    return;

                Fragment f = getProfileFragment();

                f.setArguments(getIntent().getExtras());

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.content, f, fragmentTag);
                // Commits even if state was already saved, since the posted task may run after
                // that point.
                ft.commitAllowingStateLoss();
            }
        };
        // Posting defers the add until after onCreate returns.
        new Handler().post(runnable);
    }
}
