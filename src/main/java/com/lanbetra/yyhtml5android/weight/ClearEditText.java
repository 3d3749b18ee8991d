/*
 * Text field that shows a drawn clear icon at its right edge while it has focus and holds text,
 * and empties itself when that icon is tapped. init paints the icon once into a bitmap. A text
 * watcher and onFocusChanged both call updateIcon, and onTouchEvent detects taps on the right
 * drawable area. The left, top and bottom compound drawables are kept on every update.
 */
package com.lanbetra.yyhtml5android.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The icon is 18dp square; at density 3, for example, it is 54px.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.parseColor("#BBBBBB"));
        c.drawCircle(size / 2f, size / 2f, size / 2f, p);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(size / 9f);
        // The cross runs from 30% to 70% of the side, so it stays inside the grey circle.
        float a = size * 0.3f, b = size * 0.7f;
        c.drawLine(a, a, b, b, p);
        c.drawLine(a, b, b, a, p);
        clearIcon = new BitmapDrawable(getResources(), bmp);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Compound drawable indices are left, top, right and bottom; only index 2 changes.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Skipped while clearIcon is still null, that is, before init has built the icon.
        if (clearIcon != null) {
            updateIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on release, between the start of the right drawable area and the inner
        // edge of the right padding. Example: width 300, padding 10 and a 54px icon with no
        // drawable padding accept x from 236 to 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing fires the text watcher, so the icon hides itself; the event is consumed and
            // not passed on.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
