/*
 * Draws a horizontal progress bar with its percentage text to the right. setIndex clamps and
 * stores a whole percentage and redraws. onDraw always reserves room for the widest label, 100%,
 * so the bar's length does not change with the value.
 */
package com.lanbetra.yyhtml5android.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度显示条：setIndex(百分比) 画出已完成比例和百分数
 */
public class SeekBarEx extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int index;

    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int percent) {
        index = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 14dp plus vertical padding; the width follows the parent's spec.
        int h = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float l = getPaddingLeft(), r = getWidth() - getPaddingRight();
        float t = getPaddingTop(), b = getHeight() - getPaddingBottom();
        // Text fills the padded height less 2dp.
        paint.setTextSize(b - t - 2 * density);
        String label = index + "%";
        float textW = paint.measureText("100%") + 4 * density;
        float barR = r - textW;
        // The track's half-height is a fifth of the padded height but at least 2dp; the same value
        // is the corner radius, which gives round ends.
        float cy = (t + b) / 2, half = Math.max(2 * density, (b - t) / 5);
        rect.set(l, cy - half, barR, cy + half);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, half, half, paint);
        // Example: a track from 0 to 200px at 35% is filled to 70px.
        rect.right = l + (barR - l) * index / 100f;
        paint.setColor(Color.parseColor("#FF5A5F"));
        canvas.drawRoundRect(rect, half, half, paint);
        paint.setColor(Color.GRAY);
        // Subtracting the average of ascent and descent centres the glyphs vertically on cy.
        canvas.drawText(label, barR + 4 * density, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
