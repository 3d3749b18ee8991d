/*
 * Shows a pull-to-refresh list of entries to be evaluated, fetched page by page with
 * EvaluateBusiness.getToEvaluateList for the current user and shown in the frm_evaluate_to layout.
 * initView wires the XListView and sends the page-1 request. onRefresh restarts from page 1 with
 * an empty list, and onLoadMore asks for the next page. Replies reach mHandler, which stops the
 * indicators and then either appends the rows and binds them to an EvaluateAdapter or lowers pages
 * after a failure. Load-more becomes available once 10 rows are held in total.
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
import com.lanbetra.yyhtml5android.adapter.EvaluateAdapter;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.EvaluateBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEval;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEvalSubItem;
import com.lanbetra.yyhtml5android.fragment.BaseFragment;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

public class ToEvaluateFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView lv_eva;
    private View v;
    private EvaluateBusiness biz;
    private List<CommonEvalSubItem> list = new ArrayList<>();
    private EvaluateAdapter adapter;
    /**
     * Page counter. It starts at 1, is reset by onRefresh, is raised by onLoadMore and is lowered
     * on failure but not below 1.
     */
    private int pages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must exist before initView looks up lv_eva and starts loading.
        v = inflater.inflate(R.layout.frm_evaluate_to, container, false);
        initView();
        return v;
    }

    private void initView() {
        lv_eva = (XListView) v.findViewById(R.id.lv_eva);
        lv_eva.setPullRefreshEnable(true);
        lv_eva.setPullLoadEnable(false);
        lv_eva.setXListViewListener(this);
        // biz has to exist before loadData below uses it.
        biz = new EvaluateBusiness();
        loadData(pages);
    }
    /**
     * The parameter shadows the field and is sent as a string. The user id is read from
     * App.getIns() each time.
     */
    private void loadData(int pages) {
        biz.getToEvaluateList(App.getIns().userModel.getUid(), "" + pages, mHandler);
    }

    /**
     * Bound by the default constructor to the Looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both indicators end first, whatever the reply.
            lv_eva.stopRefresh();
            lv_eva.stopLoadMore();
            switch (msg.what) {
                // COMMON_CODE and COMMON_SERVER show msg.obj as text.
                case EvaluateBusiness.COMMON_SUCCESS:
                    // A COMMON_SUCCESS reply must carry a CommonEval in msg.obj.
                    CommonEval model = (CommonEval) msg.obj;
                    // An empty page returns; the adapter is redrawn, as a refresh may have
                    // cleared the rows.
                    if (model.getData().getList().size() <= 0) {
                        if (adapter != null) adapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                        return;
                    }
                    list.addAll(model.getData().getList());
                    // The threshold applies to all accumulated items. For example, 10 rows in
                    // total (a full page) enable load-more.
                    if (list.size() >= 10)
                        lv_eva.setPullLoadEnable(true);
                    // The first non-empty page creates and attaches the adapter, and later pages
                    // pass list through setEvaluate.
                    if (adapter == null) {
                        adapter = new EvaluateAdapter(getActivity(), list);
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
        // Starting again from page 1 means a later failure cannot lower the counter further.
        pages = 1;
        loadData(pages);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. A failed reply lowers it again in mHandler.
        pages++;
        loadData(pages);
    }
}
