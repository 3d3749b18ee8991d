/*
 * Draws a vertical picker of adapter strings around a centre band and lets the user drag through
 * them. currentItem is the selected index, and offset is the drag distance in pixels not yet
 * turned into whole item steps. onDraw places the rows from both values; onTouchEvent moves them
 * and calls setCurrentItem once a drag passes half a row. Change listeners hear every index
 * change, and scroll listeners hear the start and end of a drag. setAdapter resets the selection
 * without notifying anyone.
 */
package com.lanbetra.yyhtml5android.weight.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 WheelAdapter 的条目，中间一行为选中项，上下拖动切换
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private WheelAdapter adapter;
    /**
     * Rows that fit in the measured height; onDraw paints one more on each side so that rows
     * partly scrolled into view still show.
     */
    private static final int VISIBLE_ITEMS = 5;
    private int currentItem;
    private float lastY, offset;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range requests are clamped rather than refused: with 10 items, 15 becomes 9 and
        // -2 becomes 0.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float itemHeight() {
        return 36 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five 36 dp rows plus padding, and resolveSize lets an exact or smaller parent
        // limit win; at density 2 the rows need 360 px.
        int h = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The two lines bound the one-item-high centre band and are drawn even without an adapter.
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, paint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, paint);
        if (adapter == null) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ih * 0.45f);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            // Each row sits one item height per index away from the centre, shifted by the live
            // drag offset; with ih 72 and offset 8, the next item is drawn 80 px below the centre.
            float y = cy + (i - currentItem) * ih + offset;
            paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            String text = adapter.getItem(i);
            canvas.drawText(text == null ? "" : text, getWidth() / 2f,
                    y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                float ih = itemHeight();
                // A step is taken once the drag passes half a row. With ih 72, an offset of 80
                // rounds to 1 step, the target becomes the previous item and offset drops to 8. At
                // the first item the target stays put, and offset is then held within plus or
                // minus 36.
                int steps = Math.round(offset / ih);
                if (steps != 0) {
                    int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
                    offset -= (currentItem - target) * ih;
                    setCurrentItem(target);
                    offset = Math.max(-ih / 2, Math.min(ih / 2, offset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps straight back onto currentItem with no settling motion.
                offset = 0;
                invalidate();
                // A tap without movement never set scrolling, so finished is reported only after a
                // matching started.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
