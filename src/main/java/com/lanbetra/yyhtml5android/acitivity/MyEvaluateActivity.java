/*
 * Three-tab evaluation screen: initTabs pairs 待评价, 收到的评价 and 我的评价 with PrapareEvaluateFragment,
 * FromEvaluateFragment and ToEvaluateFragment by position, so the title and fragment lists must
 * keep the same order.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;

import com.lanbetra.yyhtml5android.fragment.evaluate.PrapareEvaluateFragment;
import com.lanbetra.yyhtml5android.fragment.evaluate.FromEvaluateFragment;
import com.lanbetra.yyhtml5android.fragment.evaluate.ToEvaluateFragment;

/**
 * 评价：待评价、收到的评价、我的评价
 */
public class MyEvaluateActivity extends TabsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs("评价", new String[]{"待评价", "收到的评价", "我的评价"},
                new PrapareEvaluateFragment(), new FromEvaluateFragment(), new ToEvaluateFragment());
    }
}
