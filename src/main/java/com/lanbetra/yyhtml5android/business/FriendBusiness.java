/*
 * Asks the server whether two members are friends and reports the reply to a Handler.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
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

/**
 * Codes 200 to 203. Unlike FeedbackBusiness, a refused JSON code is reported as FAIL_CODE and a
 * non-200 status as FAIL_SERVER.
 */
public class FriendBusiness {
    public static final int FAIL_NET = 200;
    public static final int FAIL_SERVER = 201;
    public static final int FAIL_CODE = 202;
    public static final int SUCCESS=203;
    /**
     * Posts memberId and friendMemberId. On code "1" the whole CommonResult is sent as SUCCESS's
     * obj, so the handler reads the reply from its fields.
     */
    public void isFrend(final String memberId, String friendMemberId, final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("memberId", memberId);
        params.put("friendMemberId",friendMemberId);
        OkHttpUtil.post(ContantsUrl.URL_ISFRIEND, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(FAIL_NET);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    CommonResult cr= JSONObject.parseObject(result,CommonResult.class);
                    if(cr.getCode().equals("1")){
                        Message msg=mHandler.obtainMessage();
                        msg.what=SUCCESS;
                        msg.obj=cr;
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        // Refusal: FAIL_CODE with the server's message String.
                        msg.what=FAIL_CODE;
                        msg.obj=cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    // Non-200 status: the unread body is closed and FAIL_SERVER carries the
                    // Integer status, e.g. 500.
                    msg.what=FAIL_SERVER;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
