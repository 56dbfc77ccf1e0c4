package com.fenvonix.vn.dbthemeslibs.element;

import android.content.ContentValues;

/**
 * Base class extended by ThemeElement and AppElement
 * fields :
 * mPackageName: packageName
 * mAppName : app name
 * mTemp : TEMP_PACKAGE_NAME
 * _ID: id
 * abstract: onAddToDatabase (ContentValues mValues): add field
 */
public abstract class BaseApp {
    /**
     * The row id is kept as a string, since parse reads it with getString.
     */
    protected String _ID;
    public String mPackageName;
    public String mTemp;
    public String mAppName;

    public BaseApp() {
    }

    public BaseApp(String mPackageName, String mAppName) {
        this.mPackageName = mPackageName;
        this.mAppName = mAppName;
    }

    /**
     * * Call when a new object add to database
     * Abstract method
     *
     * @param mValues Containt to add for each field
     */
    public abstract void onAddToDatabase(
            ContentValues mValues
    );

}
