package com.fenvonix.vn.themelibs.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Preference keys and the share action of the theme screens.
 */
public class Constants {
    public static final String KEY_PRE_FIRST_TIME = "KEY_PRE_FIRST_TIME";
    public static final String KEY_PRE_HAS_MANGER = "KEY_PRE_HAS_MANGER";

    /**
     * Opens a chooser titled title that shares text. NEW_TASK lets it start from the application
     * context.
     */
    public static void shareTextUrl(Context context, String text, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(share, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
