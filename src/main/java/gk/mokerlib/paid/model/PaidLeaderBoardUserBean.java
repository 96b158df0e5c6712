/*
 * Holds one leaderboard row as Gson fills it from the JSON keys in the annotations; there are no
 * setters, so the values stay as parsed.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a leaderboard.
 */
public class PaidLeaderBoardUserBean {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo_url")
    @Expose
    private String photoUrl;
    @SerializedName("rank")
    @Expose
    private int rank;
    /**
     * Both marks fields are strings, so any sum or comparison needs a parse first; rank alone is
     * an int.
     */
    @SerializedName("total_marks")
    @Expose
    private String totalMarks;
    @SerializedName("out_of_marks")
    @Expose
    private String outOfMarks;

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getOutOfMarks() {
        return outOfMarks;
    }
}
