/*
 * Shows a pull-to-refresh list of evaluations fetched page by page with
 * EvaluateBusiness.getFromEvaluateList for the current user. initView wires the XListView and
 * sends the page-1 request itself. onRefresh and onLoadMore send later pages. Each reply reaches
 * mHandler, which stops the indicators and then either appends the rows to list and binds them to
 * a FromEvaluateAdapter or steps pages back on failure. Load-more stays off until at least 10 rows
 * are held in total.
 */
package com.lanbetra.yyhtml5android.fragment.evaluate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.FromEvaluateAdapter;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.EvaluateBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEval1;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEvalSubItem1;
import com.lanbetra.yyhtml5android.fragment.BaseFragment;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

public class FromEvaluateFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView lv_eva;
    private View v;
    /**
     * Created in initView, so loadData can only be called after the view exists.
     */
    private EvaluateBusiness biz;
    private List<CommonEvalSubItem1> list = new ArrayList<>();
    private FromEvaluateAdapter adapter;
    /**
     * Page counter. It starts at 1, onRefresh resets it, onLoadMore raises it, and failures lower
     * it but not below 1.
     */
    private int pages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated before initView, because initView looks up the list inside it and
        // sends the first request at once.
        v = inflater.inflate(R.layout.frm_evaluate_parpare, container, false);
        initView();
        return v;
    }

    private void initView() {
        lv_eva = (XListView) v.findViewById(R.id.lv_eva);
        lv_eva.setPullRefreshEnable(true);
        lv_eva.setPullLoadEnable(false);
        lv_eva.setXListViewListener(this);
        // biz is created before loadData, since loadData calls it straight away.
        biz = new EvaluateBusiness();
        loadData(pages);
    }
    /**
     * The parameter shadows the field and is sent as a string, so page 3 becomes "3". The user id
     * is read from App.getIns() on each call.
     */
    private void loadData(int pages) {
        biz.getFromEvaluateList(App.getIns().userModel.getUid(), "" + pages, mHandler);
    }

    /**
     * The default Handler constructor binds to the Looper of the thread that builds the fragment,
     * so replies run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both indicators stop first, whatever the reply.
            lv_eva.stopRefresh();
            lv_eva.stopLoadMore();
            switch (msg.what) {
                // COMMON_CODE and COMMON_SERVER carry text in msg.obj.
                case EvaluateBusiness.COMMON_SUCCESS:
                    // A COMMON_SUCCESS reply must carry a CommonEval1 in msg.obj.
                    CommonEval1 model = (CommonEval1) msg.obj;
                    // An empty page redraws the adapter, as a refresh may have cleared the rows.
                    if (model.getData().getList().size() <= 0) {
                        if (adapter != null) adapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                        return;
                    }
                    list.addAll(model.getData().getList());
                    // The test counts all accumulated items, not just this page. After a refresh
                    // it is tested against page 1 alone, so a full page of 10 enables load-more.
                    if (list.size() >= 10)
                        lv_eva.setPullLoadEnable(true);
                    // The first non-empty page creates and attaches the adapter, and later pages
                    // pass list through setEvaluate.
                    if (adapter == null) {
                        adapter = new FromEvaluateAdapter(getActivity(), list);
                        lv_eva.setAdapter(adapter);
                    } else
                        adapter.setEvaluate(list);

                    break;
                case EvaluateBusiness.COMMON_NET:
                    // A failed load-more gives its page back; a failed refresh redraws the rows it
                    // cleared.
                    if (pages > 1) pages--;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    showToast("网络不给力");
                    break;
                case EvaluateBusiness.COMMON_CODE:
                case EvaluateBusiness.COMMON_SERVER:
                    if (pages > 1) pages--;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    showToast("" + msg.obj, Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        list.clear();
        pages = 1;
        loadData(pages);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. Only a failed reply lowers it again.
        pages++;
        loadData(pages);
    }
}
