package com.fenvonix.vn.dbthemeslibs.settings;

import android.net.Uri;
import android.provider.BaseColumns;

import com.fenvonix.vn.dbthemeslibs.Constants;
import com.fenvonix.vn.dbthemeslibs.table.RBThemeTable;

/**
 * Content URI of the theme table.
 */
public class ThemeSetting {

    public static final class RBThemeColumns implements BaseColumns {
        /** Changes made through this URI notify its observers. */
        public static final Uri CONTENT_URI = Uri.parse("content://" + Constants.AUTHORITY + "/"
                + RBThemeTable.TABLE_NAME + "?" + Constants.PARAMETER_NOTIFY + "=true");
    }
}
