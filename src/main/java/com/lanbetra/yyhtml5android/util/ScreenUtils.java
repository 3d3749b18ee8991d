/*
 * Keeps the screen's width and height in pixels and its density in static fields, which initScreen
 * fills from the activity's default display.
 */
package com.lanbetra.yyhtml5android.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Zero until initScreen has run.
     */
    public static int screenW;
    public static int screenH;
    public static float density;

    //记录屏幕宽高(px)与密度
    public static void initScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        density = dm.density;
    }
}
