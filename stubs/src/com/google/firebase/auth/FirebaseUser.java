/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): a user of the
 * local registry kept by the FirebaseAuth stand-in. Its accounts carry no display name and no photo.
 * getIdToken gives a made-up opaque token valid for an hour; sendEmailVerification sends no mail and
 * marks the e-mail verified at once (as if the link had been followed); delete removes the user.
 */
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser {
    final FirebaseAuth auth;
    final String uid;
    String email;
    String password;
    String phoneNumber;
    boolean anonymous;
    boolean emailVerified;
    String token;
    long tokenIssuedAt;
    long tokenExpiresAt;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return null;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return auth.getIdToken(this, forceRefresh);
    }

    @NonNull
    public Task<Void> sendEmailVerification() {
        return auth.sendEmailVerification(this);
    }

    @NonNull
    public Task<Void> delete() {
        return auth.delete(this);
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("uid", uid).put("email", email).put("password", password)
                .put("phoneNumber", phoneNumber).put("anonymous", anonymous).put("emailVerified", emailVerified);
    }

    static FirebaseUser fromJson(FirebaseAuth auth, JSONObject json) throws JSONException {
        FirebaseUser user = new FirebaseUser(auth, json.getString("uid"));
        user.email = json.optString("email", null);
        user.password = json.optString("password", null);
        user.phoneNumber = json.optString("phoneNumber", null);
        user.anonymous = json.optBoolean("anonymous");
        user.emailVerified = json.optBoolean("emailVerified");
        return user;
    }
}
