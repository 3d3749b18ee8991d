/*
 * Lets the user type any support amount for one project and pay it either directly through
 * SupportBusiness or through WeChat. onClick only checks that the trimmed amount is not empty,
 * then opens the pay dialog, and onClickPay sends the matching request. Both handlers share one
 * callback, so replies from the two business classes are told apart only by msg.what. sendWxPay is
 * also used by SupportAllActiviy to turn a pre-order JSON reply into a WeChat pay request.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.SupportBusiness;
import com.lanbetra.yyhtml5android.business.WalletBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.cusenum.PayEnum;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.fragment.LoadPayDialogFragment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 参与众筹：输入支持金额后选择支付方式
 */
public class SupportJoinActivity extends BaseActivity implements View.OnClickListener, LoadPayDialogFragment.PayClickListener {

    private TripSubItemModel tsm;
    private EditText edtmoney;
    /**
     * Holds the last trimmed input, so onClickPay sends exactly the amount the dialog showed.
     */
    private String money = "";
    private LoadPayDialogFragment payDialog;
    private SupportBusiness sbiz;
    private WalletBusiness wbiz;

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every reply, success or failure, closes the progress dialog first.
            DialogDismiss();
            switch (msg.what) {
                case SupportBusiness.SUCCESSA:
                    showToast("支持成功");
                    if (HomeFragment.self != null) {
                        HomeFragment.self.refreshData();
                    }
                    finish();
                    break;
                case WalletBusiness.PRE_ORDER_SUCCESS:
                    sendWxPay(SupportJoinActivity.this, msg.obj.toString());
                    break;
                case SupportBusiness.FAIL_SERVER:
                case SupportBusiness.FAIL_CODE:
                    showToast("" + msg.obj);
                    break;
                case WalletBusiness.PROMO_ERROR_SERVER:
                    showToast("微信预下单失败：" + msg.obj);
                    break;
                case SupportBusiness.FAIL_NET:
                case WalletBusiness.PROMO_ERROR_NET:
                    showToast("网络不给力！");
                    break;
            }
            // Returning false lets the plain Handler fall through to its own handleMessage, which
            // is not overridden here.
            return false;
        }
    };
    /**
     * This plain Handler serves the direct support request. wHandler routes the WeChat pre-order
     * through a main-looper handler that holds the callback weakly.
     */
    private Handler mHandler = new Handler(callback);
    private WeakHandler wHandler = new WeakHandler(callback);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_join);
        setTitle("参与众筹");
        showBackButton(true);
        sbiz = new SupportBusiness();
        wbiz = new WalletBusiness();
        tsm = (TripSubItemModel) getIntent().getSerializableExtra("TripSubItemModel");
        edtmoney = (EditText) findViewById(R.id.edtmoney);
        ((TextView) findViewById(R.id.tv_linedesc)).setText(tsm.getLineDesc());
        ((TextView) findViewById(R.id.tv_price)).setText("项目金额：\u00a5" + (int) tsm.getPrice());
        Button btnok = (Button) findViewById(R.id.btnok);
        btnok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnok) {
            money = edtmoney.getText().toString().trim();
            // Only emptiness is checked; any other text, such as "abc", goes on to the dialog and
            // the request unchanged.
            if (TextUtils.isEmpty(money)) {
                showToast("请输入支持金额");
                return;
            }
            payDialog = LoadPayDialogFragment.newIns(money);
            payDialog.setPayClickListener(this);
            payDialog.show(getFragmentManager(), "pay");
        }
    }

    @Override
    public void onClickPay(String paytype) {
        // State loss is allowed so the dismissal still works after the activity has saved its
        // state.
        payDialog.dismissAllowingStateLoss();
        if (paytype.equals(PayEnum.nopay.getValue())) {
            showDialog();
            sbiz.SupportAdd(tsm.getId() + "", money, tsm.getUid() + "", mHandler);
        } else if (paytype.equals(PayEnum.wxpay.getValue())) {
            // Recorded in App so the project being paid is still reachable once WeChat takes over.
            App.getIns().tsm = tsm;
            showDialog();
            wbiz.getPreOrder(tsm.getId() + "", money, tsm.getUid() + "", wHandler);
        } else {
            showToast("暂不支持支付宝支付，请选择微信支付");
        }
    }

    /**
     * 预下单数据交给微信支付
     */
    static void sendWxPay(BaseActivity activity, String data) {
        // The data must be a JSON object with these keys. The fastjson getString returns null for
        // a missing key, and that null is copied into the request as is.
        JSONObject json = JSONObject.parseObject(data);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        // The API object is created and registered with the appId taken from the reply itself;
        // sendReq then opens WeChat to confirm the payment.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
