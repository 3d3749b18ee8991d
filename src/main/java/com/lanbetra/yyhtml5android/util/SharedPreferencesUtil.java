/*
 * Reads and writes single string values in a named private SharedPreferences file, with the file
 * name and key passed on each call.
 */
package com.lanbetra.yyhtml5android.util;

import android.content.Context;

public class SharedPreferencesUtil {

    //未保存过时返回""
    public static String getPerferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savePreferences(Context context, String file, String key, String value) {
        // apply writes to disk asynchronously, but a later read in the same process already sees
        // the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
