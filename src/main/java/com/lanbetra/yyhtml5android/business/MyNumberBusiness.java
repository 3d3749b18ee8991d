/*
 * Requests the logged-in member's data for one trip and reports the result to a plain Handler as a
 * Message, with success carrying the parsed NumberModel. The callback tells apart a network
 * failure, a non-200 status carrying the status code, a rejection carrying the server message, and
 * success.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.NumberModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MyNumberBusiness {

    /**
     * These values mean something only to the handler passed to getData; SUCCESS is 103, after the
     * three failure codes.
     */
    public static final int SUCCESS =  103;
    public static final int FAIL_NET =  100;
    public static final int FAIL_SERVER =  101;
    public static final int FAIL_CODE =  102;

    public void getData(String  id, final Handler mHandler) {
        // With no logged-in user nothing is sent and the handler receives no message at all, so a
        // caller that waits on it must check login first.
        if (App.getIns().userModel != null) {
            Map<String, String> map = new HashMap<>();
            map.put("memberid", App.getIns().userModel.getUid());
            map.put("tripid", id);

            OkHttpUtil.post(ContantsUrl.URL_NUMBER, null, map, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(FAIL_NET);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String result = response.body().string();
                        NumberModel model = JSONObject.parseObject(result, NumberModel.class);
                        // Comparing from the literal sends a response with no code to FAIL_CODE
                        // instead of throwing.
                        if ("1".equals(model.getCode())) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = SUCCESS;
                            msg.obj = model;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = FAIL_CODE;
                            msg.obj = model.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // The body was never read, so it is closed to release the connection
                        // before the status is reported.
                        response.close();
                        Message msg = mHandler.obtainMessage();
                        msg.what = FAIL_SERVER;
                        msg.obj = response.code();
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }
}
