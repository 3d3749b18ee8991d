/*
 * Loads the current calendar month's ranking one page at a time into a pull-to-refresh list,
 * appending later pages as the user scrolls. onCreateView computes the month window once. After
 * that, onRefresh and onLoadMore only change the page counter and call loadData, which passes the
 * range, the page and the handler to RankingBusiness. Replies come back through mHandler, which
 * stops both list animations, replaces or extends the shared list and hands it to the adapter. The
 * list is the same object given to the adapter at creation, so every change goes through it.
 */
package com.lanbetra.yyhtml5android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.TripOrderAdapter;
import com.lanbetra.yyhtml5android.business.RankingBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.nmodel.RankModel;
import com.lanbetra.yyhtml5android.entity.nmodel.RankSubItemModel;
import com.lanbetra.yyhtml5android.util.BaseTools;
import com.stone.verticalslide.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 排行：本月发起人筹资排行
 */
public class RankingFragment extends BaseFragment implements XListView.IXListViewListener {

    private View v;
    private XListView lv_ranking;
    private TripOrderAdapter adapter;
    private List<RankSubItemModel> list = new ArrayList<>();
    private RankingBusiness biz;
    /**
     * 1-based page number sent with each request. It is reset to 1 on refresh and raised before
     * each load-more. When a later page comes back empty it steps back one, so the next load-more
     * asks for that page again.
     */
    private int pages = 1;
    private String startTime, endTime;

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both indicators are stopped for every message, errors included, so no spinner is
            // left running.
            lv_ranking.stopRefresh();
            lv_ranking.stopLoadMore();
            switch (msg.what) {
                case RankingBusiness.TRIPORDER_SUCCESS:
                    RankModel rm = (RankModel) msg.obj;
                    // Page 1 replaces the whole list, and later pages are added to its end.
                    if (pages == 1) list.clear();
                    if (rm.getData() == null || rm.getData().getList().size() <= 0) {
                        // Example: pages is 3 and page 3 is empty, so pages drops to 2 and the
                        // next onLoadMore requests 3 again.
                        if (pages > 1) pages--;
                        showToast("没有更多数据");
                    } else {
                        list.addAll(rm.getData().getList());
                    }
                    adapter.setTripOrder(list);
                    break;
                case RankingBusiness.TRIPORDER_ERROR_CODE:
                case RankingBusiness.TRIPORDER_ERROR_SERVER:
                    // For these two codes msg.obj is shown as text; joining it with "" prints
                    // "null" when there is no object.
                    showToast("" + msg.obj);
                    break;
                case RankingBusiness.TRIPORDER_ERROR_NET:
                    showToast("网络不给力");
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frm_ranking, container, false);
        lv_ranking = (XListView) v.findViewById(R.id.lv_ranking);
        lv_ranking.setRefreshTime(BaseTools.getTime());
        lv_ranking.setPullRefreshEnable(true);
        lv_ranking.setPullLoadEnable(true);
        lv_ranking.setXListViewListener(this);
        adapter = new TripOrderAdapter(getActivity(), list);
        lv_ranking.setAdapter(adapter);
        // 本月第一天 00:00:00 到最后一天 23:59:59
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        // Moves the calendar to day 1 at 00:00:00 of the current month; this set call leaves the
        // millisecond field unchanged.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        startTime = sdf.format(c.getTime());
        c.add(Calendar.MONTH, 1);
        // Adding one month gives the first of the next month at 00:00:00, and stepping back one
        // second gives 23:59:59 on this month's last day, whatever the month's length.
        c.add(Calendar.SECOND, -1);
        endTime = sdf.format(c.getTime());
        biz = new RankingBusiness();
        loadData();
        return v;
    }

    private void loadData() {
        biz.getTripOrderList(startTime, endTime, "" + pages, mHandler);
    }

    @Override
    public void onRefresh() {
        lv_ranking.setRefreshTime(BaseTools.getTime());
        pages = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the handler's empty-page step-back can undo it.
        pages++;
        loadData();
    }
}
