package com.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the result server's sign-up and roll-number calls: the user it keeps ("app_user").
 */
public class LibLoginSignUpResponseFastResult {

    @SerializedName("app_user")
    private AppUser appUser;

    public AppUser getAppUser() {
        return appUser;
    }

    public static class AppUser {
        @SerializedName("uid")
        private String uid;
        @SerializedName("student_roll_no")
        private String studentRollNumber;

        public String getUid() {
            return uid;
        }

        public String getStudentRollNumber() {
            return studentRollNumber;
        }
    }
}
