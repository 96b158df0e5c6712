package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one package: its mock tests and the ids of the mocks the user has already
 * attempted.
 */
public class PackageInfo extends Package {

    @SerializedName("mock_info_list")
    @Expose
    private List<MockInfo> mockInfoList;
    @SerializedName("user_attempted_tests")
    @Expose
    private ArrayList<Integer> userAttemptedTests;

    public List<MockInfo> getMockInfoList() {
        return mockInfoList;
    }

    public ArrayList<Integer> getUserAttemptedTests() {
        return userAttemptedTests;
    }
}
