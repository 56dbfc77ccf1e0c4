/*
 * Static helpers that convert between dp and pixels, sum a view's offsets up to the activity
 * content root, and cache one Typeface in a static field.
 */
package com.fenvonix.vn.mymateriallib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

public class Utils {
    public static String DEFAULT_FONT = "fonts/default.ttf";
    private static Typeface sTypeface = null;
    public static int sizeW = 480;
    public static int sizeH = 800;
    /**
     * The cast truncates the result. At density 1.5, 20dp gives 30 px.
     */
    public static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Divides by density and truncates. At density 2, 45 px gives 22.
     */
    public static int pxToDx(float px, Resources resources) {
        return (int) (px / resources.getDisplayMetrics().density);
    }
    /**
     * Adds each ancestor's top until it reaches the view whose id is android.R.id.content. The
     * view therefore has to sit inside that content view.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    public static Typeface getFontStyle(Context context, String font_default) {
        return getFontStyle(context, font_default, false);
    }

    /**
     * Always loads fonts/default.ttf whatever font_default says. The cached face is returned
     * unless onChange is true or nothing is cached yet.
     */
    public static Typeface getFontStyle(Context context, String font_default, boolean onChange) {
        if (!onChange && sTypeface != null) {
            return sTypeface;
        } else {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/default.ttf");
            return sTypeface;
        }
    }

}
