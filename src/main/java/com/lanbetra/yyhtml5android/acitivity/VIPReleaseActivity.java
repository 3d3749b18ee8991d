/*
 * Shows a paged list of VIP trips with pull-up loading. initView requests page 1 behind a progress
 * dialog, and each onLoadMore increments pages and requests the next page. mHandler appends each
 * non-empty page to items, resizes the list and dismisses the dialog. Failures step pages back by
 * one so the next pull asks for the same page again. Tapping a row opens ProjectDetailActivity
 * with that trip. The current instance is exposed through the static self, and closeCurrent
 * finishes it.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.VipReleaseAdapter;
import com.lanbetra.yyhtml5android.business.VipReleaseBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.nmodel.TripAllModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripAllSubItemModel;
import com.lanbetra.yyhtml5android.util.ListViewHepler;
import com.stone.verticalslide.XListView;

import java.util.ArrayList;
import java.util.List;

public class VIPReleaseActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private LinearLayout llback;
    private Button backButton;

    private XListView lv_release;
    private List<TripAllSubItemModel> items = new ArrayList<>();
    private VipReleaseAdapter adapter;
    private VipReleaseBusiness vipReleaseBiz;
    /**
     * The page number of the most recent request, starting at 1. It is incremented before a
     * request and decremented when that request fails.
     */
    private int pages = 1;
    /**
     * Assigned after initView in onCreate, so it always refers to the most recently created
     * instance.
     */
    public static VIPReleaseActivity self;



    private WeakHandler mHandler = new WeakHandler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case VipReleaseBusiness.FAIL_NET:
                    showToast("网络不给力");
                    DialogDismiss();
                    // Rolls back the page counter without going below 1. If page 3 fails, pages
                    // becomes 2, and the next pull-up asks for 3 again.
                    if (pages > 1) pages--;
                    lv_release.stopLoadMore();
                    break;
                case VipReleaseBusiness.FAIL_SERVER:
                case VipReleaseBusiness.FAIL_CODE:
                    showToast(""+msg.obj);
                    DialogDismiss();
                    if (pages > 1) pages--;
                    lv_release.stopLoadMore();
                    break;
                case VipReleaseBusiness.SUCCESS:
                    TripAllModel tripModel = (TripAllModel) msg.obj;
                    // A null or empty page ends loading with a toast and leaves pages unchanged.
                    if(tripModel.getData() == null || tripModel.getData().getList().size() <= 0){
                        lv_release.stopLoadMore();
                        showToast("没有更多数据了");
                        DialogDismiss();
                        break;
                    }
                    // Rows accumulate across pages, so items always holds every page loaded so
                    // far.
                    items.addAll(tripModel.getData().getList());
                    // The adapter is created on the first non-empty page. Later pages pass the
                    // same growing list to setVipReslease.
                    if (adapter == null) {
                        adapter = new VipReleaseAdapter(getApplicationContext(), items);
                        lv_release.setAdapter(adapter);
                    } else {
                        adapter.setVipReslease(items);
                    }
                    lv_release.stopLoadMore();
                    // Recomputes the list height from all its rows after new rows are added.
                    ListViewHepler.setListViewHeightBasedOnChildren(lv_release);
                    DialogDismiss();
                    break;
            }
            return false;
        }
    });



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_release);
        initView();
        self = this;
    }

    private void initView(){
        vipReleaseBiz = new VipReleaseBusiness();

        llback = (LinearLayout)findViewById(R.id.ll_back);
        backButton = (Button)findViewById(R.id.backButton);

        lv_release = (XListView)findViewById(R.id.lv_release);
        lv_release.setPullLoadEnable(true);
        // Pull-down refresh is off, which matches the empty onRefresh below.
        lv_release.setPullRefreshEnable(false);
        lv_release.setXListViewListener(this);

        lv_release.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(items != null){
                    // The row position is shifted down by one before indexing items.
                    TripAllSubItemModel item = items.get(position-1);
                    Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole trip is passed as a Serializable under the key "RL", so the
                    // receiving screen must read that key.
                    bundle.putSerializable("RL", item);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        llback.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The dialog shown here is dismissed in every handled result branch of mHandler.
        showDialog();
        vipReleaseBiz.getLineList(pages,mHandler);
    }

    public void closeCurrent(){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_back:
            case R.id.backButton:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. mHandler decrements it again if the request fails.
        pages++;
        vipReleaseBiz.getLineList(pages,mHandler);
    }
}
