/*
 * Lets the user apply for VIP status. A button tap sends the application, and its outcome arrives
 * in mHandler as a toast. A success also marks the shared user model with auth_flag "1". An
 * auth_flag of "1" counts as a pending application, so the button then shows a waiting text and
 * stops sending requests, both right after success and whenever the screen is opened again.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;

public class ToVIPActivity extends BaseActivity implements View.OnClickListener{

    private Button btntovip;
    private PersonBusiness biz;

    /**
     * Created with no looper argument during construction, so it handles messages on the thread
     * that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PersonBusiness.PERSON_SUCCESS: //申请成功
                    showToast("申请成功！");
                    btntovip.setText("会员身份，正在审核，请等待！");
                    // Stored in the shared user model, so reopening this screen goes through the
                    // pending branch in initView.
                    App.getIns().userModel.setAuth_flag("1");
                    // Removing the listener stops further taps from sending duplicate
                    // applications.
                    btntovip.setOnClickListener(null);
                    break;
                case PersonBusiness.PERSON_ERROR_CODE: //报错
                case PersonBusiness.PERSON_ERROE_SERVER:
                    showToast("" + msg.obj);
                    break;
                case PersonBusiness.PERSON_ERROR_NET: //超时
                    showToast("网络不给力！");
                    break;
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_vip);
        setTitle("升级VIP");
        showBackButton(true);
        initView();
    }

    private void initView(){
        btntovip = (Button)findViewById(R.id.btntovip);
        biz = new PersonBusiness();

        // A flag of "1" means an application is already waiting. The button keeps no click
        // listener in that case.
        if (App.getIns().userModel.getAuth_flag().equals("1")) {
            btntovip.setText("会员身份，正在审核，请等待！");
        } else {
            btntovip.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btntovip:
                // The result comes back asynchronously to mHandler under a PERSON_* code.
                biz.applyVip("1",mHandler);
                break;
        }
    }
}
