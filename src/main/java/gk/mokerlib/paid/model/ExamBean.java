/*
 * Gson model of an exam the user can follow, Serializable so it can be passed between screens.
 * PaidHomeFragment keeps only the exams whose has_subscribe value is non-empty.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An exam the user can follow. A non-empty hasSubscribe marks it as selected.
 */
public class ExamBean implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("has_subscribe")
    @Expose
    private String hasSubscribe;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHasSubscribe() {
        return hasSubscribe;
    }

    /**
     * Setting an empty or null value makes the exam count as not followed on the home page.
     */
    public void setHasSubscribe(String hasSubscribe) {
        this.hasSubscribe = hasSubscribe;
    }
}
