/*
 * Holds one result for the result screens. Gson fills only testResultBean from the reply's
 * test_result key; the summary and the time distribution are set afterwards through their setters
 * and stay null until then. Being Serializable lets the bean travel between screens, and Java
 * serialization needs the type of each non-null field to be Serializable as well.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A result as the result screens show it: the server's test result with the locally computed
 * summary and time distribution.
 */
public class ServerTestResultBean implements Serializable {

    @SerializedName("test_result")
    @Expose
    private TestResultBean testResultBean;
    /**
     * These two carry no SerializedName or Expose, so a Gson built to require Expose skips them;
     * otherwise they would match only reply keys named exactly like the fields.
     */
    private BaseResultBean baseResultBean;
    private TimeDistributionBean timeDistributionBean;

    public TestResultBean getTestResultBean() {
        return testResultBean;
    }

    public void setTestResultBean(TestResultBean testResultBean) {
        this.testResultBean = testResultBean;
    }

    public BaseResultBean getBaseResultBean() {
        return baseResultBean;
    }

    public void setBaseResultBean(BaseResultBean baseResultBean) {
        this.baseResultBean = baseResultBean;
    }

    public TimeDistributionBean getTimeDistributionBean() {
        return timeDistributionBean;
    }

    public void setTimeDistributionBean(TimeDistributionBean timeDistributionBean) {
        this.timeDistributionBean = timeDistributionBean;
    }
}
