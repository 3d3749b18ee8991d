/*
 * Shows a banner row above a paged, pull-to-refresh trip list. onCreateView builds the views and
 * asks HomeBusiness for the banner and for page 1. Each reply arrives at mHandler, which fills the
 * banner or merges the page into list, the same list the adapter holds. pages is the page last
 * requested: refresh resets it to 1, load-more raises it, and the handler lowers it again when a
 * later page comes back empty.
 */
package com.lanbetra.yyhtml5android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.LanuchAdapter;
import com.lanbetra.yyhtml5android.business.HomeBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.util.BaseTools;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：banner 与众筹列表
 */
public class HomeFragment extends BaseFragment implements XListView.IXListViewListener {

    public static HomeFragment self;
    private View v;
    private LinearLayout ll_banner;
    private XListView lv_home;
    private LanuchAdapter adapter;
    private List<TripSubItemModel> list = new ArrayList<>();
    /**
     * This list is passed to getBanner and read back when BANNER_SUCCESS arrives, so the banner
     * shows whatever the list holds at that moment.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private HomeBusiness biz;
    private int pages = 1;

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HomeBusiness.BANNER_SUCCESS:
                    // Clears the old images first, so a repeated banner reply replaces the row
                    // instead of adding to it.
                    ll_banner.removeAllViews();
                    for (String url : imageUrls) {
                        ImageView iv = new ImageView(getActivity());
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // A width of 0 with weight 1 splits the row evenly; with three URLs, each
                        // image gets a third of the width.
                        ll_banner.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        ImageLoaderTools.getInstance(getActivity()).displayImage(url, iv, ImageLoaderTools.Defaultoptions);
                    }
                    break;
                case HomeBusiness.BANNER_ERROR_CODE:
                case HomeBusiness.BANNER_ERROR_SERVER:
                case HomeBusiness.TRIP_ERROR_CODE:
                case HomeBusiness.TRIP_ERROR_SERVER:
                    // Both indicators are stopped on every reply, because the handler does not
                    // track whether a refresh or a load-more started the request.
                    lv_home.stopRefresh();
                    lv_home.stopLoadMore();
                    // Prefixing an empty string turns a null obj into the text null instead of
                    // throwing.
                    showToast("" + msg.obj);
                    break;
                case HomeBusiness.BANNER_ERROR_NET:
                case HomeBusiness.TRIP_ERROR_NET:
                    lv_home.stopRefresh();
                    lv_home.stopLoadMore();
                    showToast("网络不给力");
                    break;
                case HomeBusiness.TRIP_SUCCESS:
                    lv_home.stopRefresh();
                    lv_home.stopLoadMore();
                    TripModel tm = (TripModel) msg.obj;
                    // Clearing only for page 1 makes a refresh replace the list, while later pages
                    // append to it.
                    if (pages == 1) list.clear();
                    if (tm.getData() == null || tm.getData().getList().size() <= 0) {
                        // After an empty later page, pages steps back: at 3 with nothing returned
                        // it drops to 2, so the next load-more asks for 3 again.
                        if (pages > 1) pages--;
                        showToast("没有更多数据");
                    } else {
                        list.addAll(tm.getData().getList());
                    }
                    adapter.setLanuch(list);
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frm_home, container, false);
        self = this;
        ll_banner = (LinearLayout) v.findViewById(R.id.ll_banner);
        lv_home = (XListView) v.findViewById(R.id.lv_home);
        lv_home.setRefreshTime(BaseTools.getTime());
        lv_home.setPullRefreshEnable(true);
        lv_home.setPullLoadEnable(true);
        lv_home.setXListViewListener(this);
        adapter = new LanuchAdapter(getActivity(), list);
        lv_home.setAdapter(adapter);
        biz = new HomeBusiness();
        biz.getBanner(imageUrls, mHandler);
        loadData();
        return v;
    }

    private void loadData() {
        // The first argument is always the fixed string 1, and the city is always
        // ContantsUrl.DEFAULT_CITY_CODE; only pages changes between calls.
        biz.getTripList("1", pages, ContantsUrl.DEFAULT_CITY_CODE, mHandler);
    }

    /**
     * 重新加载第一页（收藏、登录、支付、资料修改后调用）
     */
    public void refreshData() {
        pages = 1;
        loadData();
    }

    @Override
    public void onRefresh() {
        lv_home.setRefreshTime(BaseTools.getTime());
        refreshData();
    }

    @Override
    public void onLoadMore() {
        pages++;
        loadData();
    }
}
