/*
 * Debug logging gated on Config.DBG_DEBUG_MODE; the one-argument form uses a fixed app tag.
 */
package com.lanbetra.yyhtml5android.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "yueyuehui";

    public static void LOGD(String tag, String msg) {
        // With the flag off nothing is logged, but callers have already built the message string.
        if (Config.DBG_DEBUG_MODE)
            Log.d(tag, msg);
    }

    public static void LOGD(String msg) {
        LOGD(TAG, msg);
    }
}
