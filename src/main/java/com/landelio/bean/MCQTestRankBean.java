/*
 * A Gson-mapped pair read from the JSON keys rank and total. @Expose lets both fields through when
 * Gson is set to skip fields without that annotation.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's rank in a test among everyone who has taken it.
 */
public class MCQTestRankBean {

    @Expose
    @SerializedName("rank")
    private int userTestRank;
    @Expose
    @SerializedName("total")
    private int totalCount;

    public int getUserTestRank() {
        return userTestRank;
    }

    public void setUserTestRank(int userTestRank) {
        this.userTestRank = userTestRank;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
