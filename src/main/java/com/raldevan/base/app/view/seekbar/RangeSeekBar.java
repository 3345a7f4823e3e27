/*
 * Draws a horizontal track with two circular thumbs over values 0 to 100, and lets a touch drag
 * the thumb nearer to it. xOf and valueOf convert between values and pixels, leaving one thumb
 * radius of margin at each end. Both setProgress and touch keep leftValue no greater than
 * rightValue and report to the listener, with a flag that says whether the user made the change.
 */
package com.raldevan.base.app.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Two thumbs on a 0..100 range, left <= right (equal allowed). */
public class RangeSeekBar extends View {

    private static final float MIN = 0f;
    private static final float MAX = 100f;
    private static final int TRACK = Color.parseColor("#DDDDDD");
    private static final int ACTIVE = Color.parseColor("#F24E4E");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float leftValue = MIN;
    private float rightValue = MAX;
    /**
     * Which thumb the current gesture moves; set on ACTION_DOWN and kept through the moves until
     * the next down.
     */
    private boolean touchingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves both thumbs and reports it (isFromUser false) to the listener. */
    public void setProgress(float left, float right) {
        // Arguments in either order are sorted and then clamped: setProgress(80, 120) gives left
        // 80 and right 100.
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private static float clamp(float v) {
        return Math.max(MIN, Math.min(MAX, v));
    }

    private float radius() {
        // Thumb radius is a third of the view height; a view 36 px tall gives 12 px.
        return getHeight() / 3f;
    }

    private float xOf(float value) {
        // Maps a value onto the width between the two radius margins: with width 300 and height
        // 36, the radius is 12 and the usable width 276, so value 50 lands at 12 + 138 = 150.
        return radius() + (getWidth() - 2 * radius()) * (value - MIN) / (MAX - MIN);
    }

    private float valueOf(float x) {
        float width = getWidth() - 2 * radius();
        // Inverse of xOf: x 150 gives 50 again, while x 0 gives about -4.3, which is clamped to 0.
        // Before layout the width is zero or less, so MIN is returned instead of dividing by zero.
        return width <= 0 ? MIN : clamp(MIN + (x - radius()) / width * (MAX - MIN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 36 dp; resolveSize respects an exact or at-most height from the
        // parent.
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float r = radius();
        paint.setStyle(Paint.Style.FILL);
        // The track line is a third of the radius thick.
        paint.setStrokeWidth(r / 3);
        paint.setColor(TRACK);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(ACTIVE);
        // The active colour covers only the stretch between the two thumbs.
        canvas.drawLine(xOf(leftValue), cy, xOf(rightValue), cy, paint);
        // Each thumb is a white disc with a ring in the active colour. The right thumb is drawn
        // last, so it lies on top when the values are equal.
        for (float value : new float[]{leftValue, rightValue}) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(xOf(value), cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4);
            paint.setColor(ACTIVE);
            canvas.drawCircle(xOf(value), cy, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(leftValue));
                float dr = Math.abs(x - xOf(rightValue));
                // Picks the nearer thumb. On a tie, which is always the case when the thumbs
                // overlap, a touch left of them takes the left thumb and any other touch takes the
                // right one, so overlapping thumbs can be pulled apart in either direction.
                touchingLeft = dl < dr || (dl == dr && x < xOf(leftValue));
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchingLeft);
                }
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                // valueOf clamps, so dragging past either end holds the value at 0 or 100.
                float v = valueOf(x);
                if (touchingLeft) {
                    // Neither thumb can pass the other: the left one stops at rightValue and the
                    // right one at leftValue.
                    leftValue = Math.min(v, rightValue);
                } else {
                    rightValue = Math.max(v, leftValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, touchingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
