/*
 * Loads one page of trip orders between startTime and endTime, ten per page, and hands the parsed
 * RankModel to a WeakHandler. Code "1" in the body means success. Any other code yields
 * TRIPORDER_ERROR_SERVER with the server message. A non-200 status yields TRIPORDER_ERROR_CODE
 * with the Integer status, and a transport failure yields a bare TRIPORDER_ERROR_NET.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.RankModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RankingBusiness {
    public static final int TRIPORDER_SUCCESS=100;
    public static final int TRIPORDER_ERROR_CODE=101;
    public static final int TRIPORDER_ERROR_SERVER=102;
    public static final int TRIPORDER_ERROR_NET=103;
    /**
     * The time strings and pageNo are sent exactly as given, so the caller must already have them
     * in the form the endpoint accepts. It moves through results by passing the next pageNo.
     */
    public void getTripOrderList(String startTime,String endTime,String pageNo,final WeakHandler mHandler){
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("pageSize", 10+"");
        params.put("pageNo", pageNo);
        OkHttpUtil.post(ContantsUrl.URL_TRIPORDER, null, params, null, new  Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(TRIPORDER_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body and releases it. That is why only the non-200
                    // branch closes the response explicitly.
                    String result = response.body().string();
                    RankModel rm = JSONObject.parseObject(result, RankModel.class);
                    if (rm.getCode().equals("1")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = TRIPORDER_SUCCESS;
                        msg.obj = rm;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg1 = mHandler.obtainMessage();
                        msg1.what = TRIPORDER_ERROR_SERVER;
                        msg1.obj = rm.getMessage();
                        mHandler.sendMessage(msg1);
                    }
                } else {
                    response.close();
                    Message msg2 = mHandler.obtainMessage();
                    msg2.what = TRIPORDER_ERROR_CODE;
                    msg2.obj = response.code();
                    mHandler.sendMessage(msg2);
                }

            }
        });
    }
}
