/*
 * Shows, for the trip id passed in the intent, the crowd end time and the user's number as fetched
 * by MyNumberBusiness. The request goes out in initView, and mHandler fills the text views or
 * shows a toast for failures. The winning number is filled in only when the intent extra type is
 * 1.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.business.MyNumberBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.NumberModel;

/**
 * 我的号码方法
 */
public class MyNumberActivity extends BaseActivity {
    private TextView tv_time, tv_mynumber, tv_wprice;

    private String tripid = "";
    private int type = 0;

    private MyNumberBusiness biz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynumber);
        setTitle("我的号码");
        showBackButton(true);
        tripid = getIntent().getStringExtra("tripid");
        // Defaults to 0 when the extra is missing; only the value 1 shows the winning number.
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    /**
     * 加载页面控件
     */
    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_mynumber = (TextView) findViewById(R.id.tv_mynumber);
        tv_wprice = (TextView) findViewById(R.id.tv_wprice);
        biz = new MyNumberBusiness();
        // Sent after the text views are found, so mHandler can fill them.
        biz.getData(tripid, mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MyNumberBusiness.FAIL_NET:
                    showToast("网络不给力！", Toast.LENGTH_LONG);
                    break;
                case MyNumberBusiness.FAIL_SERVER:
                case MyNumberBusiness.FAIL_CODE:
                    showToast(msg.obj + "", Toast.LENGTH_LONG);
                    break;
                case MyNumberBusiness.SUCCESS:
                    NumberModel model = (NumberModel) msg.obj;
                    // A null data object means no draw information yet, so a toast is shown and no
                    // view is changed.
                    if (model.getData() != null) {
                        tv_time.setText(model.getData().getCrowdEndTime());
                        tv_mynumber.setText(model.getData().getMy_number());
                        if (type == 1) {
                            tv_wprice.setText(("".equals(model.getData().getWinning_num()) ? "" : model.getData().getWinning_num()));
                        }
                    } else {
                        showToast("尚未查询到开奖信息!");
                    }

                    break;
                default:
                    break;
            }
        }
    };

}
