/*
 * Hosts a login screen whose three buttons, wired in onCreate, start Firebase anonymous sign-in,
 * pass the current Firebase user to updateUI, or force a refresh of the current user's ID token
 * and log the outcome. The FirebaseAuth instance is fetched in onCreate and shared by every path
 * and by onStart, so none of them may run before it is set. Each path ends in updateUI or a log
 * line.
 */
package com.login.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.config.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

public class AnonymousAuthActivity extends AppCompatActivity {

    private final static String TAG = "AnonymousAuth";

    private FirebaseAuth mAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_login_anonymous);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Each button forwards through a small handler that ignores the clicked view and calls the
        // matching method.
        findViewById(R.id.btn_login).setOnClickListener(v -> handleAnonymousClick(v));
        findViewById(R.id.btn_login_google).setOnClickListener(v -> handleGoogleClick(v));
        findViewById(R.id.btn_login_google_t).setOnClickListener(v -> handleGoogleAsyncClick(v));
    }

    private void handleAnonymousClick(View v) {
        signInAnonymously();
    }

    private void handleGoogleClick(View v) {
        signInGoogle();
    }

    private void handleGoogleAsyncClick(View v) {
        signInGoogleAsync();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen calls updateUI again with whatever
        // the current user is then, possibly null.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);
    }

    public void signInAnonymously(){
        // Passing the activity as listener owner scopes the callback to this activity, so it is
        // removed once the activity stops.
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInAnonymously:success");
                    // Taken from the current user after success, not from the task result.
                    FirebaseUser user = mAuth.getCurrentUser();
                    Log.d(TAG, "UID : " + user.getUid());
                    updateUI(user);
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInAnonymously:failure", task.getException());
                    Toast.makeText(AnonymousAuthActivity.this, "Authentication failed.",
                            Toast.LENGTH_SHORT).show();
                    // Failure still calls updateUI, with null, after the toast.
                    updateUI(null);
                }
            }
        });
    }

    public void signInGoogle() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);
    }

    private void signInGoogleAsync() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // With no signed-in user nothing happens: no token request and no log line.
        if(currentUser != null){
            // Passing true forces a fresh token from the server instead of a cached one.
            currentUser.getIdToken(true)
                    .addOnCompleteListener(task -> logTaskResult(task));
        }
    }

    private static void logTaskResult(Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            Log.e("signInGoogleAsync", "getIdToken:success");
        } else {
            Log.e("signInGoogleAsync", "getIdToken:failure", task.getException());
        }
    }

    /**
     * Only writes a debug log; the user argument, null or not, is not read.
     */
    private void updateUI(FirebaseUser user) {
        Log.d(TAG, "signInAnonymously:success");

    }
}
