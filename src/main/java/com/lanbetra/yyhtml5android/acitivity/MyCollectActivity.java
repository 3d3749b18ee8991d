package com.lanbetra.yyhtml5android.acitivity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.fragment.collect.CollectProjectFragment;
import com.lanbetra.yyhtml5android.fragment.collect.CollectVIPFragment;

/**
 * 我的收藏：项目、大咖
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    private Fragment[] fragments = {new CollectProjectFragment(), new CollectVIPFragment()};
    private TextView[] tabs = new TextView[fragments.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setTitle("我的收藏");
        showBackButton(true);
        tabs[0] = (TextView) findViewById(R.id.tv_tab1);
        tabs[1] = (TextView) findViewById(R.id.tv_tab2);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) showTab(i);
        }
    }

    private void showTab(int index) {
        getFragmentManager().executePendingTransactions();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) ft.show(fragments[i]);
                else ft.add(R.id.fl_tab_content, fragments[i]);
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
            tabs[i].setTextColor(i == index ? Color.RED : Color.GRAY);
        }
        ft.commit();
    }
}
