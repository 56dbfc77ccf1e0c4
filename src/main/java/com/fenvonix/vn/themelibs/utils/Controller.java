/*
 * Runs package-installed checks and a wallpaper-size update on one shared background thread. A
 * static HandlerThread starts when the class loads, and a Handler on its looper queues the work.
 * runOnWorkerThread runs a task inline when called from that thread and posts it otherwise. The
 * two check methods read a package name from string resources, test it through appInstalledOrNot,
 * and hand the boolean to a callback on the worker thread. setSizeWallpaper writes one column
 * through the ContentResolver on that same thread.
 */
package com.fenvonix.vn.themelibs.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenvonix.vn.dbthemeslibs.settings.ThemeSetting;
import com.fenvonix.vn.themelibs.BasePreviewActivity;
import com.fenvonix.vn.themelibs.R;

public class Controller {
    /**
     * Shared by every caller, so posted tasks run one at a time in the order they were posted.
     */
    static HandlerThread handlerThread = new HandlerThread("controller");
    static Handler sWorker;

    static {
        handlerThread.start();
        sWorker = new Handler(handlerThread.getLooper());
    }

    public static void runOnWorkerThread(Runnable r) {
        // Comparing thread ids lets a task started from the worker itself run at once instead of
        // waiting behind everything already queued.
        if (handlerThread.getThreadId() == android.os.Process.myTid()) {
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    public static void checkInstallMaster(final Context context, final BasePreviewActivity.CheckInstallMasterCallback listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The listener runs on the worker thread, so any view updates inside it must be
                // moved to the main thread.
                listener.onResult(checkMasterInstalled(context));
            }
        };
        runOnWorkerThread(runnable);
    }

    public static void checkInstallAppMaster(final Context context, final BasePreviewActivity.CheckInstallMasterCallback listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                listener.onResult(checkAppMasterInstalled(context));
            }
        };
        runOnWorkerThread(runnable);
    }

    public static boolean checkAppMasterInstalled(Context context) {
        return appInstalledOrNot(context, context.getString(R.string.url_app_master));
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            // Reaching the next line therefore means it exists, and the swallowed exception leaves
            // the result false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public static boolean checkMasterInstalled(Context context) {
        return appInstalledOrNot(context, context.getString(R.string.url_master));
    }

    public static void setSizeWallpaper(final Context context, final int size) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("SIZE_WALLPAPER", size);
                // Updates only rows whose TEMP_PACKAGE_NAME matches the literal in the where
                // clause. The value is written inline, which is why no selection arguments are
                // passed.
                resolver.update(ThemeSetting.RBThemeColumns.CONTENT_URI,
                        values, "TEMP_PACKAGE_NAME='vn_fenvonix_rainbowlockermaster'", null);
            }
        };
        runOnWorkerThread(runnable);
    }
}
