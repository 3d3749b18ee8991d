/*
 * Shows a pageable list of support items in a pull-to-refresh XListView, loaded through
 * SupportBusiness.getSupport with the argument "2" and drawn by a SupportingAdapter built with 1
 * as its last argument. The view is inflated and wired, then page 1 is requested. Pull-to-refresh
 * clears the list and restarts at page 1, and load-more asks for the following page. mHandler
 * receives every reply: it stops both animations, appends non-empty pages and updates the adapter,
 * or on an error steps pages back and shows a toast.
 */
package com.lanbetra.yyhtml5android.fragment.support;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.SupportingAdapter;
import com.lanbetra.yyhtml5android.business.SupportBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.nmodel.SupportItemModel;
import com.lanbetra.yyhtml5android.entity.nmodel.SupportModel;
import com.lanbetra.yyhtml5android.fragment.BaseFragment;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经交易
 **/
public class SupportedFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView supportinglv;
    /**
     * Page number sent with the latest request; onLoadMore bumps it up front and the error
     * branches take it back down, but not below 1.
     */
    private int pages = 1;
    /**
     * Accumulates every item since the last refresh, in the order the pages arrived.
     */
    private List<SupportItemModel> list = new ArrayList<>();
    /**
     * Created on the first non-empty reply and reused after that through setSupporting.
     */
    private SupportingAdapter adapter;
    private SupportBusiness sb;
    private View v;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.support_ed, container, false);
        // The list view is looked up before getSupport is called, because the reply handler uses
        // supportinglv straight away.
        initView();
        sb = new SupportBusiness();
        sb.getSupport(pages,"2",mHandler);
        return v;
    }

    private void initView() {
        supportinglv = (XListView) v.findViewById(R.id.supportinglv);
        // Load-more stays off until a full page of 20 items is held.
        supportinglv.setPullLoadEnable(false);
        supportinglv.setPullRefreshEnable(true);
        supportinglv.setXListViewListener(this);
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both indicators are stopped up front, so error and empty replies end the pull
            // animation too.
            supportinglv.stopRefresh();
            supportinglv.stopLoadMore();
            switch (msg.what) {
                // request succeeded
                case SupportBusiness.SUPPORT_SUCCESS:
                    SupportModel sm = (SupportModel) msg.obj;
                    if (sm.getData().getList().size() > 0) {
                        list.addAll(sm.getData().getList());
                        // This branch only switches load-more on; e.g. 19 items keep it off, 20
                        // enable it.
                        if (list.size() >= 20) {
                            supportinglv.setPullLoadEnable(true);
                        }
                        if (adapter == null) {
                            adapter = new SupportingAdapter(getActivity(), list,1);
                            supportinglv.setAdapter(adapter);
                        } else {
                            adapter.setSupporting(list);
                        }
                        supportinglv.stopRefresh();
                        supportinglv.stopLoadMore();
                    } else {
                        if (adapter != null) adapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                    }
                    break;
                // error messages carried in msg.obj
                case SupportBusiness.SUPPORT_ERROR_CODE:
                case SupportBusiness.SUPPORT_ERROR_SERVER:
                    // A failed load-more gives its page back; a failed refresh redraws the rows it
                    // cleared.
                    if (pages > 1) pages--;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    showToast(msg.obj + "");
                    break;
                // network failure
                case SupportBusiness.SUPPORT_ERROR_NET:
                    if (pages > 1) pages--;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    showToast("网络不给力");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRefresh() {
        // The list is cleared before the request, so a successful refresh shows page 1 alone
        // rather than page 1 after the old rows.
        list.clear();
        pages = 1;
        sb.getSupport(pages,"2",mHandler);
    }

    @Override
    public void onLoadMore() {
        // For example, pages goes from 1 to 2 here; if the reply is an error it returns to 1 and
        // the next pull asks for page 2 again.
        pages++;
        sb.getSupport(pages,"2",mHandler);
    }
}
