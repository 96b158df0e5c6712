package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The state of an attempt, kept as JSON in the data column of its result row: the option chosen
 * for each question (0 for none), where the user is, the time spent, and once submitted the
 * counts and the score.
 */
public class MCQResultDataBean implements Serializable {

    @Expose
    @SerializedName("result_id")
    private long resultId;
    @Expose
    @SerializedName("answers")
    private ArrayList<Integer> answers = new ArrayList<>();
    /**
     * The right option of each question, kept with the answers for the result screen.
     */
    @Expose
    @SerializedName("correct_answers")
    private ArrayList<Integer> correctAnswers = new ArrayList<>();
    @Expose
    @SerializedName("position")
    private int position;
    /**
     * Milliseconds spent in the test.
     */
    @Expose
    @SerializedName("time_taken")
    private long timeTaken;
    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("correct")
    private int correct;
    @Expose
    @SerializedName("wrong")
    private int wrong;
    @Expose
    @SerializedName("skip")
    private int skip;
    @Expose
    @SerializedName("score")
    private double score;
    @Expose
    @SerializedName("max_score")
    private double maxScore;
    @Expose
    @SerializedName("is_submitted")
    private boolean isSubmitted;

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public ArrayList<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<Integer> answers) {
        this.answers = answers;
    }

    public ArrayList<Integer> getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(ArrayList<Integer> correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    /**
     * The option chosen for a question, 0 when none (or the question is past the list).
     */
    public int getAnswer(int position) {
        return answers != null && position < answers.size() && answers.get(position) != null ? answers.get(position) : 0;
    }
}
