/*
 * A horizontal slider view that draws a track, a filled segment up to the knob and a knob bitmap,
 * and maps the knob's x position to an integer value. setAttributes sizes the track from a fixed
 * 250dp width and reads min, max, value and colors from XML. onTouchEvent moves posX, recomputes
 * value, reports every step to OnValueChangedListener, and brackets the drag with OnSliderChanged.
 * setValue moves the knob from code but does nothing while isHandler is set, which lasts from a
 * drag until one second after release.
 */
package com.fenvonix.vn.mymateriallib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvonix.vn.mymateriallib.R;
import com.fenvonix.vn.mymateriallib.util.Utils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Slider extends CustomView {
    // material desgin
    static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";
    static final String MATERIALDESIGNXML = "http://schemas.android.com/apk/res-auto";

    // slider
    private Bitmap bmpSlider; //hinh anh con tron sliderId
    private float posX; // toa do x
    /**
     * Both ends sit half a knob in from the edges of the 250dp width, so the knob's center always
     * stays on the track.
     */
    private int startX, endX; // diem bat dau, diem ket thuc (tra? toan do ben trai)
    private int colorBackground;
    private int colorSlider;
    private int sizeSlider;
    /**
     * Track length in pixels, equal to endX minus startX, which scales between posX and value.
     */
    private int delta;
    private boolean isHandler;
    private float density;
    private OnSliderChanged mOnSliderChanged;
    boolean init;
    boolean placedBall = false;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    protected void setAttributes(AttributeSet attrs) {
        setBackgroundResource(R.drawable.background_transparent);
        density = getResources().getDisplayMetrics().density;
        // Geometry comes from the 250dp minimum width, not the measured width. At density 2 this
        // gives w 500, sizeSlider 40, startX 20, endX 480 and delta 460.
        int h = Utils.dpToPx(48f, getResources());
        int w = Utils.dpToPx(250f, getResources());
        setMinimumHeight(h);
        setMinimumWidth(w);

        sizeSlider = Utils.dpToPx(20f, getResources());
        startX = sizeSlider / 2;
        endX = w - sizeSlider / 2;
        delta = w - sizeSlider;
        posX = sizeSlider / 2;
        bmpSlider = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.slider_volume), sizeSlider, sizeSlider, false);

        // get attributes

        int backgroundColorRes = attrs.getAttributeResourceValue(ANDROIDXML, "background", -1);
        // A resource reference takes precedence over a literal color, and -1 means the attribute
        // is absent. setBackgroundColor is overridden below, so these calls only record the color.
        if (backgroundColorRes != -1) {
            setBackgroundColor(getResources().getColor(backgroundColorRes));
        } else {
            int background = attrs.getAttributeIntValue(ANDROIDXML, "background", -1);
            if (background != -1) {
                setBackgroundColor(background);
            }
        }

        min = attrs.getAttributeIntValue(MATERIALDESIGNXML, "min", 0);
        max = attrs.getAttributeIntValue(MATERIALDESIGNXML, "max", 100);
        // value defaults to min, but posX stays at the left end, so an XML value does not move the
        // knob.
        value = attrs.getAttributeIntValue(MATERIALDESIGNXML, "value", min);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomAttributes);
        // Both colors are read as integers, with a translucent grey and white as defaults.
        colorBackground = typedArray.getInteger(R.styleable.CustomAttributes_colorBackgroundSlider, Color.parseColor("#807A7A7A"));
        colorSlider = typedArray.getInteger(R.styleable.CustomAttributes_colorSlider, Color.WHITE);
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(Utils.dpToPx(2f, getResources()));
        invalidate();
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(colorBackground);
        // Draws the full track first, then the filled part over it up to posX, then the knob
        // centered on posX and centered vertically.
        canvas.drawLine(startX, getHeight() / 2, endX, getHeight() / 2, paint);
        paint.setColor(colorSlider);
        canvas.drawLine(startX, getHeight() / 2, posX, getHeight() / 2, paint);
        canvas.drawBitmap(bmpSlider, posX - sizeSlider / 2, (getHeight() - sizeSlider) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isLastTouch = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            x = event.getX();
            // A touch that starts outside startX..endX leaves the knob and value unchanged; a move
            // past either end is clamped to it.
            if (event.getAction() == MotionEvent.ACTION_MOVE || (x <= endX && x >= startX)) {
                posX = x;
                if (posX < startX) {
                    posX = startX;
                }
                if (posX > endX) {
                    posX = endX;
                }
                isHandler = true;
                // Integer result, measured from startX. For example, posX 250, startX 20, max 100
                // and delta 460 give 50.
                value = (int) ((posX - startX) * max / (delta));
                // Fires on every down or move that reaches here, even when value is unchanged.
                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(value);
                }
                // press makes onStartChanged fire once per gesture, and press is set only when a
                // listener exists.
                if (!press) {
                    if (mOnSliderChanged != null) {
                        press = true;
                        mOnSliderChanged.onStartChanged();
                    }
                }
                invalidate();

            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Fires on every release or cancel, even for a touch that began outside the track and
            // never reported a start.
            if (mOnSliderChanged != null) {
                mOnSliderChanged.onEndChanged();
            }
            // Each release posts its own reset of isHandler to this thread's looper after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHandler = false;
                }
            }, 1000);

            press = false;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }


    public interface OnValueChangedListener {
        /**
         * This method will be invoked when the current value changed.
         *
         * @param value
         *            The current value
         */
        public void onValueChanged(int value);

    }

    OnValueChangedListener onValueChangedListener;

    public OnValueChangedListener getOnValueChangedListener() {
        return onValueChangedListener;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    Paint paint;
    int value = 0;
    int max = 100;
    int min = 0;
    float x;
    float lastX;
    boolean press = false;

    public int getValue() {
        return value;
    }

    /**
     * Inverse of the touch mapping in integer arithmetic, and min plays no part in it. For
     * example, value 50, max 100, delta 460 and sizeSlider 40 give posX 250. value is not clamped,
     * and a max of zero makes this division throw ArithmeticException.
     */
    public void setValue(int value) {

        if (!isHandler) {
            this.value = value;
            this.posX = delta * value / max + sizeSlider / 2;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /**
     * Does not move the knob or rescale value.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    int backgroundColor = Color.WHITE;
    int beforeBackground;

    @Override
    public void setBackgroundColor(int background) {
        this.backgroundColor = background;
        if (isEnabled()) {
            this.beforeBackground = backgroundColor;
        }
    }

    /**
     * onStartChanged is reported at most once per drag, from the first qualifying touch.
     * onEndChanged is reported on each release or cancel.
     */
    public interface OnSliderChanged {

        void onEndChanged();

        void onStartChanged();
    }

    public OnSliderChanged getOnSliderChanged() {
        return mOnSliderChanged;
    }

    public void setOnSliderChanged(OnSliderChanged onSliderChanged) {
        mOnSliderChanged = onSliderChanged;
    }
}
