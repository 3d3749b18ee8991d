/*
 * Shows a pull-to-refresh list of items awaiting evaluation, fetched page by page with
 * EvaluateBusiness.getPrapareEvalueList for the current user. initView wires the XListView and
 * sends the first request. onRefresh, onLoadMore and the public refresh method send later ones.
 * Each reply reaches mHandler, which stops the indicators and then either appends rows to
 * prapareModel and binds them to a PrapareEvalAdapter or lowers pages after a failure. The static
 * self field exposes the latest instance, so refresh can be called from outside the fragment.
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
import com.lanbetra.yyhtml5android.adapter.PrapareEvalAdapter;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.EvaluateBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.PrepareEvalModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PrepareEvalSubItemModel;
import com.lanbetra.yyhtml5android.fragment.BaseFragment;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

public class PrapareEvaluateFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView lv_eva;
    private View v;
    private EvaluateBusiness biz;
    /**
     * Rows gathered across pages. They are cleared by onRefresh and refresh and appended to on
     * each non-empty reply.
     */
    private List<PrepareEvalSubItemModel> prapareModel = new ArrayList<>();
    private PrapareEvalAdapter adapter;
    /**
     * Holds the instance whose view was created most recently.
     */
    public static PrapareEvaluateFragment self;
    private int pages = 1;
    private PrepareEvalModel model;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frm_evaluate_parpare, container, false);
        initView();
        // self is assigned only after initView, so while the first request is being sent it still
        // holds any earlier instance or null.
        self = this;
        return v;
    }

    private void initView() {
        lv_eva = (XListView) v.findViewById(R.id.lv_eva);
        lv_eva.setPullRefreshEnable(true);
        lv_eva.setPullLoadEnable(false);
        lv_eva.setXListViewListener(this);
        biz = new EvaluateBusiness();
        loadData(pages);
    }

    /**
     * Does the same as onRefresh and can be called through self. It needs onCreateView to have run
     * first, because loadData uses biz and the reply handler uses lv_eva.
     */
    public void refresh() {
        prapareModel.clear();
        pages = 1;
        loadData(1);
    }

    /**
     * The parameter shadows the field, and its value is sent as a string, so page 2 becomes "2".
     */
    private void loadData(int pages) {
        biz.getPrapareEvalueList(App.getIns().userModel.getUid(), "" + pages, mHandler);
    }

    /**
     * A default Handler, bound to the Looper of the thread that constructs this fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            lv_eva.stopRefresh();
            lv_eva.stopLoadMore();
            switch (msg.what) {
                // PRAPARE_CODE and PRAPARE_SERVER carry text in msg.obj.
                case EvaluateBusiness.PRAPARE_SUCCESS:
                    // A PRAPARE_SUCCESS reply must carry a PrepareEvalModel in msg.obj, or the
                    // cast throws.
                    PrepareEvalModel sm = (PrepareEvalModel) msg.obj;
                    // An empty page returns early; the adapter is redrawn, as a refresh may have
                    // cleared the rows.
                    if (sm.getData().getList().size() <= 0) {
                        if (adapter != null) adapter.notifyDataSetChanged();
                        showToast("没有更多数据");
                        return;
                    }
                    prapareModel.addAll(sm.getData().getList());
                    // Compared against the total collected so far. For example, a full page of 10
                    // items on page 1 enables load-more.
                    if (prapareModel.size() >= 10)
                        lv_eva.setPullLoadEnable(true);
                    // The first non-empty page creates and attaches the adapter, and later pages
                    // hand prapareModel over through setPrapareEval.
                    if (adapter == null) {
                        adapter = new PrapareEvalAdapter(getActivity(), prapareModel);
                        lv_eva.setAdapter(adapter);

                    } else
                        adapter.setPrapareEval(prapareModel);

                    break;
                case EvaluateBusiness.PRAPARE_NET:
                    // A failed load-more gives its page back; a failed refresh redraws the rows it
                    // cleared.
                    if (pages > 1) pages--;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    showToast("网络不给力");
                    break;
                case EvaluateBusiness.PRAPARE_CODE:
                case EvaluateBusiness.PRAPARE_SERVER:
                    if (pages > 1) pages--;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    showToast("" + msg.obj, Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        prapareModel.clear();
        pages = 1;
        loadData(pages);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. An empty reply keeps the raise, and a failed one
        // undoes it in mHandler.
        pages++;
        loadData(pages);
    }
}
