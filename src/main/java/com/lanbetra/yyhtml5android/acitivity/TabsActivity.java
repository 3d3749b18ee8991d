/*
 * Base screen for up to three tabs that switch between fragments in one container. Subclasses call
 * initTabs after this onCreate has set the layout, and each tab click maps back to its index.
 * showTab adds a fragment the first time it is shown and afterwards only hides or shows it, so its
 * state is kept.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;

/**
 * 标签页界面（我的支持、评价、我的收藏）：子类给出标题、标签名和各标签的 Fragment
 */
public abstract class TabsActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3};
    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        showBackButton(true);
    }

    /**
     * names needs at least one entry per fragment. Tab views beyond the fragment count are hidden,
     * and the first tab is shown at once.
     */
    protected void initTabs(String title, String[] names, Fragment... fragments) {
        setTitle(title);
        this.fragments = fragments;
        tabs = new TextView[fragments.length];
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = (TextView) findViewById(TAB_IDS[i]);
            if (i < fragments.length) {
                tabs[i] = tab;
                tab.setText(names[i]);
                tab.setOnClickListener(this);
            } else {
                tab.setVisibility(View.GONE);
            }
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
        // Runs earlier commits now so isAdded is current; otherwise a quick second tap could add
        // the same fragment twice.
        getFragmentManager().executePendingTransactions();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) ft.show(fragments[i]);
                else ft.add(R.id.fl_tab_content, fragments[i]);
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
            // The selected tab turns red and the others gray.
            tabs[i].setTextColor(i == index ? Color.RED : Color.GRAY);
        }
        ft.commit();
    }
}
