/*
 * Tests TaskRunner's background execution and two parts of ActivityTrackingApplication under
 * Robolectric, with TestApplication installed as the app through @Config. TaskRunner runs the
 * callable off the main thread and delivers its outcome through the main looper. The tests
 * therefore let the callable finish, then idle the looper with idleMainLooperUntil before checking
 * what the callbacks received. TestApplication forces debug mode and counts initLibs calls, which
 * lets the init test count runs. The last test registers ActivityLifecycleObserver with the app
 * and drives a plain Activity through its lifecycle to see which listeners are told.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.helper.application.ActivityLifecycleObserver;
import com.helper.application.ActivityTrackingApplication;
import com.helper.callback.ActivityLifecycleListener;
import com.helper.task.TaskRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaskRunnerAndApplicationTest.TestApplication.class)
public class TaskRunnerAndApplicationTest {

    public static class TestApplication extends ActivityTrackingApplication {
        int initLibsCalls = 0;

        @Override
        public boolean isDebugMode() {
            return true;
        }

        @Override
        protected void initLibs() {
            initLibsCalls++;
        }
    }

    /**
     * Robolectric's main looper runs posted work only when idled. This loop idles it and sleeps 5
     * ms between passes so background threads can progress. After 5 seconds it returns without
     * failing, leaving the assertions that follow to report the timeout.
     */
    private static void idleMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void executeAsync_runsCallableInBackgroundAndDeliversResultOnMainThread() throws Exception {
        Thread mainThread = Looper.getMainLooper().getThread();
        AtomicReference<Thread> callableThread = new AtomicReference<>();
        AtomicReference<Thread> callbackThread = new AtomicReference<>();
        AtomicReference<Integer> result = new AtomicReference<>();
        // The latch shows the callable has run; the AtomicReferences carry threads and values from
        // one thread to another.
        CountDownLatch called = new CountDownLatch(1);

        TaskRunner.getInstance().executeAsync(() -> {
            callableThread.set(Thread.currentThread());
            called.countDown();
            return 42;
        }, value -> {
            callbackThread.set(Thread.currentThread());
            result.set(value);
        });

        // Waits up to 5 seconds for the callable, then checks that it ran on a thread other than
        // the main looper's.
        assertTrue(called.await(5, TimeUnit.SECONDS));
        assertNotSame(mainThread, callableThread.get());
        // Nothing reaches the callback until the main looper runs.
        assertNull(result.get());
        // Only after the looper is idled does the callback receive 42, and it receives it on the
        // main thread.
        idleMainLooperUntil(() -> result.get() != null);
        assertEquals(Integer.valueOf(42), result.get());
        assertSame(mainThread, callbackThread.get());
    }

    @Test
    public void executeAsync_reportsFailureToCallbackWithErrorAndNullToPlainCallback() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<Thread> errorThread = new AtomicReference<>();
        AtomicBoolean completedWithError = new AtomicBoolean(false);
        // With a CallbackWithError, an exception thrown by the callable reaches onError on the
        // main thread with its original type and message. onComplete is not called.
        TaskRunner.getInstance().executeAsync(() -> {
            throw new IllegalStateException("boom");
        }, new TaskRunner.CallbackWithError<String>() {
            @Override
            public void onComplete(String value) {
                completedWithError.set(true);
            }

            @Override
            public void onError(Exception e) {
                errorThread.set(Thread.currentThread());
                error.set(e);
            }
        });

        // plainResult starts non-null, and plainCalled tells "not called" apart from "called with
        // null". When the callable throws, a plain Callback is called with null.
        AtomicBoolean plainCalled = new AtomicBoolean(false);
        AtomicReference<String> plainResult = new AtomicReference<>("not called");
        TaskRunner.getInstance().executeAsync(() -> {
            throw new IllegalStateException("boom");
        }, (TaskRunner.Callback<String>) value -> {
            plainResult.set(value);
            plainCalled.set(true);
        });

        // Both tasks are awaited together, idling the looper until both callbacks have run.
        idleMainLooperUntil(() -> error.get() != null && plainCalled.get());
        assertTrue(error.get() instanceof IllegalStateException);
        assertEquals("boom", error.get().getMessage());
        assertSame(Looper.getMainLooper().getThread(), errorThread.get());
        assertFalse(completedWithError.get());
        assertNull(plainResult.get());
    }

    @Test
    public void init_runsInitLibsOnce() {
        TestApplication application = (TestApplication) RuntimeEnvironment.getApplication();
        // Calling init twice runs initLibs only once.
        application.init();
        application.init();
        assertEquals(1, application.initLibsCalls);
    }

    @Test
    public void activityLifecycleEvents_reachListeners() {
        TestApplication application = (TestApplication) RuntimeEnvironment.getApplication();
        // The observer is registered with the application first, so the lifecycle of the activity
        // built below reaches the listeners.
        ActivityLifecycleObserver.getInstance().register(application);
        List<String> events = new ArrayList<>();
        // Listeners are stored under an int key. This one overrides only three callbacks; the
        // empty listener added below shows that no callback has to be overridden.
        application.addActivityLifecycleListener(1, new ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                events.add("created");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                events.add("resumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                events.add("paused");
            }
        });
        List<String> replaced = new ArrayList<>();
        application.addActivityLifecycleListener(2, new ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                replaced.add("resumed");
            }
        });
        // The second listener added under key 2 replaces the first, so the listener that records
        // into replaced never hears the resume.
        application.addActivityLifecycleListener(2, new ActivityLifecycleListener() {
        });

        // Create, start and resume make this activity the observer's current one. Pausing it then
        // adds the third event to key 1's list.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        assertSame(controller.get(), ActivityLifecycleObserver.getInstance().getCurrentActivity());
        controller.pause();

        assertEquals(List.of("created", "resumed", "paused"), events);
        assertTrue(replaced.isEmpty());
    }
}
