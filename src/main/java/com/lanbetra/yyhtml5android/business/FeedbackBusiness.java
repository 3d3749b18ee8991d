/*
 * Sends a feedback text for the current member and reports the outcome to a Handler as one of four
 * what-values.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FeedbackBusiness {
    public static final int FAIL_NET = 100;
    public static final int FAIL_SERVER = 101;
    public static final int FAIL_CODE = 102;
    public static final int SUCCESS = 103;

    /**
     * memberId is read from App's userModel without a null check, so a userModel must be set
     * before this is called. Success sends an empty SUCCESS; a JSON code other than "1" sends
     * FAIL_SERVER with the server's text; a non-200 status sends FAIL_CODE with the Integer
     * status; an IOException sends FAIL_NET.
     */
    public void sendFeedback(String content, final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("memberId",App.getIns().userModel.getUid());
        params.put("content",content);
        OkHttpUtil.post(ContantsUrl.URL_FEEDBACK, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(FAIL_NET);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    CommonResult cr=JSONObject.parseObject(result,CommonResult.class);
                    if(cr.getCode().equals("1")){
                        mHandler.sendEmptyMessage(SUCCESS);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=FAIL_SERVER;
                        msg.obj=cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    // The body is never read on this path, so it is closed before the status is
                    // forwarded; code() still returns the status after closing.
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=FAIL_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
