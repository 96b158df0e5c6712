package com.login.model;

/**
 * The stored user's name and e-mail, read from the login preferences.
 */
public class UserProfile {

    private final String userName;
    private final String emailId;

    public UserProfile(String userName, String emailId) {
        this.userName = userName;
        this.emailId = emailId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }
}
