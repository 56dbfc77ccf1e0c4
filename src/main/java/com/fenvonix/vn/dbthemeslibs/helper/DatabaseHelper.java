/*
 * Helpers that turn theme and app objects into ContentValues and write them, or test for them,
 * through the ContentResolver against the theme and app content URIs. Each element fills its own
 * ContentValues in onAddToDatabase, and each URI carries notify=true, so the provider notifies
 * observers of every change that touches a row.
 */
package com.fenvonix.vn.dbthemeslibs.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenvonix.vn.dbthemeslibs.element.AppElement;
import com.fenvonix.vn.dbthemeslibs.element.ThemeElement;
import com.fenvonix.vn.dbthemeslibs.settings.AppSetting;
import com.fenvonix.vn.dbthemeslibs.settings.ThemeSetting;

/**
 * Writes and checks of the theme and app tables through the ContentResolver. Callers run these on
 * their worker threads.
 */
public class DatabaseHelper {

    /** Stores the theme under a new _id, which is set on it. */
    public static void insertTheme(Context context, ThemeElement.RBThemeElement theme) {
        // The theme picks the columns it writes; none are set here.
        ContentValues values = new ContentValues();
        theme.onAddToDatabase(values);
        // On success the provider returns the table URI with the new row id appended to its path,
        // so the last path segment is that id.
        Uri uri = context.getContentResolver().insert(ThemeSetting.RBThemeColumns.CONTENT_URI, values);
        // A null URI means the insert failed, and the theme keeps whatever _id it had.
        if (uri != null) {
            theme.set_ID(uri.getLastPathSegment());
        }
    }

    public static void updateTheme(Context context, ThemeElement.RBThemeElement theme) {
        ContentValues values = new ContentValues();
        theme.onAddToDatabase(values);
        // Matches the single row whose _id the theme already holds, so the theme must have been
        // inserted or loaded first; the count of updated rows is ignored.
        context.getContentResolver().update(ThemeSetting.RBThemeColumns.CONTENT_URI, values,
                "_id=?", new String[]{theme.get_ID()});
    }

    public static void deleteTheme(Context context, ThemeElement.RBThemeElement theme) {
        context.getContentResolver().delete(ThemeSetting.RBThemeColumns.CONTENT_URI,
                "_id=?", new String[]{theme.get_ID()});
    }

    /** True when a stored theme has this TEMP_PACKAGE_NAME. */
    public static boolean isThemeExist(Context context, String tempPackage) {
        // Only _id is projected because the row count is all that is read.
        Cursor cursor = context.getContentResolver().query(ThemeSetting.RBThemeColumns.CONTENT_URI,
                new String[]{"_id"}, "TEMP_PACKAGE_NAME=?", new String[]{tempPackage}, null);
        // A query through the resolver can return null, which counts as not found.
        if (cursor == null) {
            return false;
        }
        // The finally block closes the cursor on both the normal return and any exception from
        // getCount.
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public static void deleteAllApp(Context context) {
        // A null selection deletes every row of the app table.
        context.getContentResolver().delete(AppSetting.RBAppColumns.CONTENT_URI, null, null);
    }

    public static void addAppToDataBase(Context context, AppElement app) {
        ContentValues values = new ContentValues();
        app.onAddToDatabase(values);
        context.getContentResolver().insert(AppSetting.RBAppColumns.CONTENT_URI, values);
    }
}
