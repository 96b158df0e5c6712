package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a bug report; isinsert is "Success" when it was saved.
 */
public class SuccessBean {

    @SerializedName("isinsert")
    @Expose
    private String isinsert;

    public String getIsinsert() {
        return isinsert;
    }
}
