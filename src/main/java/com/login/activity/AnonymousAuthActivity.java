package com.login.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.config.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import m3.d_2;
import m3.g_2;
import m3.h_2;

public class AnonymousAuthActivity extends h.d_2 {

    private final static String TAG = "AnonymousAuth";

    private FirebaseAuth mAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_login_anonymous);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Each button must exist in lib_login_anonymous; if findViewById returns null, setting the
        // listener throws.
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
        // mAuth.f holds then, possibly null.
        g_2 currentUser = mAuth.f;
        updateUI(currentUser);
    }

    public void signInAnonymously(){
        mAuth.c()
                .addOnCompleteListener(this, new OnCompleteListener<d_2>() {
            @Override
            public void onComplete(Task<d_2> task) {
                if (task.isSuccessful()) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInAnonymously:success");
                    // Taken from mAuth.f after success, not from the task result.
                    g_2 user = mAuth.f;
                    Log.d(TAG, "UID : " + user.f1());
                    updateUI(user);
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInAnonymously:failure", task.getException());
                    Toast.makeText(AnonymousAuthActivity.this, "Authentication failed.",
                            Toast.LENGTH_SHORT).show();
                    updateUI(null);
                }
            }
        });
    }

    public void signInGoogle() {
        g_2 currentUser = mAuth.f;
        updateUI(currentUser);
    }

    private void signInGoogleAsync() {
        g_2 currentUser = mAuth.f;
        if(currentUser != null){
            // This local shadows the field and comes from currentUser.i1(), not the default
            // instance.
            FirebaseAuth mAuth = FirebaseAuth.getInstance(currentUser.i1());
            mAuth.g(currentUser, true)
                    .addOnCompleteListener(task -> logTaskResult(task));
        }
    }

    private static void logTaskResult(Task<h_2> task) {
        Log.e("signInGoogleAsync", task.getResult().a);
    }

    /**
     * Logs only; the user argument, including null, is ignored.
     */
    private void updateUI(g_2 user) {
        Log.d(TAG, "signInAnonymously:success");

    }
}
