/*
 * Handles a withdrawal request form. The withdrawable balance comes from the shared user model,
 * where it is kept in fen, and is shown in yuan. On submit, isCheck requires amount, account, name
 * and a payout type, and rejects any amount above the balance. onClick then sends the amount
 * converted to fen, with type 1 for the first radio button and 2 for the second. Results are shown
 * only as toasts, and the form stays open after success.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.WalletBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;

/**
 * 申请提现
 */
public class WallectCashActivity extends BaseActivity implements View.OnClickListener {
    private Button btnsqtxl;
    private EditText edtvalue, edtaccount,etname;
    private RadioButton rbaipay, rbwxpay;
    private TextView tvalue;
    private WalletBusiness walletBiz;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cash);
        setTitle("申请提现");
        showBackButton(true);
        initView();
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WalletBusiness.FAIL_NET:
                    showToast("网络不给力！");
                    break;
                case WalletBusiness.FAIL_SERVER:
                case WalletBusiness.FAIL_CODE:
                    showToast("" + msg.obj);
                    break;
                case WalletBusiness.SUCCESS:
                    showToast("申请提现成功");
                    break;
            }
            return false;
        }
    });

    private void initView() {
        tvalue = (TextView) findViewById(R.id.tvalue);

        // Converts fen to yuan for display. For example, 12345 becomes 123.45.
        double money = App.getIns().userModel.getWallet_money() / 100.0;
        // The font tag, rendered by Html.fromHtml, shows the amount in red.
        String prices = "可提现现金<font color='red'>¥" + money + "</font>元";
        tvalue.setText(Html.fromHtml(prices));
        tvalue.setMovementMethod(LinkMovementMethod.getInstance());

        btnsqtxl = (Button) findViewById(R.id.btnsqtx);
        btnsqtxl.setOnClickListener(this);

        edtvalue = (EditText) findViewById(R.id.edtvalue);
        edtaccount = (EditText) findViewById(R.id.edtaccount);
        etname = (EditText) findViewById(R.id.etname);

        rbaipay = (RadioButton) findViewById(R.id.rbaipay);
        rbwxpay = (RadioButton) findViewById(R.id.rbwxpay);

        walletBiz = new WalletBusiness();
    }

    /**
     * 验证数据
     */
    private boolean isCheck() {
        // Stays false unless every check passes. Only the first failing check shows its toast.
        boolean valid = false;

        if (TextUtils.isEmpty(edtvalue.getText().toString().trim())) {
            showToast("请输入金额");
        } else if (TextUtils.isEmpty(edtaccount.getText().toString().trim())) {
            showToast("请输入账户");
        } else if (TextUtils.isEmpty(etname.getText().toString().trim())) {
            showToast("请输入姓名");
        } else if (!rbaipay.isChecked() && !rbwxpay.isChecked()) {
            showToast("请选择提现账户类型");
        } else {
            try {
                // Only whole yuan are accepted. An input such as "12.5" throws
                // NumberFormatException and shows the amount error.
                int txmoney = Integer.parseInt(edtvalue.getText().toString().trim());
                // 输入单位为元，余额单位为分
                if (txmoney * 100L > App.getIns().userModel.getWallet_money()) {
                    showToast("提现金额大于余额");
                } else {
                    valid = true;
                }
            } catch (NumberFormatException e) {
                showToast("请输入正确的金额");
            }
        }

        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnsqtx:
                if (isCheck()) {
                    // Converts the validated whole-yuan input to fen, so "50" becomes 5000.
                    int money = Integer.parseInt(edtvalue.getText().toString().trim()) * 100;
                    // Defaults to 1. isCheck has already ensured that at least one button is
                    // checked, and if both were checked, 2 would win.
                    int type = 1;
                    if (rbaipay.isChecked()) {
                        type = 1;
                    }
                    if (rbwxpay.isChecked()) {
                        type = 2;
                    }

                    // The outcome arrives in mHandler, which only shows a toast and does not
                    // refresh the balance shown above.
                    walletBiz.getCashMoney(money, type, edtaccount.getText().toString(),etname.getText().toString(), mHandler);
                }
                break;
        }
    }
}
