/*
 * Shows a pull-to-refresh list of collected VIP items, loaded page by page through
 * CollectBusiness.getDataVipAndProject with the fixed type argument "1". onCreateView inflates the
 * layout, initView wires the XListView and registers with EventBus, and initData sends the first
 * request. onRefresh, onLoadMore and the "cancelCollect" event each send further requests. Every
 * reply reaches mHandler, which stops the list indicators and then either appends CollectItemModel
 * rows to list and binds them to a CollectVipAdapter or lowers pages after a failure. Unlike the
 * project tab, server and code failures show no toast, and the EventBus registration ends in
 * onDestroyView.
 */
package com.lanbetra.yyhtml5android.fragment.collect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.CollectVipAdapter;
import com.lanbetra.yyhtml5android.business.CollectBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.nmodel.CollectItemModel;
import com.lanbetra.yyhtml5android.entity.nmodel.CollectModel;
import com.lanbetra.yyhtml5android.fragment.BaseFragment;
import com.stone.verticalslide.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectVIPFragment extends BaseFragment implements XListView.IXListViewListener {

    private View v;
    private XListView xListView;
    /**
     * Page counter shared by the request methods and mHandler. It starts at 1, and the decrement
     * guard keeps it from going lower.
     */
    private int pages = 1;
    private CollectVipAdapter vipAdapter;
    /**
     * Accumulated rows. They are cleared on refresh or cancel and appended to on each non-empty
     * reply.
     */
    private List<CollectItemModel> list = new ArrayList<>();
    private CollectBusiness business;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before initData, because a reply handled in mHandler dereferences
        // xListView.
        v = inflater.inflate(R.layout.frm_collect_vip, container, false);
        initView();
        initData();
        return v;
    }

    private void initView() {
        xListView = (XListView) v.findViewById(R.id.lv_collect);
        xListView.setPullRefreshEnable(true);
        // Load-more starts disabled, and only a reply with more than 10 items turns it on.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        // Each registration here is matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);

    }

    private void initData() {
        business = new CollectBusiness();
        // Sends the first request, for page 1.
        business.getDataVipAndProject(pages, "1", mHandler);
    }

    //取消收藏的事件
    public void onEventMainThread(String chat) {
        // Only "cancelCollect" reloads this list. A different string, such as the project tab's
        // "cancelProCollect", is ignored here.
        if(chat.equals("cancelCollect")){
            list.clear();
            pages=1;
            business.getDataVipAndProject(pages,"1",mHandler);
        }
    }

    /**
     * This is created with the fragment instance, so it is ready before the first request goes
     * out.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both indicators end before the reply is examined, so neither spinner is left running
            // after success or failure.
            xListView.stopLoadMore();
            xListView.stopRefresh();
            switch (msg.what) {
                case CollectBusiness.FAIL_NET:
                    // A failed load-more gives its page back; a failed refresh redraws the rows it
                    // cleared.
                    if (pages > 1) pages--;
                    if (vipAdapter != null) vipAdapter.notifyDataSetChanged();
                    showToast("网络不给力");
                    break;
                case CollectBusiness.FAIL_SERVER:
                case CollectBusiness.FAIL_CODE:
                    // FAIL_SERVER and FAIL_CODE show no toast here. They only give a load-more's page back
                    // and redraw the rows that already exist, if an adapter has been created.
                    if (pages > 1) pages--;
                    if (vipAdapter != null)
                        vipAdapter.notifyDataSetChanged();
                    break;
                case CollectBusiness.SUCCESS:
                    // A SUCCESS reply must carry a CollectModel in msg.obj, or the cast throws.
                    CollectModel collectModel = (CollectModel) msg.obj;
                    // An empty page shows the toast and redraws the adapter, as a cancel may have
                    // cleared the rows; the load-more setting is unchanged.
                    if (collectModel.getData().getList().size() <= 0) {
                        if (vipAdapter != null) vipAdapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                        return false;
                    }
                    // The test counts only this page and needs more than 10 items. For example, 11
                    // enables load-more, while 10 leaves it as before.
                    if (collectModel.getData().getList().size() > 10) {
                        xListView.setPullLoadEnable(true);
                    }
                    list.addAll(collectModel.getData().getList());
                    // The first non-empty reply builds the adapter over list and attaches it, and
                    // later replies hand list to it through setCollectVip.
                    if (vipAdapter == null) {
                        vipAdapter = new CollectVipAdapter(getActivity(), list);
                        xListView.setAdapter(vipAdapter);
                    } else
                        vipAdapter.setCollectVip(list);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRefresh() {
        list.clear();
        pages = 1;
        business.getDataVipAndProject(pages, "1", mHandler);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and not undone if the reply is empty; a failed reply
        // undoes it in mHandler.
        pages++;
        business.getDataVipAndProject(pages, "1", mHandler);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
