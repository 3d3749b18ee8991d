/*
 * Collects a phone number, nickname, verification code and a password typed twice, then registers
 * the account through LoginBusiness. Two clicks reach the business layer. The code button asks for
 * a verification code, and the register button runs the field checks before sending the
 * registration. Both calls report back later as messages to mHandler, which shows a toast or, on
 * successful registration, closes the screen. The TimeButton gets the saved state in onCreate and
 * is released in onDestroy, so those two calls must stay paired.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.business.LoginBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.weight.TimeButton;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private LoginBusiness lb;
	private EditText etphonenum, etnickname, etcode, etpwd, etpwd2;
	private CheckBox cbprotocol;
	private TextView tv_look;
	private TimeButton btcode; // 验证码倒计时器
	private Button btnok; // 确定按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitle("注册");
		showBackButton(true);
		lb = new LoginBusiness();
		btcode = (TimeButton) findViewById(R.id.btcode);
		btcode.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		etphonenum = (EditText) findViewById(R.id.etphonenum);
		etnickname = (EditText) findViewById(R.id.etnickname);
		etcode = (EditText) findViewById(R.id.etcode);
		etpwd = (EditText) findViewById(R.id.etpwd);
		etpwd2 = (EditText) findViewById(R.id.etpwd2);
		cbprotocol = (CheckBox) findViewById(R.id.cbprotocol);

		tv_look = (TextView) findViewById(R.id.tv_look);

		tv_look.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_look.getPaint().setAntiAlias(true);// 抗锯齿

		tv_look.setOnClickListener(this);

		btcode.setTextBefore("点击获取验证码");
		btcode.setOnClickListener(this);

		btnok = (Button) findViewById(R.id.btnregister);
		btnok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btcode:// 验证码倒计时
			// Emptiness is tested on the trimmed text, but SendCode receives the field text
			// exactly as typed.
			if (!TextUtils.isEmpty(etphonenum.getText().toString().trim())) {
				// The countdown is started before the request goes out, whatever the later SEND_
				// result turns out to be.
				btcode.setStart(true);
				lb.SendCode(etphonenum.getText().toString(), "1", mHandler);
			} else {
				showToast("请输入手机号码");
			}
			break;
		case R.id.tv_look:// 注册协议
			startActivity(new Intent(RegisterActivity.this, XYActivity.class));
			break;
		case R.id.btnregister:// 确定按钮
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

		// Checks run in a fixed order and stop at the first failure, so each tap shows at most one
		// toast. The order is phone, nickname, code, password, confirmation and agreement box;
		// only then are the passwords compared.
		if (TextUtils.isEmpty(etphonenum.getText().toString().trim())) {
			showToast("请输入手机号码");
		} else if (TextUtils.isEmpty(etnickname.getText().toString().trim())) {
			showToast("请输入昵称");

		} else if (TextUtils.isEmpty(etcode.getText().toString().trim())) {
			showToast("请输入验证码");

		} else if (TextUtils.isEmpty(etpwd.getText().toString().trim())) {
			showToast("请输入密码");

		} else if (TextUtils.isEmpty(etpwd2.getText().toString().trim())) {
			showToast("请输入确认密码");

		} else if (!(cbprotocol.isChecked())) {
			showToast("同意注册协议，才可以注册哟！");
		} else if (etpwd.getText().toString().trim()
				.equals(etpwd2.getText().toString().trim())) {
			// Passwords are compared after trimming, so "abc " and "abc" count as equal, while
			// Register receives the untrimmed field text.
			lb.Register(etphonenum.getText().toString(),
					etcode.getText().toString(), etnickname.getText()
							.toString(), etpwd.getText().toString(), mHandler);
		} else
			showToast("两次输入的密码不一致，请检查后重新输入");

	}

	/**
	 * Receives the results LoginBusiness posts for both SendCode and Register. Server and code
	 * errors show the text carried in msg.obj.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {

			case LoginBusiness.REG_SUCCESS:
				finish();
				break;

			case LoginBusiness.SEND_SUCCESS:
				showToast("发送成功！");
				break;

			case LoginBusiness.REG_ERROR_SERVER:
			case LoginBusiness.SEND_ERROR_CODE:
			case LoginBusiness.SEND_ERROR_SERVER:
				// Concatenating with "" turns a null msg.obj into the text "null" instead of
				// throwing.
				showToast(msg.obj + "");
				break;

			case LoginBusiness.REG_ERROR_NET:
			case LoginBusiness.SEND_ERROR_NET:
				showToast("网络不给力！");
				break;

			case LoginBusiness.REG_ERROR_CODE:
				showToast(msg.obj + "");
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		// Releases the countdown before the activity itself is torn down.
		btcode.onDestroy();
		super.onDestroy();
	}

}
