package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One mock test of a package as the package details list it. A mock with a price above 0 is open
 * only when the server reports it as purchased for the user. The flags below the server fields
 * are filled from the local database.
 */
public class MockInfo implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("is_purchased")
    @Expose
    private boolean isPurchased;
    @SerializedName("ranking")
    @Expose
    private int ranking;
    @SerializedName("no_of_questions")
    @Expose
    private int noOfQuestions;
    @SerializedName("test_time")
    @Expose
    private int testTime;

    private int position;
    private boolean isDownloaded;
    private boolean isResume;
    private boolean isAttempted;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    /**
     * Locked: priced and not purchased.
     */
    public boolean isLocked() {
        return price > 0 && !isPurchased;
    }

    public int getRanking() {
        return ranking;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public int getTestTime() {
        return testTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }
}
