/*
 * A single SQLite database behind a ContentProvider, where each call takes its table from the URI
 * and runs it on that table. Queries register the cursor for change notification on the same URI,
 * and inserts, updates and deletes notify that URI only when something changed and the URI asks
 * for it. The open helper creates the database on first use, and on a version change it rebuilds
 * it.
 */
package com.fenvonix.vn.dbthemeslibs.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.fenvonix.vn.dbthemeslibs.Constants;
import com.fenvonix.vn.dbthemeslibs.table.AppTable;
import com.fenvonix.vn.dbthemeslibs.table.RBThemeTable;
import com.fenvonix.vn.dbthemeslibs.table.WallpaperTable;

/**
 * The provider at Constants.AUTHORITY: the first path segment of a URI names the table. A URI
 * whose notify parameter is true notifies its observers of each change.
 */
public class ThemeProvider extends ContentProvider {
    private static final String DATABASE_NAME = "themes.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is created here; the file is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        mOpenHelper = new DatabaseOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // No groupBy or having clause; the selection comes straight from the caller.
        Cursor cursor = mOpenHelper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        // This lets the cursor's observers hear a later notifyChange on this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every table is reported as a directory type whose subtype is the table name.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, which is turned into a null URI for the
        // caller.
        long id = mOpenHelper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // A delete that matched no rows raises no notification.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private static String table(Uri uri) {
        // Only the first segment is read, so an id appended to the path is ignored and the
        // selection alone picks the rows.
        return uri.getPathSegments().get(0);
    }

    private void notifyChange(Uri uri) {
        // parseBoolean gives false for a missing parameter (null) and ignores case, so only URIs
        // with notify set to true notify.
        if (Boolean.parseBoolean(uri.getQueryParameter(Constants.PARAMETER_NOTIFY))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    private static class DatabaseOpenHelper extends SQLiteOpenHelper {

        DatabaseOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates all three tables in the one database file.
            AppTable.onCreate(db);
            RBThemeTable.onCreate(db);
            WallpaperTable.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The tables' onUpgrade only drops them.
            AppTable.onUpgrade(db, oldVersion, newVersion);
            RBThemeTable.onUpgrade(db, oldVersion, newVersion);
            WallpaperTable.onUpgrade(db, oldVersion, newVersion);
            // The tables are created again empty, so an upgrade discards every stored row.
            onCreate(db);
        }
    }
}
