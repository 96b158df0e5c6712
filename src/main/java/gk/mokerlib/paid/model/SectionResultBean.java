/*
 * Holds the ranks sent for one section together with the section itself, read-only after Gson
 * parses it.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's result of one section: the user's ranks and the section itself.
 */
public class SectionResultBean implements Serializable {

    @SerializedName("section_rank")
    @Expose
    private int sectionRank;
    /**
     * Both ranks are ints, so a missing key reads as 0, not as a real rank.
     */
    @SerializedName("section_state_rank")
    @Expose
    private int sectionStateRank;
    @SerializedName("category")
    @Expose
    private PaidTestCat paidTestCat;

    public int getSectionRank() {
        return sectionRank;
    }

    public int getSectionStateRank() {
        return sectionStateRank;
    }

    public PaidTestCat getPaidTestCat() {
        return paidTestCat;
    }
}
