/*
 * Gson reads this bean from the server's result reply. Every count and mark arrives as text, so
 * callers must parse it before doing arithmetic, for example with SupportUtil.stringToFloat, which
 * turns null or non-numeric text into 0. Being Serializable lets it ride inside
 * ServerTestResultBean between screens.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The server's result of a test. rawData, when present, is the uploaded result (a PaidResult in
 * JSON) and is scored again on the device.
 */
public class TestResultBean implements Serializable {

    @SerializedName("total_marks")
    @Expose
    private String totalMarks;
    @SerializedName("max_value")
    @Expose
    private String maxValue;
    @SerializedName("correct_answer")
    @Expose
    private String correctAnswer;
    @SerializedName("wrong_answer")
    @Expose
    private String wrongAnswer;
    @SerializedName("unattempt_questions")
    @Expose
    private String unattemptQuestions;
    @SerializedName("raw_data")
    @Expose
    private String rawData;
    /**
     * Null when the reply has no section_result key, so check it before iterating.
     */
    @SerializedName("section_result")
    @Expose
    private List<SectionResultBean> sectionResultBeen;

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getWrongAnswer() {
        return wrongAnswer;
    }

    public String getUnattemptQuestions() {
        return unattemptQuestions;
    }

    public String getRawData() {
        return rawData;
    }

    public List<SectionResultBean> getSectionResultBeen() {
        return sectionResultBeen;
    }
}
