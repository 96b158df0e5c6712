/*
 * Shows only the bug-report layout and adds no state or other behaviour.
 */
package com.landelio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OneActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bug_report);
    }
}
