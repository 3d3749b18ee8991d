/*
 * Shows one trip line, passed as a serialized TripAllSubItemModel under the extra "RL", with its
 * picture, description, destination and time range, and lets the user apply to publish it. The
 * apply button opens a progress dialog and calls ProjectDetailBusiness.applyTirp with the item's
 * id. Every reply closes the dialog. On success it also closes the current page of
 * VIPReleaseActivity, if one exists, and finishes this screen.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.business.ProjectDetailBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripAllSubItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;

/**
 * VIP发布：路线详情，申请发布该路线
 */
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener {

    private TripAllSubItemModel item;
    private ProjectDetailBusiness biz;

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Dismisses the dialog for every reply, unknown codes included.
            DialogDismiss();
            switch (msg.what) {
                case ProjectDetailBusiness.SUCCESS:
                    showToast("申请成功");
                    if (VIPReleaseActivity.self != null) {
                        VIPReleaseActivity.self.closeCurrent();
                    }
                    finish();
                    break;
                case ProjectDetailBusiness.FAIL_NET:
                    showToast("网络不给力");
                    break;
                case ProjectDetailBusiness.FAIL_SERVER:
                case ProjectDetailBusiness.FAIL_CODE:
                    showToast("" + msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        setTitle("路线详情");
        showBackButton(true);
        biz = new ProjectDetailBusiness();
        item = (TripAllSubItemModel) getIntent().getSerializableExtra("RL");
        // The picture path is relative and is prefixed with BASE_URL_1.
        ImageLoaderTools.getInstance(context).displayImage(ContantsUrl.BASE_URL_1 + item.getPic1(),
                (ImageView) findViewById(R.id.iv_pic));
        ((TextView) findViewById(R.id.txtScenery)).setText(item.getLine_desc());
        ((TextView) findViewById(R.id.txtaddress)).setText(item.getDestination());
        ((TextView) findViewById(R.id.txttime)).setText(item.getStart_time() + "--" + item.getEnd_time());
        Button btnapply = (Button) findViewById(R.id.btnapply);
        btnapply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnapply) {
            showDialog();
            // The numeric id is turned into a string by concatenation, so 42 is sent as "42".
            biz.applyTirp(item.getId() + "", mHandler);
        }
    }
}
