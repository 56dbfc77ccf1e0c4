package com.fenvonix.vn.theme.animewallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Lets the app's worker threads and main looper run what they have queued. */
public final class Waits {
    private static final String[] WORKERS = {"db-controller", "data-loader", "controller"};

    /** Drains every worker thread and the main looper, a few rounds for work they hand on. */
    public static void settle() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof HandlerThread && thread.isAlive()
                        && Arrays.asList(WORKERS).contains(thread.getName())) {
                    CountDownLatch latch = new CountDownLatch(1);
                    if (new Handler(((HandlerThread) thread).getLooper()).post(latch::countDown)) {
                        assertTrue(latch.await(5, TimeUnit.SECONDS));
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until condition holds, for at most 5 seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
