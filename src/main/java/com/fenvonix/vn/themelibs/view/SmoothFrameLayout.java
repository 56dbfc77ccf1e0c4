package com.fenvonix.vn.themelibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose background follows a view pager: while page position scrolls towards the next one,
 * the colour blends from colors[position] to colors[position + 1].
 */
public class SmoothFrameLayout extends FrameLayout {

    private int[] mColors = new int[0];

    public SmoothFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        mColors = colors;
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    public void onViewPagerPageChanged(int position, float positionOffset) {
        int from = mColors[position];
        // The last page has no next colour to blend towards.
        int to = position + 1 < mColors.length ? mColors[position + 1] : from;
        setBackgroundColor(blend(from, to, positionOffset));
    }

    private static int blend(int from, int to, float ratio) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            color |= (Math.round(a + (b - a) * ratio) & 0xFF) << shift;
        }
        return color;
    }
}
