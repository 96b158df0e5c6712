package com.landelio.listeners;

/**
 * A result that comes with a message for the user.
 */
public interface MCQResponseCallback<T> extends MCQCallback<T> {

    void onResponseCallback(T response, String message);
}
