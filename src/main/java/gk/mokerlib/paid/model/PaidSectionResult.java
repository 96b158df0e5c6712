/*
 * Holds the computed score of one section for display: counts, marks, preformatted strings and
 * chart data, all set through setters with no checks. Only the pie data is transient, so after
 * Java deserialization it is null and has to be rebuilt before the chart can show.
 */
package gk.mokerlib.paid.model;

import com.github.mikephil.charting.data.PieData;
import com.helper.model.base.BaseHelperAdModelClass;

import java.io.Serializable;

/**
 * The score of one section. Times and the score are already formatted. The pie data is for the
 * screen that computed it and is not serialized.
 */
public class PaidSectionResult extends BaseHelperAdModelClass implements Serializable {

    private String title;
    /**
     * Stored as given; nothing here checks it against any list.
     */
    private int position;
    /**
     * The three counts are set apart, so nothing here makes them add up to the section's question
     * count.
     */
    private int correct;
    private int wrong;
    private int unattended;
    /**
     * Marks are doubles so fractional values are kept; rounding is left to whoever formats the
     * score.
     */
    private double correctMarks;
    private double wrongMarks;
    /**
     * The time strings and score arrive already formatted, so they can be shown as is but not
     * summed without parsing.
     */
    private String correctAnsTime;
    private String wrongAnsTime;
    private String score;
    private String time;
    private String percentile;
    /**
     * Held by reference; the setter only stores it and redraws nothing by itself.
     */
    private transient PieData pieData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public int getUnattended() {
        return unattended;
    }

    public void setUnattended(int unattended) {
        this.unattended = unattended;
    }

    public double getCorrectMarks() {
        return correctMarks;
    }

    public void setCorrectMarks(double correctMarks) {
        this.correctMarks = correctMarks;
    }

    public double getWrongMarks() {
        return wrongMarks;
    }

    public void setWrongMarks(double wrongMarks) {
        this.wrongMarks = wrongMarks;
    }

    public String getCorrectAnsTime() {
        return correctAnsTime;
    }

    public void setCorrectAnsTime(String correctAnsTime) {
        this.correctAnsTime = correctAnsTime;
    }

    public String getWrongAnsTime() {
        return wrongAnsTime;
    }

    public void setWrongAnsTime(String wrongAnsTime) {
        this.wrongAnsTime = wrongAnsTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPercentile() {
        return percentile;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    public PieData getPieData() {
        return pieData;
    }

    public void setPieData(PieData pieData) {
        this.pieData = pieData;
    }
}
