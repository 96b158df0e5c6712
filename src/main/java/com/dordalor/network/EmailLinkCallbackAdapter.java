/*
 * A three-slot adapter that serves two unrelated callbacks, and the slots mean different things
 * depending on which one fires. The network callback forwards its status and data, with the
 * manager, context and response callback, to a static handler on BooksNetworkManager. The task
 * callback drives the email-link sign-in handler held in the first slot.
 */
package com.dordalor.network;

import android.app.Application;
import android.content.Context;

import com.config.config.ConfigManager;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.util.data.EmailLinkPersistenceManager;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.helper.callback.Response;

import signin.SignInParams;

public final class EmailLinkCallbackAdapter implements ConfigManager.OnNetworkCall, OnCompleteListener {
    /**
     * The slots are untyped, and each callback casts them to what it expects. The creator must
     * fill them to match the one callback that will fire, or that callback throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public EmailLinkCallbackAdapter(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onComplete(boolean status, String data) {
        BooksNetworkManager.handleDailyUpdatesIdResponse((BooksNetworkManager) first, (Context) second, (Response.Callback) third, status, data);
    }

    @Override
    public void onComplete(Task task) {
        // Only first and third are read on this path, and second is ignored.
        EmailLinkSignInHandler handler = (EmailLinkSignInHandler) this.first;
        Application application = handler.a();
        // This call runs before the success check, so it happens whether or not the task
        // succeeded.
        EmailLinkPersistenceManager.a(application);
        // On success the third slot is passed on as SignInParams and the method returns early.
        // Otherwise the task's exception is wrapped and handed to the handler.
        if (task.isSuccessful()) {
            handler.e((SignInParams) this.third);
            return;
        }
        handler.d(Resource.a(task.getException()));
    }
}
