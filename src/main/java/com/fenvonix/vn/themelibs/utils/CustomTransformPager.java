/*
 * A ViewPager page transformer for pages partly on screen, between -1 and 1 exclusive. It fades
 * them and scales them up while cancelling the pager's horizontal slide, so the page dissolves in
 * place. Properties are set through nineoldandroids ViewHelper. Positions of exactly 0, or at or
 * beyond ±1, get alpha 1, scale 1 and no translation.
 */
package com.fenvonix.vn.themelibs.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class CustomTransformPager implements ViewPager.PageTransformer {

    private static final float MIN_SCALE_DEPTH = 1.0f;

    private static final float MIN_SCALE_ZOOM = 0.85f;

    private static final float MIN_ALPHA_ZOOM = 0.5f;

    private static final float MIN_ALPHA_SLIDE = 0.35f;

    private static final float SCALE_FACTOR_SLIDE = 0.85f;

    public static final int TYPE_ALPHA = 2;

    public static final int TYPE_SCALE = 1;

    @Override
    public void transformPage(View view, float position) {
        float scaleFactor = 1;
        float alphaFactor = 1;
        float translationFactor = 0;
        if ((position > 0) && (position < 1)) { // (0,1)
            // Fade the page out, enlarge it and keep it in place
            alphaFactor = 1 - position;
            // Example at position 0.25: alpha 0.75, scale max(1.0, 1.25) = 1.25, and translation
            // -0.25 × width, which offsets the pager's own shift. With MIN_SCALE_DEPTH at 1.0, the
            // max never changes the result in this range.
            scaleFactor = Math.max(MIN_SCALE_DEPTH, Math.abs(position) + 1);
            translationFactor = -position * view.getWidth();
        } else if ((position > -1) && (position < 0)) { // (-1,0)
            // Fade the page out.
            alphaFactor = 1 + position;
            // Counteract the default slide transition
            scaleFactor = Math.max(MIN_SCALE_DEPTH, Math.abs(position) + 1);
            translationFactor = -position * view.getWidth();
        }

        ViewHelper.setAlpha(view, alphaFactor);
        ViewHelper.setTranslationX(view, translationFactor);
        ViewHelper.setScaleX(view, scaleFactor);
        ViewHelper.setScaleY(view, scaleFactor);

        // Centring the pivot makes the scale grow evenly around the page middle. Integer division
        // drops half a pixel on odd sizes.
        ViewHelper.setPivotX(view, view.getWidth() / 2);
        ViewHelper.setPivotY(view, view.getHeight() / 2);
    }
}
