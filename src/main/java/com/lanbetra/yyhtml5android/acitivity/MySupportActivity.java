/*
 * Three-tab support screen: initTabs pairs 正在挂单, 已经交易 and 未成交 with SupportingFragment,
 * SupportedFragment and SupportNotedFragment by position, so the title and fragment lists must
 * keep the same order.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;

import com.lanbetra.yyhtml5android.fragment.support.SupportingFragment;
import com.lanbetra.yyhtml5android.fragment.support.SupportedFragment;
import com.lanbetra.yyhtml5android.fragment.support.SupportNotedFragment;

/**
 * 我的支持：正在挂单、已经交易、未成交
 */
public class MySupportActivity extends TabsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs("我的支持", new String[]{"正在挂单", "已经交易", "未成交"},
                new SupportingFragment(), new SupportedFragment(), new SupportNotedFragment());
    }
}
