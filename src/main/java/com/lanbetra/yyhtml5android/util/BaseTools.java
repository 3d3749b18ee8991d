/*
 * Helpers for the app's version name and the current time as a formatted string. getTime is
 * static, while getVersionName goes through a lazily created shared instance.
 */
package com.lanbetra.yyhtml5android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseTools {

    private static BaseTools ins;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static BaseTools getInstance() {
        if (ins == null)
            ins = new BaseTools();
        return ins;
    }

    //当前应用的版本名
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry yields an empty string instead of an exception.
            return "";
        }
    }

    //当前时间 yyyy-MM-dd HH:mm:ss
    public static String getTime() {
        // A new SimpleDateFormat is made for each call, so no formatter state is shared between
        // callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
