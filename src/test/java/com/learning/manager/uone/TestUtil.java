package com.learning.manager.uone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the main looper, with its clock, while background work of the app goes on. */
public final class TestUtil {

    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the app's threads now running code of cls go on after release, waits for them and gives what one threw. */
    public static Throwable threadCrash(String cls, Runnable release) throws InterruptedException {
        List<Thread> threads = new ArrayList<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            if (Arrays.toString(stack).contains(cls)) threads.add(t);
        });
        if (threads.isEmpty()) throw new AssertionError("no thread runs " + cls);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            release.run();
            for (Thread t : threads) t.join(15000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        return crash[0];
    }
}
