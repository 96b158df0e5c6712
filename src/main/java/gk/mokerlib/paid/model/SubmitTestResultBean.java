package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to an uploaded result: 0 when the user had no earlier attempt of the test.
 */
public class SubmitTestResultBean {

    @SerializedName("have_already_attempted")
    @Expose
    private int haveAlreadyAttempted;

    public int getHaveAlreadyAttempted() {
        return haveAlreadyAttempted;
    }
}
