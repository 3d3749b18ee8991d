/*
 * Adds nothing to CircularImage; it only forwards the XML constructor, so it draws the same
 * circular clip.
 */
package com.lanbetra.yyhtml5android.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（登录页、个人详情页使用）
 */
public class CircularImageView extends CircularImage {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
