package com.fenvonix.vn.dbthemeslibs;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.fenvonix.vn.dbthemeslibs.element.ThemeElement;
import com.fenvonix.vn.dbthemeslibs.helper.DatabaseHelper;

/**
 * Controller to insert, update, delete contents on a background thread.
 * The caller thread returns immediately
 */
public class DBController {
    /**
     * Single background thread on which database work runs
     */
    static final HandlerThread sWorkerThread = new HandlerThread("db-controller");

    /**
     * Handler used to post work to the worker thread.
     */
    static final Handler sWorker;

    static {
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not running.
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
    }

    /**
     * Runs the given task on the worker thread, directly if already on it.
     *
     * @param r task to run
     */
    public static void runOnWorkerThread(Runnable r) {
        // Comparing thread ids tells whether the caller is already the worker, so a nested call
        // runs now instead of queueing.
        if (sWorkerThread.getThreadId() == Process.myTid()) {
            // The thread are correct
            r.run();
        } else {
            // We need to post to the worker thread.
            sWorker.post(r);
        }
    }

    /**
     * Returns before the write happens. A read made right after this call may not see the new row.
     */
    public static void insertTheme(final Context context, final ThemeElement.RBThemeElement mInfo) {
        Runnable r = new Runnable() {
            public void run() {
                DatabaseHelper.insertTheme(context, mInfo);
            }
        };
        runOnWorkerThread(r);
    }

    public static void deleteTheme(final Context context, final ThemeElement.RBThemeElement mInfo) {
        Runnable r = new Runnable() {
            public void run() {
                DatabaseHelper.deleteTheme(context, mInfo);
            }
        };
        runOnWorkerThread(r);
    }

    public static void updateTheme(final Context context, final ThemeElement.RBThemeElement mInfo) {
        Runnable r = new Runnable() {
            public void run() {
                DatabaseHelper.updateTheme(context, mInfo);
            }
        };
        runOnWorkerThread(r);
    }

}
