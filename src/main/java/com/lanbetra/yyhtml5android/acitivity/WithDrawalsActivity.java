/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh list. Each request to
 * WalletBusiness carries the current page number and mHandler, and its reply comes back to
 * mHandler as a Message. The handler appends successful pages to one shared list that the adapter
 * also holds. Failures roll the page counter back, refresh resets it to 1, and load more moves it
 * forward, so the three paths keep the counter matched to the last page actually shown.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.ReFundAdapter;
import com.lanbetra.yyhtml5android.business.WalletBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.nmodel.ReFundModel;
import com.lanbetra.yyhtml5android.entity.nmodel.ReFundSubItemModel;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

public class WithDrawalsActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * One-based number of the page asked for last; the handler steps it back when a request fails.
     */
    private int pages = 1;
    /**
     * The same list object is handed to the adapter, so clearing or extending it here changes what
     * the adapter shows.
     */
    private List<ReFundSubItemModel> list = new ArrayList<ReFundSubItemModel>();
    private ReFundAdapter adapter;
    private WalletBusiness wb;
    private XListView xListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        setTitle("提现记录");
        showBackButton(true);
        initView();
    }

    private void initView() {
        xListView = (XListView) this.findViewById(R.id.lv_recoreds);
        wb = new WalletBusiness();
        // The first page is requested before the listener is attached; the reply still reaches
        // mHandler.
        wb.getRefundList(pages, mHandler);

        xListView.setPullRefreshEnable(true);
        // Load more stays off until a reply carries a full page of 20 records.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Both loading indicators are stopped for every reply, success or failure, so a
            // spinner never stays up.
            xListView.stopLoadMore();
            xListView.stopRefresh();
            switch (msg.what) {
                case WalletBusiness.RE_FUND_NET:
                    showToast("网络不给力");
                    // Rolls back the increment from onLoadMore so the next load more asks for the
                    // same page again, for example 3 fails, the counter drops to 2, and the retry
                    // asks for 3; the counter never drops below 1.
                    if (pages > 1) pages--;
                    break;
                case WalletBusiness.RE_FUND_SERVER:
                case WalletBusiness.RE_FUND_CODE:
                    showToast(msg.obj + "");
                    if (pages > 1) pages--;
                    break;
                case WalletBusiness.RE_FUND_SUCCESS:
                    ReFundModel refundModel = (ReFundModel) msg.obj;
                    // An empty page shows a toast and redraws the adapter, as a refresh may have
                    // cleared the rows.
                    if (refundModel.getData().getList().size() <= 0) {
                        if (adapter != null) adapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                    } else {
                        // A full page of 20 records turns load more on. Nothing here turns it off
                        // again.
                        if (refundModel.getData().getList().size() >= 20) {
                            xListView.setPullLoadEnable(true);
                        }
                        // Pages are appended in arrival order, so page 2 rows follow page 1 rows.
                        list.addAll(refundModel.getData().getList());
                        if (adapter == null) {
                            adapter = new ReFundAdapter(WithDrawalsActivity.this, list);
                            xListView.setAdapter(adapter);
                        } else {
                            // The adapter already holds this list object, so this call mainly
                            // triggers a redraw of the added rows.
                            adapter.setReFund(list);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRefresh() {
        // Clearing before the request means the old rows disappear even if the refresh then fails.
        list.clear();
        pages = 1;
        wb.getRefundList(pages, mHandler);
    }

    @Override
    public void onLoadMore() {
        // Moves forward before the request; the handler undoes this if the request fails.
        pages++;
        wb.getRefundList(pages, mHandler);
    }
}
