/*
 * Applies one font from the app's fonts asset folder to the text it covers. The font is loaded
 * once in the constructor and set on the paint both when the text is measured and when it is
 * drawn, so the measured widths match the drawn glyphs.
 */
package vn.fenvonix.commonlibs.base;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that sets the typeface of the asset fonts/typefaceName on the text it covers.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                "fonts/" + typefaceName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}
