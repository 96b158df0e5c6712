/*
 * Declares the two sides of the result screen. The View is driven with display-ready strings, pie
 * chart slices, a ranking, question data and button and shimmer state. The Presenter is called
 * back with the time taken and with whether a resume is possible.
 */
package com.landelio.listeners;

import com.landelio.bean.MCQTestEntity;
import com.landelio.util.piechart.PieHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result screen and its presenter.
 */
public interface MCQResult {

    interface View {
        void onStartShimmerAnimation();

        void onStopShimmerAnimation();

        void onPlayingMode();

        void onHideBottomButtons();

        void isResumeAvailable(boolean isResumeAvailable);

        void onHandleRanking(String rank, String totalNoOfCandidates);

        void setChartBrief(ArrayList<PieHelper> list);

        void setChartAccuracy(ArrayList<PieHelper> list, String accuracy);

        void setChartScore(boolean showChart, ArrayList<PieHelper> list, String score);

        /**
         * Every count arrives as a String, so any number formatting happens in the caller before
         * this call.
         */
        void setDataInViews(String title, String correct, String wrong, String unattended, String scoreCount, String rankScore);

        void setTime(String time);

        void handleQueData(ArrayList<Integer> queList);

        void setReformEffect(List<MCQTestEntity> list);
    }

    interface Presenter {
        /**
         * Receives the time twice, as a long and as text, so the presenter gets both forms
         * together.
         */
        void onUpdateResult(long totalTimeLong, String timeTaken);

        void isResumeAvailable(boolean isResumeAvailable);
    }
}
