package com.vn.fenvonix.mquickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window that shows a given root view below its anchor, with the given animation style.
 * The typeface and orientation are those the caller laid its root view out with.
 */
public class QuickAction {

    private final PopupWindow mWindow;

    public QuickAction(Context context, int animStyle, Typeface typeface, int orientation, View rootView) {
        mWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setAnimationStyle(animStyle);
        // A background lets a touch outside the popup close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        mWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
