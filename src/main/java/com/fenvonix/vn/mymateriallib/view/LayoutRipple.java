/*
 * A layout that, on each ACTION_DOWN, starts a circle at the touch point and redraws it larger
 * every frame until it passes the view's width. The touch handler sets the centre and the starting
 * radius, and onDraw draws, grows and either schedules the next frame or ends the ripple.
 */
package com.fenvonix.vn.mymateriallib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvonix.vn.mymateriallib.R;

/**
 * Clickable layout that draws a ripple growing from the point touched, unless the ripple is
 * cancelled with setCancelRiple(true).
 */
public class LayoutRipple extends CustomView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mCancelRipple;
    private float mX, mY;
    /**
     * A negative radius means no ripple is running.
     */
    private float mRadius = -1;

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes super.onTouchEvent consume the down, so the rest of the gesture
        // arrives here.
        setClickable(true);
        // Layouts skip onDraw unless this is cleared.
        setWillNotDraw(false);
        mPaint.setColor(getResources().getColor(R.color.ripple));
    }

    public void setCancelRiple(boolean cancel) {
        mCancelRipple = cancel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancelled touches still reach super, so clicks keep working.
        if (!mCancelRipple && event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
            // With height 100 and width 300 the ripple starts at radius 10, grows by 20 a frame,
            // and is drawn 15 times (10 to 290).
            mRadius = getHeight() / 10f;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius < 0) {
            return;
        }
        canvas.drawCircle(mX, mY, mRadius, mPaint);
        // Grows each frame until it covers the whole width.
        mRadius += getHeight() / 5f;
        if (mRadius > getWidth()) {
            mRadius = -1;
        }
        // After a reset this draws one last frame without a circle; the next onDraw returns early
        // and stops the loop.
        invalidate();
    }
}
