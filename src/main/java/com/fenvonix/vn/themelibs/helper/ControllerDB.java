/*
 * Runs ad app database work on one background HandlerThread that starts when the class loads.
 * Results come back through ProcessAppListener callbacks. processAdsApp parses JSON into the
 * caller's list and then replaces every stored app with it. getAllAdsApp reads apps of one type
 * into the caller's list; for themes it also drops entries already present and shuffles the rest
 * before notifying. Both fill the caller's list on the worker thread, so the callback marks when
 * the list is ready. The class also has a helper that brings up the home screen.
 */
package com.fenvonix.vn.themelibs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.fenvonix.vn.dbthemeslibs.element.AppElement;
import com.fenvonix.vn.dbthemeslibs.helper.DatabaseHelper;
import com.fenvonix.vn.dbthemeslibs.table.AppTable;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ControllerDB {
    /**
     * One thread for the whole process, started in the static block and never quit; posted tasks
     * run one at a time in the order they were posted.
     */
    private static final HandlerThread sWorkerThread;
    private static final Handler sWorker;

    static {
        sWorkerThread = new HandlerThread("data-loader");
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
    }

    private static void runOnWorkerThread(Runnable r) {
        // If the caller is already on the worker, the task runs inline instead of being queued
        // behind the current one.
        if (sWorkerThread.getThreadId() == android.os.Process.myTid()) {
            r.run();
        } else {
            // If we are not on the worker thread, then post to the worker handler
            sWorker.post(r);
        }
    }

    // ads app
    public static void processAdsApp(final Context context, final String data, final List<AppElement> mAppList,
                                     final ProcessAppListener processAppListener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // If parsing throws a JSONException, the stack trace is printed, the stored
                    // apps may be left unchanged, and the listener gets no callback.
                    JSONObject json = new JSONObject(data);

                    AppElement.parseFromJson(json, mAppList);
                    // Saving comes before the callback, so onProcessAppSuccess is called only
                    // after the apps are stored.
                    saveAdAppToDB(context, mAppList);

                    if (processAppListener != null)
                        processAppListener.onProcessAppSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        runOnWorkerThread(runnable);
    }

    /**
     * Runs on the calling thread, not the worker. It deletes every stored app and then inserts the
     * list in order, so an empty list leaves no apps stored.
     */
    public static void saveAdAppToDB(Context context, List<AppElement> mAppList) {
        DatabaseHelper.deleteAllApp(context);
        for (int i = 0; i < mAppList.size(); i++) {
            DatabaseHelper.addAppToDataBase(context, mAppList.get(i));
        }
        Log.d("Dev", "save success");
    }


    public static void getAllAdsApp(final Context context, final List<AppElement> mAppList,
                                    final ProcessAppListener processAppListener, final int type) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AppTable.getAllApp(context, mAppList, type);
                // Theme filtering and shuffling happen only inside this check, so with a null
                // listener the list is loaded but left unfiltered.
                if (processAppListener != null) {
                    // A type matching none of the cases gets no callback.
                    switch (type) {
                        case AppElement.TYPE_APP:
                            processAppListener.onGetApp();
                            break;
                        case AppElement.TYPE_BANNER:
                            processAppListener.onGetBanner();
                            break;
                        case AppElement.TYPE_THEME:
                            // Remove items already in the database
                            int start = 0;
                            // The index moves on only when nothing is removed, because remove
                            // shifts the next item into the same slot: with [a, b] and a already
                            // stored, b moves to slot 0 and is checked next.
                            while (start < mAppList.size()) {
                                // The existence key replaces every dot in the package name with an
                                // underscore, so "com.x.y" is looked up as "com_x_y".
                                if (DatabaseHelper.isThemeExist(context, mAppList.get(start).mPackageName.replace(".", "_")))
                                    mAppList.remove(start);
                                else
                                    start++;
                            }
                            // Shuffle when call get theme
                            Collections.shuffle(mAppList, new Random(System.nanoTime()));
                            processAppListener.onGetTheme();
                            break;
                    }
                }
            }
        };
        ControllerDB.runOnWorkerThread(runnable);
    }


    /**
     * Opens the home screen as a new task; the activity that calls it stays where it is.
     */
    public static void goToHomeScreen(Activity context) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startMain);
    }


    /**
     * Every callback runs on the worker thread, never the main thread, so UI work must be posted
     * back to the main thread.
     */
    public interface ProcessAppListener {
        void onProcessAppSuccess();

        void onGetApp();

        void onGetTheme();

        void onGetBanner();
    }

}
