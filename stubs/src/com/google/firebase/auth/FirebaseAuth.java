/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): signs in locally,
 * in-process, with no server. One instance per FirebaseApp keeps a registry of users (uid, e-mail,
 * password, phone number, flags) and the current user in the SharedPreferences of the app's context.
 * E-mail sign-up makes a user with a generated uid; sign-in checks e-mail and password (unknown
 * e-mail: FirebaseAuthInvalidUserException, wrong password: FirebaseAuthInvalidCredentialsException;
 * a second sign-up with one e-mail: FirebaseAuthUserCollisionException). Anonymous sign-in gives an
 * anonymous user. Phone credentials are checked against the code made up by
 * PhoneAuthProvider.verifyPhoneNumber. Results are completed Tasks.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final FirebaseApp app;
    private final SharedPreferences prefs;
    private final Map<String, FirebaseUser> users = new LinkedHashMap<>();
    /** Verification id -> {phone number, code}. */
    private final Map<String, String[]> sentCodes = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        prefs = app.getApplicationContext()
                .getSharedPreferences("firebase_auth_stand_in_" + app.getPersistenceKey(), Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString("users", "[]"));
            for (int i = 0; i < array.length(); i++) {
                FirebaseUser user = FirebaseUser.fromJson(this, array.getJSONObject(i));
                users.put(user.uid, user);
            }
        } catch (JSONException e) {
            users.clear();
        }
        currentUser = users.get(prefs.getString("currentUser", ""));
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance(@NonNull FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app.getName());
        if (auth == null || auth.app != app) {
            auth = new FirebaseAuth(app);
            INSTANCES.put(app.getName(), auth);
        }
        return auth;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @NonNull
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser != null && currentUser.anonymous) {
            return signIn(currentUser);
        }
        FirebaseUser user = newUser();
        user.anonymous = true;
        return signIn(user);
    }

    @NonNull
    public synchronized Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No user with the e-mail " + email));
        }
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Wrong password for " + email));
        }
        return signIn(user);
    }

    @NonNull
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        // Only a missing "@" is refused here, which is looser than Firebase, which also rejects a
        // password under six characters with FirebaseAuthWeakPasswordException; this stub takes
        // any password.
        if (!email.contains("@")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Not an e-mail address: " + email));
        }
        if (findByEmail(email) != null) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("A user with the e-mail " + email + " exists"));
        }
        FirebaseUser user = newUser();
        user.email = email;
        user.password = password;
        return signIn(user);
    }

    @NonNull
    public synchronized Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
            String[] sent = phoneCredential.verificationId == null ? null : sentCodes.get(phoneCredential.verificationId);
            if (sent == null) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Unknown verification id"));
            }
            if (!sent[1].equals(phoneCredential.smsCode)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Wrong verification code"));
            }
            FirebaseUser user = null;
            for (FirebaseUser candidate : users.values()) {
                if (sent[0].equals(candidate.phoneNumber)) {
                    user = candidate;
                    break;
                }
            }
            if (user == null) {
                user = newUser();
                user.phoneNumber = sent[0];
            }
            return signIn(user);
        }
        // PhoneAuthProvider makes the only credentials.
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Not a phone credential"));
    }

    @NonNull
    public synchronized Task<Void> sendPasswordResetEmail(@NonNull String email) {
        if (findByEmail(email) == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No user with the e-mail " + email));
        }
        // Nothing is mailed: the task succeeds for any e-mail in the registry, where Firebase
        // sends a reset link.
        return Tasks.forResult(null);
    }

    synchronized void codeSent(String verificationId, String phoneNumber, String code) {
        sentCodes.put(verificationId, new String[]{phoneNumber, code});
    }

    synchronized Task<GetTokenResult> getIdToken(FirebaseUser user, boolean forceRefresh) {
        if (!users.containsKey(user.uid)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("The user was deleted"));
        }
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || user.token == null || user.tokenExpiresAt - now < 300) {
            user.token = "stand-in-id-token-" + UUID.randomUUID();
            user.tokenIssuedAt = now;
            user.tokenExpiresAt = now + TOKEN_LIFETIME_SECONDS;
        }
        // Only these three claims are set, while a Firebase ID token also carries claims such as
        // iss, aud and auth_time.
        Map<String, Object> claims = new HashMap<>();
        claims.put("sub", user.uid);
        claims.put("iat", (int) user.tokenIssuedAt);
        claims.put("exp", (int) user.tokenExpiresAt);
        return Tasks.forResult(new GetTokenResult(user.token, claims));
    }

    synchronized Task<Void> sendEmailVerification(FirebaseUser user) {
        if (!users.containsKey(user.uid) || user.email == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No such user with an e-mail"));
        }
        user.emailVerified = true;
        save();
        return Tasks.forResult(null);
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        // No recent sign-in is needed here, while Firebase can fail the delete with
        // FirebaseAuthRecentLoginRequiredException.
        if (users.remove(user.uid) == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("The user was deleted"));
        }
        if (currentUser != null && currentUser.uid.equals(user.uid)) {
            currentUser = null;
        }
        save();
        return Tasks.forResult(null);
    }

    private FirebaseUser newUser() {
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""));
        users.put(user.uid, user);
        return user;
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        save();
        return Tasks.forResult(() -> user);
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (FirebaseUser user : users.values()) {
                array.put(user.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("users", array.toString())
                .putString("currentUser", currentUser == null ? null : currentUser.uid).apply();
    }
}
