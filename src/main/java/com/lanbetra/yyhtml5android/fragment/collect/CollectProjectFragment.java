/*
 * Shows a pull-to-refresh list of collected trip items, loaded page by page through
 * CollectBusiness.getDataVipAndProject with the fixed type argument "2". onCreateView inflates the
 * layout, initView wires the XListView and registers with EventBus, and initData sends the first
 * request. onRefresh, onLoadMore and the cancel event each send further requests. Every reply
 * arrives in mHandler, which ends the list indicators and then either appends the page and binds
 * it or steps pages back on failure. The fields list, pages and adapter are the state these
 * callbacks share, and the EventBus registration lasts from initView until onDestroyView.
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
import com.lanbetra.yyhtml5android.adapter.LanuchAdapter;
import com.lanbetra.yyhtml5android.business.CollectBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.fragment.BaseFragment;
import com.stone.verticalslide.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectProjectFragment extends BaseFragment implements XListView.IXListViewListener{

    private View v;
    private XListView xListView;
    /**
     * Next page to request, starting at 1. onLoadMore raises it, onRefresh and the cancel event
     * reset it to 1, and failures in mHandler lower it by one, but the pages>1 guard keeps it from
     * going below 1.
     */
    private int pages=1;
    private LanuchAdapter adapter;
    /**
     * Rows gathered across pages. Refresh and cancel clear it, and each non-empty reply appends to
     * it.
     */
    private List<TripSubItemModel> list=new ArrayList<>();
    private CollectBusiness business;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView has to run before initData, because the reply handler calls xListView, and
        // initView assigns it.
        v=inflater.inflate(R.layout.frm_collect_project,container,false);
        initView();
        initData();
        return v;
    }
    private void initView() {
        xListView=(XListView)v.findViewById(R.id.lv_collect);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until a reply holds more than 10 items.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        // Pairs with the unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
    }
    //取消收藏的事件
    public void onEventMainThread(String chat) {
        // Only the exact string "cancelProCollect" causes a reload, and any other String event is
        // ignored. The reload starts again from page 1 with an empty list, like a pull-refresh.
        if(chat.equals("cancelProCollect")){
            list.clear();
            pages=1;
            business.getDataVipAndProject(pages,"2",mHandler);
        }
    }
    private void initData() {
        business=new CollectBusiness();
        business.getDataVipAndProject(pages,"2",mHandler);
    }

    /**
     * This is a field initializer, so the handler exists from construction, before initData sends
     * the first request.
     */
    private WeakHandler mHandler=new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both indicators are stopped first, whatever the reply, so no refresh or load-more
            // spinner is left running.
            xListView.stopLoadMore();
            xListView.stopRefresh();
            switch (msg.what){
                case CollectBusiness.FAIL_NET:
                    // A failed load-more gives its page back; a failed refresh redraws the rows it
                    // cleared.
                    if(pages>1) pages--;
                    if(adapter!=null) adapter.notifyDataSetChanged();
                    showToast("网络不给力");
                    break;
                case CollectBusiness.FAIL_SERVER:
                case CollectBusiness.FAIL_CODE:
                    if(pages>1) pages--;
                    if(adapter!=null) adapter.notifyDataSetChanged();
                    // For these two codes, msg.obj is shown as the toast text.
                    showToast(""+msg.obj);
                    break;
                case CollectBusiness.SUCCESS:
                    // A SUCCESS reply must carry a TripModel in msg.obj, and the cast fails for
                    // any other type.
                    TripModel tm=(TripModel)msg.obj;
                    // An empty page shows the toast and redraws the adapter, as a cancel may have
                    // cleared the rows; the load-more setting stays as it was.
                    if(tm.getData().getList().size()<=0){
                        if(adapter!=null) adapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                        return false;
                    }
                    // This page must hold strictly more than 10 items. A page of 11 turns
                    // load-more on, and a page of exactly 10 leaves the setting unchanged.
                    if(tm.getData().getList().size()>10){
                        xListView.setPullLoadEnable(true);
                    }
                    list.addAll(tm.getData().getList());
                    // The first non-empty reply creates the adapter over list and attaches it, and
                    // later replies pass list to the existing adapter.
                    if(adapter==null){
                        adapter=new LanuchAdapter(getActivity(),list);
                        xListView.setAdapter(adapter);
                    }else
                        adapter.setLanuch(list);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRefresh() {
        list.clear();
        pages=1;
        business.getDataVipAndProject(pages,"2",mHandler);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is sent. An empty reply leaves it
        // advanced; a failed one is given back in mHandler.
        pages++;
        business.getDataVipAndProject(pages,"2",mHandler);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
