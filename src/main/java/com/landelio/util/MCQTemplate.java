/*
 * Supplies the layout ids, colours and drawables the MCQ screens use, through one shared instance
 * obtained with get. The instance is rebuilt whenever the SDK's design differs from the one held
 * in selectedTheme, so the theme checks follow design changes. Most getters return one fixed
 * resource for every design; the bar colours come from an MCQTheme holding a default and a GK
 * resource. Some methods return resource ids and others resolved colours, and callers must not mix
 * them.
 */
package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.widget.ItemDecorationCardMargin;
import com.landelio.MCQTheme;
import com.landelio.R;

/**
 * The layouts, colours and drawables of the MCQ screens for the design set on the SDK.
 */
public class MCQTemplate extends MCQBaseTemplate {

    /**
     * Design values that the theme checks below compare with selectedTheme.
     */
    public static final int DESIGN_GK = 10002;
    public static final int DESIGN_SELF_STUDY = 10003;

    /**
     * Shared instance, replaced by get when the design changes.
     */
    private static MCQTemplate mcqTemplate;

    /**
     * The shared template, made again when the SDK's design has changed since.
     */
    public static MCQTemplate get() {
        // 7 is the default passed on when the SDK sets no design; a template built for a different
        // design is thrown away and made again.
        if (mcqTemplate == null || mcqTemplate.selectedTheme != MCQClassUtil.getMCQDesignType(7)) {
            mcqTemplate = new MCQTemplate();
        }
        return mcqTemplate;
    }

    public static boolean isGKTheme() {
        return get().isGKThemeSelected();
    }

    public static boolean isSelfStudyTheme() {
        return get().isSelfStudyThemeSelected();
    }

    public boolean isGKThemeSelected() {
        return selectedTheme == DESIGN_GK;
    }

    public boolean isSelfStudyThemeSelected() {
        return selectedTheme == DESIGN_SELF_STUDY;
    }

    public int getActivityLayoutInstruction() {
        return R.layout.mcq_activity_instruction;
    }

    public int getActivityLayoutCategory() {
        return R.layout.mcq_activity_mock_category;
    }

    public int getActivityLayoutResult() {
        return R.layout.mcq_activity_result;
    }

    public int getActivityLayoutBookmark() {
        return R.layout.mcq_activity_bookmark_list;
    }

    public int getActivityLayoutSelectCategory() {
        return R.layout.mcq_activity_select_category;
    }

    public int getActivityLayoutSpeedTest() {
        return R.layout.mcq_activity_speed_test;
    }

    public int getAdapterLayoutBookmark() {
        return R.layout.mcq_item_bookmark;
    }

    public int getAdapterLayoutQueCount(Boolean isGridView) {
        // A null flag counts as the list layout.
        return isGridView != null && isGridView ? R.layout.mcq_item_que_count_grid : R.layout.mcq_item_que_count_list;
    }

    public int getAdapterHeaderCategory() {
        return R.layout.mcq_item_mock_header;
    }

    public int getAdapterLayoutMockTest() {
        return R.layout.mcq_item_mock_test;
    }

    public int getAdapterLayoutCategory() {
        return R.layout.mcq_item_category;
    }

    public int getAdapterLayoutPerformanceList() {
        return R.layout.mcq_item_performance_list;
    }

    public int getAdapterLayoutResult() {
        return R.layout.mcq_item_result;
    }

    public int getAdapterLayoutSelectCategory() {
        return R.layout.mcq_item_select_category;
    }

    /**
     * A colour (not a resource id).
     */
    public int getActionBarColor(Context context) {
        // Resolved by getColor from an MCQTheme holding the default primary and the GK primary
        // resource.
        return getColor(context, new MCQTheme()
                .setMockDefault(R.color.colorPrimary)
                .setMockDesignGk(R.color.mcq_gk_color_primary));
    }

    public void setStatusBarColor(Activity activity) {
        // The status bar takes the same choice with the dark primary as default; the GK design
        // uses its primary colour for both bars.
        activity.getWindow().setStatusBarColor(getColor(activity, new MCQTheme()
                .setMockDefault(R.color.colorPrimaryDark)
                .setMockDesignGk(R.color.mcq_gk_color_primary)));
    }

    /**
     * A colour resource id.
     */
    public int getCardViewBookmarkColor() {
        // Callers resolve this id themselves, unlike the getters that take a Context and return
        // colours.
        return R.color.mcq_card_bookmark_color;
    }

    /**
     * A colour resource id.
     */
    public int getBgColorQueCount() {
        return R.color.mcq_que_count_bg_color;
    }

    public int getBgCardColorQueCount(Context context) {
        return ContextCompat.getColor(context, R.color.mcq_que_count_card_color);
    }

    /**
     * A colour resource id.
     */
    public int getBgColorQueCountResult() {
        return R.color.mcq_que_count_result_bg_color;
    }

    public int getBgCardColorQueCountResult(Context context) {
        return ContextCompat.getColor(context, R.color.mcq_que_count_result_card_color);
    }

    public int getColorAttempt(Context context) {
        return ContextCompat.getColor(context, R.color.mcq_category_attempt_color);
    }

    public int getColorResume(Context context) {
        return ContextCompat.getColor(context, R.color.mcq_category_resume_color);
    }

    public int getColorNotAttempt(Context context) {
        return ContextCompat.getColor(context, R.color.mcq_category_not_attempt_color);
    }

    public int getColorResult(Context context) {
        return ContextCompat.getColor(context, R.color.mcq_category_result_color);
    }

    public int getTestListCategoryColor(Context context) {
        return ContextCompat.getColor(context, R.color.mcq_category_name_color);
    }

    /**
     * The tint of an attempt label's background: the label's own colour.
     */
    public int getTestListAttemptColor(int color) {
        return color;
    }

    /**
     * The tint of a row's download icon: the colour of its attempt label.
     */
    public int getTestListDownloadColor(String attemptStatus, int color) {
        // attemptStatus does not affect the result.
        return color;
    }

    /**
     * A drawable resource id.
     */
    public int getDownloadIcon() {
        return R.drawable.ic_mcq_test_download;
    }

    public void addItemDecoration(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Each call adds one more decoration, and RecyclerView adds their offsets together, so
            // call it once per list.
            recyclerView.addItemDecoration(new ItemDecorationCardMargin(recyclerView.getContext()));
        }
    }

    /**
     * The position marker of a question number shows on the current question only.
     */
    public void setBackgroundQueCountBubble(View view, int answerState, boolean seeAnswer, boolean isCurrentPosition) {
        if (view != null) {
            // answerState and seeAnswer do not change the view; only the current position is
            // shown.
            view.setVisibility(isCurrentPosition ? View.VISIBLE : View.GONE);
        }
    }
}
