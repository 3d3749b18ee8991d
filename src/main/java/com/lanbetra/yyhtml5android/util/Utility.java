/*
 * Shows a short Toast with the given text in the given context.
 */
package com.lanbetra.yyhtml5android.util;

import android.content.Context;
import android.widget.Toast;

public class Utility {

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
