/*
 * Shows the user's launched trips in an XListView with pull-down refresh. onCreate shows the
 * loading dialog in initView, creates LaunchBussiness and asks for page 1. Each result reaches
 * mHandler, which stops both list indicators, dismisses the dialog and appends the page's items to
 * the shared list, creating the adapter only once. onRefresh clears the list and goes back to page
 * 1, while onLoadMore moves on to the next page.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.LanuchAdapter;
import com.lanbetra.yyhtml5android.business.LaunchBussiness;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.util.BaseTools;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发起列表界面
 */
public class MyLanuchActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private static final String TAG = MyLanuchActivity.class.getSimpleName();
    private Context mContext;
    private XListView lanuch_list;

    private LanuchAdapter adapter;
    private List<TripSubItemModel> list = new ArrayList<TripSubItemModel>();
    private LaunchBussiness biz;

    // 默认是处理下拉刷新逻辑
    private int pages = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylanuch);
        setTitle("发起");
        mContext = this;
        showBackButton(true);
        initView();
        // biz must exist before initData is called on the next line.
        biz = new LaunchBussiness();
        initData(pages);
    }

    private void initView() {
        showDialog();
        lanuch_list = (XListView) findViewById(R.id.lanuch_list);
        lanuch_list.setRefreshTime(BaseTools.getTime());
        // Pull-up loading is off; only pull-down refresh is turned on here.
        lanuch_list.setPullLoadEnable(false);
        lanuch_list.setPullRefreshEnable(true);
        lanuch_list.setXListViewListener(MyLanuchActivity.this);
    }

    private void initData(int pages) {
        biz.getData("", pages, mHandler);
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request, so the new page 1 replaces the old items instead
        // of being appended to them.
        list.clear();
        pages = 1;
        lanuch_list.setRefreshTime(BaseTools.getTime());
        initData(pages);
    }

    @Override
    public void onLoadMore() {
        pages++;
        lanuch_list.setRefreshTime(BaseTools.getTime());
        initData(pages);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            lanuch_list.stopLoadMore();
            lanuch_list.stopRefresh();

            DialogDismiss();

            switch (msg.what) {

                case LaunchBussiness.PROMO_SUCCESS:
                    TripModel lm = (TripModel) msg.obj;
                    // A non-empty page is appended. The first result creates the adapter, and
                    // later ones hand the same list to setLanuch.
                    if (lm.getData().getList().size() > 0) {
                        list.addAll(lm.getData().getList());
                        if (adapter == null) {
                            adapter = new LanuchAdapter(MyLanuchActivity.this, list);
                            lanuch_list.setAdapter(adapter);
                        } else {
                            adapter.setLanuch(list);
                        }
                    } else {
                        // An empty page still notifies the adapter, so a list emptied by onRefresh
                        // is redrawn, and then a toast is shown.
                        if (adapter != null) adapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                    }

                    break;
                case LaunchBussiness.PROMO_ERROR_CODE:
                case LaunchBussiness.PROMO_ERROR_SERVER:
                    showToast(msg.obj + "");
                    break;
                case LaunchBussiness.PROMO_ERROR_NET:
                    showToast("请检查网络连接情况");
                    break;

                default:
                    break;
            }
        }
    };


}
