/*
 * Adds no behaviour to RecyclerView; its only constructor takes an AttributeSet, so it is made by
 * layout inflation.
 */
package com.lanbetra.yyhtml5android.weight.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向图片画廊（配合 GalleryAdapter 与水平 LinearLayoutManager 使用）
 */
public class GalleryView extends RecyclerView {

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
