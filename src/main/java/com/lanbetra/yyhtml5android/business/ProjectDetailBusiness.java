/*
 * Submits a trip application. applyTirp posts the trip id with status "1" and reports the outcome
 * to a WeakHandler from OkHttp's callback thread. A server-side rejection arrives as FAIL_SERVER
 * with the message String, a non-200 status as FAIL_CODE with the Integer status, and a transport
 * error as a bare FAIL_NET.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ProjectDetailBusiness {

    /**
     * SUCCESS is sent with no obj. The same four numbers are reused by SupportBusiness,
     * UpdateBusiness and VipReleaseBusiness, so a handler fed by several of these classes cannot
     * tell them apart by what alone.
     */
    public static final int SUCCESS = 103;
    public static final int FAIL_SERVER = 101;
    public static final int FAIL_CODE = 102;
    public static final int FAIL_NET = 100;

    public void applyTirp(String tripid, final WeakHandler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("id", tripid);
        // status is always "1" here; callers cannot send any other value.
        params.put("status", "1");
        OkHttpUtil.post(ContantsUrl.URL_TRIPADD, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                    if (cr.getCode().equals("1")) {
                        mHandler.sendEmptyMessage(SUCCESS);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = FAIL_SERVER;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = FAIL_CODE;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
