/*
 * Passes messages sent from any thread to a callback on the main thread, with every send delegated
 * to the inner ExecHandler.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler wrapper: the inner handler reaches the callback only through a weak reference,
 * while this wrapper (owned by the screen) keeps it alive.
 */
public class WeakHandler {

    /**
     * This strong reference keeps the callback alive exactly as long as the wrapper; the inner
     * handler's weak reference alone would let it be collected.
     */
    private final Handler.Callback mCallback;
    private final ExecHandler mExec;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        mExec = new ExecHandler(new WeakReference<Handler.Callback>(callback));
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final Message obtainMessage() {
        return mExec.obtainMessage();
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(r, delayMillis);
    }

    /**
     * Static so it holds no implicit reference to the outer class. It is built on the main looper,
     * so callbacks always run on the UI thread.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mRef;

        ExecHandler(WeakReference<Handler.Callback> ref) {
            super(Looper.getMainLooper());
            mRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mRef.get();
            // Messages that arrive after the callback is gone are dropped, and the callback's
            // return value is ignored.
            if (callback != null)
                callback.handleMessage(msg);
        }
    }
}
