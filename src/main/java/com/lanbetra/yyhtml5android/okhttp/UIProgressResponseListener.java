/*
 * Moves download progress from OkHttp's thread to the main thread: each report is posted to a
 * main-looper Handler, and subclasses receive the same three values in onUIResponseProgress.
 */
package com.lanbetra.yyhtml5android.okhttp;

import android.os.Handler;
import android.os.Looper;

/**
 * description: 下载进度在主线程回调
 **/
public abstract class UIProgressResponseListener implements ProgressResponseListener {

    /**
     * Bound to the main looper explicitly, so an instance may be created on any thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the read that produced these values, which were captured as finals
                // when the Runnable was posted.
                onUIResponseProgress(bytesRead, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
