package com.jalvera.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.listeners.EditorialCallback;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.ui.email.CheckEmailHandler;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * Shared callback: either reports the result of an email check to a view model,
 * or hands a loaded list over to an {@link EditorialAdapter}.
 */
public final class StatusResultHandler implements EditorialCallback.Status,
        OnCompleteListener {

    /**
     * The three arguments mean different things per callback: for onComplete a CheckEmailHandler,
     * the email String and a SignInCredential; for onSuccess an EditorialAdapter, a RecyclerView
     * and the inserted View. Use an instance for only one of the two, or the casts fail.
     */
    public StatusResultHandler(Object obj1, Object obj2, Object obj3) {
        this.viewModel = obj1;
        this.email = obj2;
        this.credential = obj3;
    }

    /** Builds the user from the task result and the credential, or reports the task's failure. */
    @Override
    public void onComplete(Task task) {
        CheckEmailHandler viewModel = (CheckEmailHandler) this.viewModel;
        if (task.isSuccessful()) {
            // The task must yield a String; any other result throws ClassCastException here.
            User.Builder builder = new User.Builder((String) task.getResult(), (String) email);
            SignInCredential signInCredential = (SignInCredential) credential;
            builder.d = signInCredential.b;
            builder.e = signInCredential.e;
            viewModel.d(Resource.c(builder.a()));
        } else {
            viewModel.d(Resource.a(task.getException()));
        }
    }

    @Override
    public void onSuccess(Object result) {
        EditorialAdapter handler = (EditorialAdapter) this.viewModel;
        RecyclerView recyclerView = (RecyclerView) this.email;
        View insertedView = (View) this.credential;
        EditorialAdapter.dispatchSetupListResult(handler, recyclerView, insertedView, (ArrayList) result);
    }

    public final Object viewModel;
    public final Object email;
    public final Object credential;
}
