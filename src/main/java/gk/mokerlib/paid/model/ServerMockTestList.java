package gk.mokerlib.paid.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import gk.mokerlib.paid.util.DateTimeUtil;

/**
 * A mock test the user has attempted, as the server lists it; id is the mock id.
 */
public class ServerMockTestList {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("package_id")
    @Expose
    private int packageId;
    @SerializedName("package_title")
    @Expose
    private String packageTitle;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    /**
     * The server time shown as a readable date.
     */
    public String getUpdatedAt(Context context) {
        return DateTimeUtil.convertServerDateTime(updatedAt);
    }
}
