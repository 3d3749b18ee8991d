/*
 * Resets a forgotten password on one screen. The code button starts the TimeButton countdown and
 * asks LoginBusiness.SendCode, with type "2", for a verification code to the entered phone. The
 * reset button checks all four fields and then calls ResetPwd. Both requests reply through one
 * WeakHandler: the reset codes close the progress dialog, while the send codes only show a toast,
 * since sending opens no dialog. A successful reset finishes the screen.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.business.LoginBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.weight.TimeButton;

/**
 * 忘记密码
 */
public class ForgorPwdActivity extends BaseActivity implements View.OnClickListener {
    private LoginBusiness lb;
    private EditText etphonenum, etcode, etpwd, etpwd2;
    private TimeButton btcode; // 验证码倒计时器
    private Button btnok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgor_pwd);
        setTitle("忘记密码");
        showBackButton(true);
        lb = new LoginBusiness();
        btcode = (TimeButton) findViewById(R.id.btcode);
        // The countdown button receives the saved state here and onDestroy later, so its lifecycle
        // follows the activity's.
        btcode.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        etphonenum = (EditText) findViewById(R.id.etphonenum);
        etcode = (EditText) findViewById(R.id.etcode);
        etpwd = (EditText) findViewById(R.id.etpwd);
        etpwd2 = (EditText) findViewById(R.id.etpwd2);
        btcode.setTextBefore("点击获取验证码");
        btcode.setOnClickListener(this);
        btnok = (Button) findViewById(R.id.btnreset);
        btnok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btcode:// 验证码倒计时
                if (!TextUtils.isEmpty(etphonenum.getText().toString().trim())) {
                    // The countdown starts before the request is sent and runs whether or not the
                    // send succeeds.
                    btcode.setStart(true);
                    // The phone number is checked in trimmed form but sent exactly as typed.
                    lb.SendCode(etphonenum.getText().toString(), "2", mHandler);
                } else {
                    showToast("请输入手机号码");
                }
                break;
            case R.id.btnreset:
                CheckText();
                break;
            default:
                break;
        }
    }

    /**
     * 校验方法
     */
    private void CheckText() {
        // Fields are checked in the order phone, code, new password, confirmation, and the first
        // empty one gets its toast and stops the check. The passwords are compared after trimming,
        // so "abc " equals "abc", but the untrimmed text is sent.
        if (TextUtils.isEmpty(etphonenum.getText().toString().trim())) {
            showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(etcode.getText().toString().trim())) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(etpwd.getText().toString().trim())) {
            showToast("请输入新密码");
        } else if (TextUtils.isEmpty(etpwd2.getText().toString().trim())) {
            showToast("请输入确认密码");
        } else if (etpwd.getText().toString().trim()
                .equals(etpwd2.getText().toString().trim())) {
            // The dialog is shown only for the reset request; every RST_ reply dismisses it.
            showDialog();
            lb.ResetPwd(etphonenum.getText().toString(), etcode.getText().toString(),
                    etpwd.getText().toString(), mHandler);
        } else
            showToast("两次输入的密码不一致，请检查后重新输入");
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LoginBusiness.RST_SUCCESS:
                    DialogDismiss();
                    showToast("密码重置成功");
                    finish();
                    break;
                case LoginBusiness.RST_ERROR_CODE:
                    DialogDismiss();
                    showToast("重置失败：" + msg.obj);
                    break;
                case LoginBusiness.RST_ERROR_SERVER:
                    DialogDismiss();
                    showToast("服务器错误,代码：" + msg.obj);
                    break;
                case LoginBusiness.RST_ERROR_NET:
                    DialogDismiss();
                    showToast("网络不给力！");
                    break;
                case LoginBusiness.SEND_SUCCESS:
                    showToast("发送成功！");
                    break;
                case LoginBusiness.SEND_ERROR_CODE:
                case LoginBusiness.SEND_ERROR_SERVER:
                    showToast(msg.obj + "");
                    break;
                case LoginBusiness.SEND_ERROR_NET:
                    showToast("网络不给力！");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Stops the countdown button together with the activity.
        btcode.onDestroy();
        super.onDestroy();
    }
}
