package foundation.course.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The app's reading of a category's "other_properties" JSON: where its tests live and how they
 * open. Absent keys keep the defaults below.
 */
public class OtherProperty implements Serializable {

    @SerializedName(value = "host", alternate = {"host_alias"})
    @Expose
    private String host;

    @SerializedName("cat_id")
    @Expose
    private int catId;

    @SerializedName(value = "is_see_ans", alternate = {"see_ans"})
    @Expose
    private boolean isSeeAns = false;

    @SerializedName("is_sub_cat")
    @Expose
    private boolean isSubCat = false;

    @SerializedName(value = "is_pyp", alternate = {"isPYP", "isPyp"})
    @Expose
    private boolean isPypType = false;

    /**
     * Null when the property names no host.
     */
    public String getHost() {
        return host;
    }

    public int getCatId() {
        return catId;
    }

    public boolean isSeeAns() {
        return isSeeAns;
    }

    public boolean isSubCat() {
        return isSubCat;
    }

    public boolean isPypType() {
        return isPypType;
    }
}
