/*
 * Runs one of two background jobs as a Callable, chosen by kind: 0 runs the SDK background task on
 * an MCQSdk instance, and any other value parses and inserts a category.
 */
package com.landelio;

import com.landelio.tasks.TaskInsertCategory;

import java.util.concurrent.Callable;

public final class DelegatingCallable implements Callable {
    public final int kind;
    public final Object instance;

    public DelegatingCallable(Object instance, int kind) {
        this.kind = kind;
        this.instance = instance;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return MCQSdk.callBackgroundTask((MCQSdk) this.instance);
            default:
                // Every kind except 0 reaches this branch, so instance must be a
                // TaskInsertCategory or the cast throws ClassCastException.
                return TaskInsertCategory.parseAndInsert((TaskInsertCategory) this.instance);
        }
    }
}
