/*
 * Draws a horizontal bar whose filled width is the current progress share of the view's width, in
 * one paint colour that starts at a fixed blue and can be replaced later; show and hide only
 * switch visibility.
 */
package com.selmebex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load bar: fills progress percent of the width in one colour.
 */
public class WebProgress extends View {

    /**
     * The one paint shared by every draw, so a colour set through setColor lasts for all later
     * frames.
     */
    private final Paint paint = new Paint();
    private int progress;

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; setColor
        // behaves the same way.
        paint.setColor(Color.parseColor("#3492FF"));
    }

    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100 before storing, so 150 is stored as 100 and -5 as 0, and onDraw never
        // draws past either edge.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width times progress over 100f; on a 300 px wide view at progress 40 the bar ends at 120
        // px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
