/*
 * Hosts the three main tabs. It switches the home, ranking and my fragments inside fl_content by
 * hiding every fragment and then showing or adding the chosen one, so each fragment is created
 * once and keeps its state. The my tab opens only when LoginForCheckBusiness reports a login. When
 * launched with the login extra set to 1, it fetches a promotion text from HomeBusiness and shows
 * it in a banner. The instance is also published in the static self field and in App's arries
 * list.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.HomeBusiness;
import com.lanbetra.yyhtml5android.business.LoginForCheckBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.fragment.MyFragment;
import com.lanbetra.yyhtml5android.fragment.RankingFragment;

/**
 * 主界面：首页、排行、我的
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static HomeActivity self;
    private TextView tab_home, tab_ranking, tab_my, tv_promotion;
    private HomeFragment homeFragment;
    private RankingFragment rankingFragment;
    private MyFragment myFragment;
    private HomeBusiness biz;

    /**
     * A success reply is the only path that fills the banner and makes it visible. Error codes
     * show a toast, and any other code is ignored.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HomeBusiness.PROMO_SUCCESS:
                    tv_promotion.setText("" + msg.obj);
                    tv_promotion.setVisibility(View.VISIBLE);
                    break;
                case HomeBusiness.PROMO_ERROR_CODE:
                case HomeBusiness.PROMO_ERROR_SERVER:
                    showToast("" + msg.obj);
                    break;
                case HomeBusiness.PROMO_ERROR_NET:
                    showToast("网络不给力");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        self = this;
        // Registers this screen in the shared arries list kept by App.
        App.getIns().arries.add(this);
        biz = new HomeBusiness();
        tv_promotion = (TextView) findViewById(R.id.tv_promotion);
        tab_home = (TextView) findViewById(R.id.tab_home);
        tab_ranking = (TextView) findViewById(R.id.tab_ranking);
        tab_my = (TextView) findViewById(R.id.tab_my);
        tab_home.setOnClickListener(this);
        tab_ranking.setOnClickListener(this);
        tab_my.setOnClickListener(this);
        select(0);
        // The extra defaults to 0 when absent, so only an explicit 1 fetches the promotion.
        if (getIntent().getIntExtra("login", 0) == 1) {
            promotion();
        }
    }

    @Override
    protected void onDestroy() {
        if (self == this) self = null;
        super.onDestroy();
    }

    /**
     * 宣传语
     */
    public void promotion() {
        biz.promote(mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                select(0);
                break;
            case R.id.tab_ranking:
                select(1);
                break;
            case R.id.tab_my:
                // When CheckisLogin returns false, the current tab stays selected and the tab
                // colors stay as they are.
                if (new LoginForCheckBusiness(this).CheckisLogin()) {
                    select(2);
                }
                break;
        }
    }

    private void select(int index) {
        // All fragments created so far are hidden first, then the requested one is shown or added
        // for the first time, all in one transaction. An index outside 0 to 2 only hides
        // everything and grays all tabs.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (homeFragment != null) ft.hide(homeFragment);
        if (rankingFragment != null) ft.hide(rankingFragment);
        if (myFragment != null) ft.hide(myFragment);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.fl_content, homeFragment);
                } else ft.show(homeFragment);
                break;
            case 1:
                if (rankingFragment == null) {
                    rankingFragment = new RankingFragment();
                    ft.add(R.id.fl_content, rankingFragment);
                } else ft.show(rankingFragment);
                break;
            case 2:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    ft.add(R.id.fl_content, myFragment);
                } else ft.show(myFragment);
                break;
        }
        // commit schedules the transaction rather than running it at once, while the tab colors
        // below change immediately: the selected tab is red and the others gray.
        ft.commit();
        tab_home.setTextColor(index == 0 ? Color.RED : Color.GRAY);
        tab_ranking.setTextColor(index == 1 ? Color.RED : Color.GRAY);
        tab_my.setTextColor(index == 2 ? Color.RED : Color.GRAY);
    }
}
