package com.fenvonix.vn.dbthemeslibs.settings;

import android.net.Uri;
import android.provider.BaseColumns;

import com.fenvonix.vn.dbthemeslibs.Constants;
import com.fenvonix.vn.dbthemeslibs.table.AppTable;

/**
 * Content URI of the promoted app table.
 */
public class AppSetting {

    public static final class RBAppColumns implements BaseColumns {
        /** Changes made through this URI notify its observers. */
        public static final Uri CONTENT_URI = Uri.parse("content://" + Constants.AUTHORITY + "/"
                + AppTable.TABLE_NAME + "?" + Constants.PARAMETER_NOTIFY + "=true");
    }
}
