package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One metric compared across the user, the topper and the average; times are in milliseconds.
 */
public class CompareBean {

    @SerializedName("user_val")
    @Expose
    private float userVal;
    @SerializedName("max_val")
    @Expose
    private float maxVal;
    @SerializedName("avg_val")
    @Expose
    private String avgVal;
    @SerializedName("topper_image")
    @Expose
    private String topperImage;

    public float getUserVal() {
        return userVal;
    }

    public float getMaxVal() {
        return maxVal;
    }

    public String getAvgVal() {
        return avgVal;
    }

    public String getTopperImage() {
        return topperImage;
    }
}
