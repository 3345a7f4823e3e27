// Stand-in for MagicIndicator (not served): a rounded line under the current tab that moves
// with the page scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one rounded bar at the bottom, its centre (and width, unless MODE_EXACTLY) moving linearly
 * from the current tab toward the next as pages scroll.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is exactly lineWidth wide, centred under the tab; otherwise it is as wide as the tab. */
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<View> tabs = new ArrayList<>();
    private int mode, position;
    private float lineWidth, lineHeight, roundRadius, yOffset, offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Only the first colour is used, unlike the library, which blends the colours while scrolling.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onTabsChanged(List<View> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = tabs.size();
        if (position < 0 || position >= n) return;
        View a = tabs.get(position), b = tabs.get(Math.min(position + 1, n - 1));
        float ca = (a.getLeft() + a.getRight()) / 2f, cb = (b.getLeft() + b.getRight()) / 2f;
        float cx = ca + (cb - ca) * offset;
        float w = mode == MODE_EXACTLY ? lineWidth : a.getWidth() + (b.getWidth() - a.getWidth()) * offset;
        float bottom = getHeight() - yOffset;
        rect.set(cx - w / 2, bottom - lineHeight, cx + w / 2, bottom);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
