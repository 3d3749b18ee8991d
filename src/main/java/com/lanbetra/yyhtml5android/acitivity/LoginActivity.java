/*
 * Login screen that is pre-filled with the saved username and password and shows a stored avatar
 * for that username. CheckUserPwd checks both trimmed fields, starts the loading animation and
 * calls LoginBusiness.Login with mHandler. mHandler stops the animation and, on success, saves the
 * credentials, calls initConnect with the token from App's userModel, refreshes HomeFragment if it
 * exists, then either tells an open HomeActivity to call promotion or starts HomeActivity, and
 * finishes. Failure codes only show a toast.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.LoginBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.util.SharedPreferencesUtil;
import com.lanbetra.yyhtml5android.weight.CircularImageView;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView txtregister, txtforgetpwd;
    private Button btnlogin;
    private EditText edusername, edpwd;
    /**
     * Set to true only when initView shows the avatar; onFocusChange reads it but never sets it,
     * so the focus listener loads the avatar only if initView did not.
     */
    private boolean isload = false;
    private LoginBusiness lb;
    private ImageView imgload;
    private CircularImageView facev;

    private AnimationDrawable AniDraw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // lb is built after initView and is given mHandler, which as a field initializer already
        // exists by the time onCreate runs.
        lb = new LoginBusiness(mHandler);
    }

    /**
     * 加载页面
     */
    private void initView() {
        edusername = (EditText) findViewById(R.id.edusername);
        edpwd = (EditText) findViewById(R.id.edpwd);
        facev = (CircularImageView) findViewById(R.id.face);
        edpwd.setOnFocusChangeListener(this);//设置当前焦点移到密码输入框，如果存在头像的情况则做加载

        imgload = (ImageView) findViewById(R.id.imgload);
        imgload.setImageResource(R.drawable.load_animation);
        // Taken from the drawable just set; CheckUserPwd starts it and mHandler stops it.
        AniDraw = (AnimationDrawable) imgload.getDrawable();

        edusername.setText(SharedPreferencesUtil.getPerferences(context, "username", "username"));
        edpwd.setText(SharedPreferencesUtil.getPerferences(context, "pwd", "pwd"));

        // The headpic entry is looked up with the username now in the field; an empty value means
        // there is no avatar to load.
        if (!SharedPreferencesUtil.getPerferences(this, "headpic", edusername.getText().toString()).equals("") && !isload) {
            isload = true;
            ImageLoaderTools.getInstance(this).displayImage(SharedPreferencesUtil.getPerferences(this, "headpic", edusername.getText().toString()), facev, ImageLoaderTools.options);
        }

        txtregister = (TextView) findViewById(R.id.txtregister);
        txtforgetpwd = (TextView) findViewById(R.id.txtforgetpwd);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnlogin.setOnClickListener(this);
        txtregister.setOnClickListener(this);
        txtforgetpwd.setOnClickListener(this);
    }

    /**
     * 登录操作;
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtregister://注册账号
                Intent rintent = new Intent(this, RegisterActivity.class);
                startActivity(rintent);
                break;
            case R.id.txtforgetpwd://忘记密码
                Intent fintent = new Intent(this, ForgorPwdActivity.class);
                startActivity(fintent);
                break;
            case R.id.btnlogin://登录方法
                CheckUserPwd();
                break;
            default:
                break;
        }
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {

            // The animation is stopped and hidden for every result code before the switch.
            AniDraw.stop();
            imgload.setVisibility(View.GONE);

            switch (msg.what) {
                //		errorCode=1 登陆成功  2 用户名密码错误  3 错误   4 网络错误
                case LoginBusiness.LOGIN_SUCCESS:
                    // Credentials are saved only on success, and untrimmed, while Login was given
                    // the trimmed values.
                    SharedPreferencesUtil.savePreferences(context, "username", "username", edusername.getText().toString());
                    SharedPreferencesUtil.savePreferences(context, "pwd", "pwd", edpwd.getText().toString());

                    lb.initConnect(App.getIns().userModel.getToken(), LoginActivity.this);

                    if (HomeFragment.self != null) {
                        HomeFragment.self.refreshData();
                    }

                    // A non-null HomeActivity.self means the main screen is already open, so it is
                    // told to call promotion instead of being started again with the extra
                    // login=1.
                    if (HomeActivity.self != null) {
                        //主界面已经打开
                        HomeActivity.self.promotion();
                    } else {
                        Intent sumintent = new Intent(LoginActivity.this, HomeActivity.class);
                        sumintent.putExtra("login", 1);
                        startActivity(sumintent);
                    }
                    finish();
                    break;
                case LoginBusiness.LOGIN_ERROR_USER:
                    showToast("登录失败，请检查用户名密码！");
                    break;
                case LoginBusiness.LOGIN_ERROR_SERVER:
                    showToast("服务器错误,代码：" + msg.obj);
                    break;
                case LoginBusiness.LOGIN_ERROR_NET:
                    showToast("网络不给力");
                    break;

            }
            return false;
        }
    });

    /**
     * 登录逻辑
     */
    private void CheckUserPwd() {
        // Both fields are checked after trimming; the first empty one stops the login with a
        // toast.
        if (TextUtils.isEmpty(edusername.getText().toString().trim())) {
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edpwd.getText().toString().trim())) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            AniDraw.start();
            imgload.setVisibility(View.VISIBLE);
            lb.Login(edusername.getText().toString().trim(), edpwd.getText().toString().trim(), mHandler);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs whenever the password field gains or loses focus, since hasFocus is not checked.
        // After the username is edited, focusing the password field loads that user's avatar.
        if (!SharedPreferencesUtil.getPerferences(this, "headpic", edusername.getText().toString()).equals("") && !isload) {
            ImageLoaderTools.getInstance(this).displayImage(SharedPreferencesUtil.getPerferences(this, "headpic", edusername.getText().toString()), facev, ImageLoaderTools.options);
        }
    }
}
