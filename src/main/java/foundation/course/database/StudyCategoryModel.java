/*
 * Holds a study category's extra text fields on top of the fields inherited from
 * BaseCategoryProperty. CategoryDAO_Impl writes each field to and reads it from the category_model
 * column of the same name, and Gson maps each one to a JSON key.
 */
package foundation.course.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.model.BaseCategoryProperty;

public class StudyCategoryModel extends BaseCategoryProperty {
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("deleted_at")
    private String deletedAt;
    @Expose
    @SerializedName("instructions")
    private String instructions;
    @Expose
    @SerializedName("negetive_marking")
    private String negetiveMarking;
    @Expose
    @SerializedName("quest_marks")
    private String questMarks;
    @Expose
    @SerializedName("test_markes")
    private String testMarkes;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Any getter may return null; the DAO then stores SQL NULL, and reading it back sets the field
     * to null again.
     */
    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getDeletedAt() {
        return this.deletedAt;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public String getNegetiveMarking() {
        return this.negetiveMarking;
    }

    public String getQuestMarks() {
        return this.questMarks;
    }

    public String getTestMarkes() {
        return this.testMarkes;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setNegetiveMarking(String negetiveMarking) {
        this.negetiveMarking = negetiveMarking;
    }

    public void setQuestMarks(String questMarks) {
        this.questMarks = questMarks;
    }

    public void setTestMarkes(String testMarkes) {
        this.testMarkes = testMarkes;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
