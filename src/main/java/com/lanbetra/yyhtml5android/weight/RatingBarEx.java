/*
 * Draws five stars, grey underneath and filled in orange up to the rating, and lets a clickable
 * view set whole-star ratings by touch. setRating clamps the value and redraws. onMeasure asks for
 * five 16dp squares, while onDraw and touch handling both use starSize, which fits five squares
 * into the actual padded size.
 */
package com.lanbetra.yyhtml5android.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：setRating/getRating；setClickable(true) 后点击星星可评分
 */
public class RatingBarEx extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Always kept within 0 to 5 by setRating; fractions are allowed and give a partly filled star.
     */
    private float rating;

    public RatingBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        // resolveSize keeps the desired size unless the parent's spec limits it. Example: at
        // density 2 each star is 32px, so the view asks for 160px of width plus horizontal
        // padding.
        int w = resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float starSize() {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        // The square is limited by both dimensions, so a wide, short view gets smaller stars
        // starting at the left padding.
        return Math.min(w, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = starSize();
        if (s <= 0) {
            return;
        }
        // Centres the row vertically when the padded height is larger than the star size.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - s) / 2;
        star.reset();
        // Ten points alternate between outer radius s/2 and inner radius s/5, 36 degrees apart,
        // starting straight up at -90 degrees.
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? s / 2 : s / 5;
            float x = s / 2 + (float) (r * Math.cos(a)), y = s / 2 + (float) (r * Math.sin(a));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * s;
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
            // Fraction of star i to fill. Example: rating 3.4 gives 1, 1, 1, 0.4 and 0 for stars 0
            // to 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // The clip is set after translate, so it is in star-local coordinates, and restore
                // removes it before the next star.
                canvas.clipRect(0, 0, s * fill, s);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when not clickable or disabled lets the touch go to views behind this
        // one.
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float s = starSize();
            if (s > 0) {
                // Rounds up, so any point inside a star selects that star. Example: s is 32 and
                // the touch is 40px past the padding, giving 1.25, which rounds up to 2; touches
                // left of the padding give 0 or less and are raised to 1.
                int n = (int) Math.ceil((event.getX() - getPaddingLeft()) / s);
                setRating(Math.max(1, Math.min(STARS, n)));
            }
            if (action == MotionEvent.ACTION_UP) {
                // Click listeners fire only on release, after the rating has been set.
                performClick();
            }
        }
        return true;
    }
}
