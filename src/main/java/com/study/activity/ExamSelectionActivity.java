/*
 * Hosts the exam selection screen: StudySdk places it in R.id.container, and both the back icon
 * and any exam pick close the activity through onBackPressed.
 */
package com.study.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.study.R;
import com.study.StudySdk;

public class ExamSelectionActivity extends AppCompatActivity {

    private void initUi() {
        findViewById(R.id.iv_action_back).setOnClickListener(view -> onBackPressed());
        StudySdk.openExamSelectionOption(getSupportFragmentManager(), R.id.container,
                (fragment, position, model) -> onBackPressed());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_activity_exam_selection);
        initUi();
    }
}
