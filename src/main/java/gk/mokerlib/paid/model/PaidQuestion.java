/*
 * Holds one question of a paid mock test as Gson parses it: every shown text comes twice, once for
 * English and once for Hindi, while the type, marks, multiple-choice key and image are kept once
 * for both. The caller picks the Eng or Hin getters for the language in use; nothing here switches
 * language or checks that the two sets agree. Four fields without JSON keys carry the bookmark
 * context and are filled through their setters. Every accessor reads or writes its field directly,
 * with no validation.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.model.base.BaseHelperAdModelClass;

import java.io.Serializable;

/**
 * One question of a paid mock test, in English and Hindi. Question types: 1 single choice, 2
 * subjective (numeric answer), 3 multiple choice. optionAnswer is one-based (2 is the second
 * option) and multiMcqAnswer is a comma list of one-based options, e.g. "1,3".
 */
public class PaidQuestion extends BaseHelperAdModelClass implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * An int, so it reads as 0 when its key is absent.
     */
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    /**
     * An Integer, not an int, so it is null when the key is absent; comparing it with an int
     * literal unboxes it and then throws NullPointerException.
     */
    @SerializedName("quest_type")
    @Expose
    private Integer questType;
    /**
     * Read as sent; nothing in this class orders questions by it.
     */
    @SerializedName("ranking")
    @Expose
    private int ranking;
    /**
     * Both mark fields are doubles, so fractional values such as 0.25 survive parsing.
     */
    @SerializedName("quest_marks")
    @Expose
    private double questMarks;
    @SerializedName("quest_negitive")
    @Expose
    private double questNegitive;
    /**
     * One key for both languages, unlike the single-choice answer, which has an Eng and a Hin
     * copy.
     */
    @SerializedName("multi_mcq_answer")
    @Expose
    private String multiMcqAnswer;
    /**
     * One image for both languages; null when its key is absent.
     */
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * English block: each field here has a Hindi twin below with the same role, and the two are
     * parsed from separate keys, so one language can be filled while the other is null.
     */
    @SerializedName("title_eng")
    @Expose
    private String titleEng;
    @SerializedName("description_eng")
    @Expose
    private String descriptionEng;
    @SerializedName("option_question_eng")
    @Expose
    private String optionQuestionEng;
    /**
     * Gson leaves it at 0 when the key is missing; since options are one-based, 0 matches no
     * option.
     */
    @SerializedName("option_answer_eng")
    @Expose
    private int optionAnswerEng;
    @SerializedName("answer_description_eng")
    @Expose
    private String answerDescriptionEng;
    /**
     * Five fixed option slots, numbered to match the one-based answers; later slots are null when
     * their keys are absent.
     */
    @SerializedName("option1_eng")
    @Expose
    private String option1Eng;
    @SerializedName("option2_eng")
    @Expose
    private String option2Eng;
    @SerializedName("option3_eng")
    @Expose
    private String option3Eng;
    @SerializedName("option4_eng")
    @Expose
    private String option4Eng;
    @SerializedName("option5_eng")
    @Expose
    private String option5Eng;
    /**
     * The subjective answer is text even when numeric, so comparing it with a typed answer needs a
     * string or parsed-number comparison chosen by the caller.
     */
    @SerializedName("subjective_answer_eng")
    @Expose
    private String subjectiveAnswerEng;

    /**
     * Hindi block, parsed from the _hin keys in the same layout as the English block.
     */
    @SerializedName("title_hin")
    @Expose
    private String titleHin;
    @SerializedName("description_hin")
    @Expose
    private String descriptionHin;
    @SerializedName("option_question_hin")
    @Expose
    private String optionQuestionHin;
    /**
     * Stored apart from optionAnswerEng; nothing here keeps the two answer keys equal.
     */
    @SerializedName("option_answer_hin")
    @Expose
    private int optionAnswerHin;
    @SerializedName("answer_description_hin")
    @Expose
    private String answerDescriptionHin;
    @SerializedName("option1_hin")
    @Expose
    private String option1Hin;
    @SerializedName("option2_hin")
    @Expose
    private String option2Hin;
    @SerializedName("option3_hin")
    @Expose
    private String option3Hin;
    @SerializedName("option4_hin")
    @Expose
    private String option4Hin;
    @SerializedName("option5_hin")
    @Expose
    private String option5Hin;
    @SerializedName("subjective_answer_hin")
    @Expose
    private String subjectiveAnswerHin;

    /**
     * Set only on bookmarked copies: the mock, section and date the bookmark belongs to.
     */
    private int mockId;
    private int secId;
    private String secName;
    /**
     * Kept as an unparsed string, so sorting bookmarks by it compares text, not dates.
     */
    private String createdAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the boxed value unchanged, so a missing type reaches the caller as null, not as 0.
     */
    public Integer getQuestType() {
        return questType;
    }

    public void setQuestType(Integer questType) {
        this.questType = questType;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public double getQuestMarks() {
        return questMarks;
    }

    public void setQuestMarks(double questMarks) {
        this.questMarks = questMarks;
    }

    public double getQuestNegitive() {
        return questNegitive;
    }

    public void setQuestNegitive(double questNegitive) {
        this.questNegitive = questNegitive;
    }

    public String getMultiMcqAnswer() {
        return multiMcqAnswer;
    }

    public void setMultiMcqAnswer(String multiMcqAnswer) {
        this.multiMcqAnswer = multiMcqAnswer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * English getters return the parsed field as is, null when its key was absent.
     */
    public String getTitleEng() {
        return titleEng;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    public String getDescriptionEng() {
        return descriptionEng;
    }

    public void setDescriptionEng(String descriptionEng) {
        this.descriptionEng = descriptionEng;
    }

    public String getOptionQuestionEng() {
        return optionQuestionEng;
    }

    public void setOptionQuestionEng(String optionQuestionEng) {
        this.optionQuestionEng = optionQuestionEng;
    }

    public int getOptionAnswerEng() {
        return optionAnswerEng;
    }

    public void setOptionAnswerEng(int optionAnswerEng) {
        this.optionAnswerEng = optionAnswerEng;
    }

    public String getAnswerDescriptionEng() {
        return answerDescriptionEng;
    }

    public void setAnswerDescriptionEng(String answerDescriptionEng) {
        this.answerDescriptionEng = answerDescriptionEng;
    }

    public String getOption1Eng() {
        return option1Eng;
    }

    public void setOption1Eng(String option1Eng) {
        this.option1Eng = option1Eng;
    }

    public String getOption2Eng() {
        return option2Eng;
    }

    public void setOption2Eng(String option2Eng) {
        this.option2Eng = option2Eng;
    }

    public String getOption3Eng() {
        return option3Eng;
    }

    public void setOption3Eng(String option3Eng) {
        this.option3Eng = option3Eng;
    }

    public String getOption4Eng() {
        return option4Eng;
    }

    public void setOption4Eng(String option4Eng) {
        this.option4Eng = option4Eng;
    }

    public String getOption5Eng() {
        return option5Eng;
    }

    public void setOption5Eng(String option5Eng) {
        this.option5Eng = option5Eng;
    }

    public String getSubjectiveAnswerEng() {
        return subjectiveAnswerEng;
    }

    public void setSubjectiveAnswerEng(String subjectiveAnswerEng) {
        this.subjectiveAnswerEng = subjectiveAnswerEng;
    }

    /**
     * Hindi getters return null when the Hindi keys were absent, so callers showing Hindi need a
     * fallback or a null check.
     */
    public String getTitleHin() {
        return titleHin;
    }

    public void setTitleHin(String titleHin) {
        this.titleHin = titleHin;
    }

    public String getDescriptionHin() {
        return descriptionHin;
    }

    public void setDescriptionHin(String descriptionHin) {
        this.descriptionHin = descriptionHin;
    }

    public String getOptionQuestionHin() {
        return optionQuestionHin;
    }

    public void setOptionQuestionHin(String optionQuestionHin) {
        this.optionQuestionHin = optionQuestionHin;
    }

    public int getOptionAnswerHin() {
        return optionAnswerHin;
    }

    public void setOptionAnswerHin(int optionAnswerHin) {
        this.optionAnswerHin = optionAnswerHin;
    }

    public String getAnswerDescriptionHin() {
        return answerDescriptionHin;
    }

    public void setAnswerDescriptionHin(String answerDescriptionHin) {
        this.answerDescriptionHin = answerDescriptionHin;
    }

    public String getOption1Hin() {
        return option1Hin;
    }

    public void setOption1Hin(String option1Hin) {
        this.option1Hin = option1Hin;
    }

    public String getOption2Hin() {
        return option2Hin;
    }

    public void setOption2Hin(String option2Hin) {
        this.option2Hin = option2Hin;
    }

    public String getOption3Hin() {
        return option3Hin;
    }

    public void setOption3Hin(String option3Hin) {
        this.option3Hin = option3Hin;
    }

    public String getOption4Hin() {
        return option4Hin;
    }

    public void setOption4Hin(String option4Hin) {
        this.option4Hin = option4Hin;
    }

    public String getOption5Hin() {
        return option5Hin;
    }

    public void setOption5Hin(String option5Hin) {
        this.option5Hin = option5Hin;
    }

    public String getSubjectiveAnswerHin() {
        return subjectiveAnswerHin;
    }

    public void setSubjectiveAnswerHin(String subjectiveAnswerHin) {
        this.subjectiveAnswerHin = subjectiveAnswerHin;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public int getSecId() {
        return secId;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }

    public String getSecName() {
        return secName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
