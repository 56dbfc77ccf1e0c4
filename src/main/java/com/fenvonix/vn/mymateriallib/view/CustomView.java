package com.fenvonix.vn.mymateriallib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the material widgets. isLastTouch is set by a subclass once the user has touched it.
 */
public class CustomView extends RelativeLayout {

    boolean isLastTouch = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
