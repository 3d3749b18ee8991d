/*
 * Shows how much is still needed to fully fund one project and lets the user pay it. onCreate
 * reads the project from the intent, shows a progress dialog and sends two WalletBusiness
 * requests. Both replies arrive in mHandler: one carries the amount already supported and the
 * other the available balance. The remaining amount is kept as formatted text in rest, and the pay
 * dialog and both payment branches send that text. A wallet payment refreshes the home list and
 * finishes, while a WeChat payment receives a pre-order that goes to
 * SupportJoinActivity.sendWxPay.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.WalletBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.cusenum.PayEnum;
import com.lanbetra.yyhtml5android.entity.nmodel.BalancePayModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.fragment.LoadPayDialogFragment;

import java.text.DecimalFormat;

/**
 * 全额支持：支付项目剩余的目标金额
 */
public class SupportAllActiviy extends BaseActivity implements View.OnClickListener, LoadPayDialogFragment.PayClickListener {

    private TripSubItemModel tsm;
    private TextView tv_total, tv_balance, tv_rest;
    /**
     * Starts at the full target price and is replaced only when the already-supported total
     * arrives, so a tap on the button before that reply pays the full price.
     */
    private String rest = "0";
    private LoadPayDialogFragment payDialog;
    private WalletBusiness wbiz;
    /**
     * At most two decimals and no trailing zeros: 649.5 stays "649.5" and 100.0 becomes "100".
     */
    private DecimalFormat df = new DecimalFormat("0.##");

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every reply closes the progress dialog, so with two requests in flight the first
            // reply to arrive closes it.
            DialogDismiss();
            switch (msg.what) {
                case WalletBusiness.T_SUCCESS:
                    // The reply's data is parsed from its string form, so it must be numeric text.
                    double total = Double.parseDouble(((CommonResult) msg.obj).getData().toString());
                    tv_total.setText("已支持：\u00a5" + df.format(total));
                    // Clamped at zero: a price of 1000 and a total of 350.5 give "649.5", and a
                    // total of 1200 gives "0" instead of a negative amount.
                    rest = df.format(Math.max(tsm.getPrice() - total, 0));
                    tv_rest.setText("还需支付：\u00a5" + rest);
                    break;
                case WalletBusiness.S_SUCCESS:
                    BalancePayModel bpm = (BalancePayModel) msg.obj;
                    if (bpm.getData() != null) {
                        tv_balance.setText("可用余额：\u00a5" + df.format(bpm.getData().getBalance()));
                    }
                    break;
                case WalletBusiness.Z_SUCCESS:
                    showToast("支付成功");
                    // HomeFragment.self is null when that fragment is not alive, and then the
                    // refresh is skipped.
                    if (HomeFragment.self != null) {
                        HomeFragment.self.refreshData();
                    }
                    finish();
                    break;
                case WalletBusiness.PRE_ORDER_SUCCESS:
                    SupportJoinActivity.sendWxPay(SupportAllActiviy.this, msg.obj.toString());
                    break;
                case WalletBusiness.T_SERVER:
                case WalletBusiness.S_FAIL_CODE:
                    showToast("" + msg.obj);
                    break;
                case WalletBusiness.T_CODE:
                case WalletBusiness.S_FAIL_SERVER:
                case WalletBusiness.PROMO_ERROR_SERVER:
                    showToast("服务器错误,代码：" + msg.obj);
                    break;
                case WalletBusiness.T_NET:
                case WalletBusiness.S_FAIL_NET:
                    showToast("网络不给力！");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_all);
        setTitle("全额支持");
        showBackButton(true);
        wbiz = new WalletBusiness();
        tsm = (TripSubItemModel) getIntent().getSerializableExtra("TripSubItemModel");
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_rest = (TextView) findViewById(R.id.tv_rest);
        ((TextView) findViewById(R.id.tv_linedesc)).setText(tsm.getLineDesc());
        ((TextView) findViewById(R.id.tv_price)).setText("目标金额：\u00a5" + df.format(tsm.getPrice()));
        rest = df.format(tsm.getPrice());
        Button btnok = (Button) findViewById(R.id.btnok);
        btnok.setOnClickListener(this);
        // Shown before both requests so it covers them; handleMessage dismisses it.
        showDialog();
        wbiz.getTotalSupportMoney(tsm.getId() + "", mHandler);
        wbiz.getFundPay(tsm.getId() + "", mHandler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnok) {
            payDialog = LoadPayDialogFragment.newIns(rest);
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
            // For nopay the amount goes in the fourth value slot with "0" in the fifth; the WeChat
            // branch below swaps the two and changes the last code from "1" to "3".
            wbiz.getSupportPay(tsm.getId() + "", tsm.getUid() + "", "0", rest, "0", "2", "1", mHandler);
        } else if (paytype.equals(PayEnum.wxpay.getValue())) {
            // Stored in App so the project being paid stays reachable after control passes to
            // WeChat.
            App.getIns().tsm = tsm;
            showDialog();
            wbiz.getSupportPay(tsm.getId() + "", tsm.getUid() + "", "0", "0", rest, "2", "3", mHandler);
        } else {
            showToast("暂不支持支付宝支付，请选择微信支付");
        }
    }
}
