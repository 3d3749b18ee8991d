/*
 * Two-tab collection screen: initTabs pairs the titles 项目 and 大咖 with CollectProjectFragment and
 * CollectVIPFragment by position.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;

import com.lanbetra.yyhtml5android.fragment.collect.CollectProjectFragment;
import com.lanbetra.yyhtml5android.fragment.collect.CollectVIPFragment;

/**
 * 我的收藏：项目、大咖
 */
public class MyCollectActivity extends TabsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs("我的收藏", new String[]{"项目", "大咖"},
                new CollectProjectFragment(), new CollectVIPFragment());
    }
}
