/*
 * Holds one paid test category as Gson decodes it from a JSON response: each annotated field is
 * bound to the snake_case key in its @SerializedName, and the nested contents array becomes a list
 * of PaidQuestion. Two extra int counters have no JSON key annotation and are set by callers
 * through their setters. getClone gives a typed copy through Object.clone.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means Java serialization writes every non-transient field, including
 * the question list, which succeeds only if that list and its elements are serializable too.
 */
public class PaidTestCat implements Serializable, Cloneable {

    @SerializedName("category_type")
    @Expose
    private Integer categoryType;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private Object image;
    @SerializedName("instructions")
    @Expose
    private String instructions;
    @SerializedName("negetive_marking")
    @Expose
    private Double negetiveMarking;
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("quest_marks")
    @Expose
    private Double questMarks;
    @SerializedName("ranking")
    @Expose
    private Integer ranking;
    @SerializedName("test_markes")
    @Expose
    private Integer testMarkes;
    @SerializedName("test_time")
    @Expose
    private Integer testTime;
    @SerializedName("name_internal_use")
    @Expose
    private String nameInternalUse;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Filled from the JSON key contents rather than a key matching the field name, and left null
     * when that key is absent.
     */
    @SerializedName("contents")
    @Expose
    private List<PaidQuestion> paidQuestions;

    private int noOfQuestions;
    private int timeConsume = 0;

    public Integer getCategoryType() {
        return categoryType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Object getImage() {
        return image;
    }

    public String getInstructions() {
        return instructions;
    }

    public Double getNegetiveMarking() {
        return negetiveMarking;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Double getQuestMarks() {
        return questMarks;
    }

    public Integer getRanking() {
        return ranking;
    }

    public Integer getTestMarkes() {
        return testMarkes;
    }

    public Integer getTestTime() {
        return testTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setNegetiveMarking(Double negetiveMarking) {
        this.negetiveMarking = negetiveMarking;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setQuestMarks(Double questMarks) {
        this.questMarks = questMarks;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public void setTestMarkes(Integer testMarkes) {
        this.testMarkes = testMarkes;
    }

    public void setTestTime(Integer testTime) {
        this.testTime = testTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getTimeConsume() {
        return timeConsume;
    }

    public void setTimeConsume(int timeConsume) {
        this.timeConsume = timeConsume;
    }

    public List<PaidQuestion> getPaidQuestions() {
        return paidQuestions;
    }

    public void setPaidQuestions(List<PaidQuestion> paidQuestions) {
        this.paidQuestions = paidQuestions;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public String getNameInternalUse() {
        return nameInternalUse;
    }

    public void setNameInternalUse(String nameInternalUse) {
        this.nameInternalUse = nameInternalUse;
    }

    /**
     * Casts the Object returned by clone back to this type; CloneNotSupportedException is still
     * declared, so callers need a try block or throws clause.
     */
    public PaidTestCat getClone() throws CloneNotSupportedException {
        return (PaidTestCat) clone();
    }

    /**
     * Object.clone copies field references, not the objects behind them: the copy shares the same
     * paidQuestions list and image object, so changing that list through either instance shows in
     * both, while reassigning a field on one does not.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
