/*
 * Shows a SectionClassFragment for the CategoryProperty passed as the cat_property extra, handing
 * it the whole intent bundle as arguments. The fragment is added in a task posted to the main
 * looper, so it runs after onCreate returns, while the action bar is set up right away from the
 * property's title. A missing or wrongly typed extra goes to StudyUtil.invalidProperty.
 */
package com.study.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordalor.util.BooksUtil;
import com.study.R;
import com.study.fragment.SectionClassFragment;
import com.study.model.CategoryProperty;
import com.study.util.StudyUtil;

public class SectionClassActivity extends AppCompatActivity {

    private CategoryProperty categoryType;

    private void initUi() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if ((bundle.getSerializable("cat_property")) instanceof CategoryProperty) {
                categoryType = (CategoryProperty) bundle.getSerializable("cat_property");
                if (categoryType != null) {
                    // Posting defers the transaction to a later turn of the main thread; by then
                    // the activity may be finishing or may have saved its state, which is why run
                    // checks both.
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Committing after state is saved would throw IllegalStateException,
                            // and a fragment already in R.id.content means one was restored or
                            // added earlier, so nothing is added twice.
                            if (!isFinishing() && !getSupportFragmentManager().isStateSaved()
                                    && getSupportFragmentManager().findFragmentById(R.id.content) == null) {
                                Fragment classesFragment = new SectionClassFragment();
                                classesFragment.setArguments(bundle);
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.add(R.id.content, classesFragment);
                                ft.commit();
                            }
                        }
                    };
                    handler.post(runnable);
                    // This runs before the posted task, and categoryType is already non-null when
                    // the title is read.
                    setUpToolBar();
                } else {
                    StudyUtil.invalidProperty(this);
                }

            } else {
                StudyUtil.invalidProperty(this);
            }
        } else {
            StudyUtil.invalidProperty(this);
        }
    }

    private void setUpToolBar() {
        // No toolbar is set here, so this is whatever action bar the activity's theme provides; a
        // null one skips all styling.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            BooksUtil.actionBarColor(this, actionBar);
            if (!TextUtils.isEmpty(categoryType.getTitle())) {
                actionBar.setTitle(categoryType.getTitle());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_activity_section_class);
        initUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
