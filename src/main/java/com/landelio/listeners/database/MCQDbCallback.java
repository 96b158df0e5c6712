package com.landelio.listeners.database;

/**
 * The end of a database write.
 */
public interface MCQDbCallback<T> {

    void onSuccess(T result);
}
