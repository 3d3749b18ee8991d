/*
 * Button that counts down 60 seconds, disabled and showing the seconds left, then re-enables and
 * shows textBefore again. A main-thread Runnable re-posts itself each second and works out the
 * time left from the end instant, so late ticks do not accumulate drift. onDestroy stores the end
 * instant in a static field and onCreate resumes from it, so callers must forward both lifecycle
 * calls.
 */
package com.lanbetra.yyhtml5android.weight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 验证码倒计时按钮：setStart(true) 后禁用并显示剩余秒数，倒计时结束恢复原文字
 */
public class TimeButton extends Button {
    private static final long LENGTH = 60 * 1000;
    /** 页面重建时接着上次的倒计时 */
    private static long sEndAt;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String textBefore = "";
    /**
     * 0 while idle, otherwise the elapsedRealtime instant at which the countdown ends. While it is
     * non-zero, setTextBefore leaves the countdown text alone.
     */
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rounds up, so the label reaches 1 before the button resets. Example: 59,001 ms left
            // shows 60 seconds, and 1 ms left shows 1 second.
            long left = (endAt - SystemClock.elapsedRealtime() + 999) / 1000;
            if (left <= 0) {
                endAt = 0;
                setEnabled(true);
                setText(textBefore);
            } else {
                setText(left + "秒");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Resumes only when state is being restored and the saved end is still ahead;
        // elapsedRealtime keeps counting during sleep.
        if (savedInstanceState != null && sEndAt > SystemClock.elapsedRealtime()) {
            begin(sEndAt);
        }
        sEndAt = 0;
    }

    public void setTextBefore(String text) {
        textBefore = text;
        if (endAt == 0) {
            setText(text);
        }
    }

    public void setStart(boolean start) {
        if (start) {
            begin(SystemClock.elapsedRealtime() + LENGTH);
        }
    }

    /**
     * Removing pending ticks first makes a second start restart the countdown instead of running
     * two loops at once.
     */
    private void begin(long end) {
        handler.removeCallbacks(tick);
        endAt = end;
        setEnabled(false);
        // The first tick runs at once, so the label updates without a one-second wait.
        tick.run();
    }

    public void onDestroy() {
        handler.removeCallbacks(tick);
        // Saves the end instant for onCreate after the pending tick has been removed; endAt is
        // then reset to idle.
        sEndAt = endAt;
        endAt = 0;
    }
}
