/*
 * Shows bookmarked questions from the launching intent one at a time, with prev and next buttons
 * that step through them. onCreate fills the list and looks up the views, then showQuestion
 * redraws every view for an index and stores that index in position, which onClick reads to choose
 * the neighbouring question. The right option is marked only by its text colour, and nothing can
 * be answered on this screen.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.helper.util.BaseUtil;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.midanix.AdsAppCompactActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows bookmarked questions (extra "data") one at a time from "position", each with its options,
 * the right one marked, and its explanation.
 */
public class MCQBookmarkViewActivity extends AdsAppCompactActivity implements View.OnClickListener {

    /**
     * Filled once in onCreate, and its order is the order the buttons step through.
     */
    private final ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
    /**
     * Index of the question on screen, kept in step by showQuestion.
     */
    private int position;
    private TextView tvQueCount, tvDirection, tvQuestion, tvDescription;
    private LinearLayout llOptions;
    private View btPrev, btNext;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bookmark_view);
        // Anything other than a List under "data" is ignored, which leaves the list empty so the
        // screen closes just below.
        Object data = getIntent().getSerializableExtra("data");
        if (data instanceof List) {
            list.addAll((List<MCQBaseMockTestBean>) data);
        }
        if (list.isEmpty()) {
            // Returning here skips the view lookups, so nothing below runs for a screen that is
            // closing.
            MCQUtil.showErrorToastAndFinish(this, Logger.getClassPath(getClass(), "onCreate"), "No Data");
            return;
        }
        position = getIntent().getIntExtra("position", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Bookmark Questions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tvQueCount = findViewById(R.id.tv_que_count);
        tvDirection = findViewById(R.id.tv_direction);
        tvQuestion = findViewById(R.id.tv_question);
        tvDescription = findViewById(R.id.tv_description);
        llOptions = findViewById(R.id.ll_options);
        btPrev = findViewById(R.id.bt_prev);
        btNext = findViewById(R.id.bt_next);
        btPrev.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // Clamps the start index into the list: with 5 questions, position 7 shows the fifth
        // question and -2 shows the first.
        showQuestion(Math.max(0, Math.min(position, list.size() - 1)));
    }

    private void showQuestion(int index) {
        position = index;
        MCQBaseMockTestBean question = list.get(index);
        // Shown 1-based, so index 0 of 12 reads "Question 1/12".
        tvQueCount.setText(String.format(Locale.ENGLISH, "Question %d/%d", index + 1, list.size()));
        tvDirection.setText(BaseUtil.fromHtml(question.getDirection()));
        tvDirection.setVisibility(TextUtils.isEmpty(question.getDirection()) ? View.GONE : View.VISIBLE);
        tvQuestion.setText(BaseUtil.fromHtml(question.getOptionQuestion()));
        // Old option rows are removed first, or each step would add rows below the previous
        // question's options.
        llOptions.removeAllViews();
        String[] options = question.getOptions();
        for (int i = 0; i < options.length; i++) {
            TextView tvOption = (TextView) LayoutInflater.from(this).inflate(R.layout.mcq_item_option, llOptions, false);
            // Labels run A, B, C and on from the index, so the third option gets "C. " before its
            // text.
            tvOption.setText(BaseUtil.fromHtml((char) ('A' + i) + ". " + options[i]));
            // getAnswerNumber is 1-based, hence i + 1: an answer number of 2 colours the B row.
            tvOption.setTextColor(ContextCompat.getColor(this, i + 1 == question.getAnswerNumber() ? R.color.mcq_correct_color : R.color.themeTextColor));
            llOptions.addView(tvOption);
        }
        tvDescription.setText(BaseUtil.fromHtml(question.getDescription()));
        tvDescription.setVisibility(TextUtils.isEmpty(question.getDescription()) ? View.GONE : View.VISIBLE);
        // The buttons are disabled at either end, and onClick checks the same bounds as well.
        btPrev.setEnabled(index > 0);
        btNext.setEnabled(index < list.size() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_prev && position > 0) {
            showQuestion(position - 1);
        } else if (v.getId() == R.id.bt_next && position < list.size() - 1) {
            showQuestion(position + 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            OnBackPressedCustom();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
