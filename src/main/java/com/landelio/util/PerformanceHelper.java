package com.landelio.util;

import com.landelio.bean.MCQTestEntity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Percentages and ratings of finished attempts.
 */
public class PerformanceHelper {

    /**
     * A whole percentage, rounded down; 0 when total is 0. 9 of 15 gives 60.
     */
    public static int calculatePercentage(int correct, int total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (correct * 100L / total);
    }

    /**
     * Fills the marks percent, the rating (one point per full 10 %, 0 to 10) and the readable time
     * of one attempt.
     */
    public static void processTestEntity(MCQTestEntity entity) {
        int percent = calculatePercentage(entity.getCorrectQuestCount(), entity.getTotalQuestCount());
        entity.setMarksPercent(percent);
        entity.setRatingCount(percent / 10);
        entity.setTimeTakenFormatted(getTimeFormatted(entity.getTimeTaken()));
    }

    /**
     * A rating of 0 to 10 shown on two bars of five stars: the first bar gets up to 5, the second
     * what is above 5. A rating of 7 gives 5 and 2.
     */
    public static float getValidRating(int ratingCount, boolean isFirstBar) {
        int rating = Math.max(0, Math.min(10, ratingCount));
        if (isFirstBar) {
            return Math.min(rating, 5);
        }
        return Math.max(rating - 5, 0);
    }

    /**
     * "mm:ss"; 125000 gives "02:05".
     */
    public static String getTimeFormatted(long timeInMillis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMillis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }
}
