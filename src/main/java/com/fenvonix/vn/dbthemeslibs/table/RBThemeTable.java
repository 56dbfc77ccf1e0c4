/*
 * Defines the theme table schema and reads theme rows through the provider at
 * ThemeSetting.RBThemeColumns.CONTENT_URI. Rows become RBThemeElement objects through that class's
 * parse methods. One overload fills a caller's list from the whole cursor. The other reads only
 * the cursor's current row, so the single-row lookups move to the first row before calling it. All
 * readers are static synchronized, so they run one at a time for this class.
 */
package com.fenvonix.vn.dbthemeslibs.table;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvonix.vn.dbthemeslibs.element.ThemeElement;
import com.fenvonix.vn.dbthemeslibs.settings.ThemeSetting;

import java.util.List;

public class RBThemeTable {

    public static final String TABLE_NAME = "rbthemes";

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        sBuilder.append("_id").append(" INTEGER PRIMARY KEY,");
        sBuilder.append("PACKAGE_NAME").append(" TEXT,");
        sBuilder.append("TEMP_PACKAGE_NAME").append(" TEXT,");
        sBuilder.append("SIZE_WALLPAPER").append(" INTEGER,");
        sBuilder.append("STATE_APPLY").append(" INTEGER,");
        sBuilder.append("APP_NAME").append(" TEXT,");
        sBuilder.append("RATE").append(" INTEGER,");
        sBuilder.append("WALLAPER").append(" TEXT");
        sBuilder.append(");");
        db.execSQL(sBuilder.toString());
    }

    /**
     * Only drops the table and does not recreate it, so onCreate must run again before the table
     * is used.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * There is no selection and no projection, so every row comes back with all of its columns. A
     * parsing exception is swallowed after the cursor is closed.
     */
    public static synchronized void getAllTheme(Context context, List<ThemeElement.RBThemeElement> mResult) {

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ThemeSetting.RBThemeColumns.CONTENT_URI, null, null, null, null);

        try {
            ThemeElement.RBThemeElement.parse(cursor, mResult);
            cursor.close();
        } catch (Exception e) {
            cursor.close();

        }

    }

    /**
     * Matches TEMP_PACKAGE_NAME through a bound argument. With several matches only the first row
     * is parsed. With none, moveToFirst returns false, and any exception parse throws on that
     * position makes the method return null.
     */
    public static synchronized ThemeElement.RBThemeElement getTheme(Context context, String tempPackage) {
        ThemeElement.RBThemeElement themeElement = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ThemeSetting.RBThemeColumns.CONTENT_URI, null, "TEMP_PACKAGE_NAME=?",
                new String[]{String.valueOf(tempPackage)}, null);

        try {
            // The boolean from moveToFirst is ignored, so an empty result is handled only by the
            // catch below.
            cursor.moveToFirst();
            themeElement = ThemeElement.RBThemeElement.parse(cursor);
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        return themeElement;
    }

    /**
     * Returns null if parsing throws. The projection names every column that parse reads.
     */
    public static synchronized ThemeElement.RBThemeElement getLockInfoFromId(Context context, String id) {
        ThemeElement.RBThemeElement info = null;
        ContentResolver cr = context.getContentResolver();
        String[] projection = {"_id", "PACKAGE_NAME", "WALLAPER", "TEMP_PACKAGE_NAME", "APP_NAME",
                "SIZE_WALLPAPER", "STATE_APPLY", "RATE"};
        // The id goes in as a bound string argument for _id. As in getTheme, only the first
        // matching row is parsed.
        Cursor cursor = cr.query(ThemeSetting.RBThemeColumns.CONTENT_URI, projection, "_id=?",
                new String[]{String.valueOf(id)}, null);

        try {
            cursor.moveToFirst();
            info = ThemeElement.RBThemeElement.parse(cursor);
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        return info;
    }
}
