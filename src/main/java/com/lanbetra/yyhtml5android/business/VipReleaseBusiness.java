/*
 * Fetches one page of lines for the logged-in member, ten per page, and sends the parsed
 * TripAllModel to a WeakHandler on success. A rejected request yields FAIL_SERVER with the server
 * message. A non-200 status yields FAIL_CODE with the Integer status, and a transport failure
 * yields a bare FAIL_NET. The numbers match those in ProjectDetailBusiness.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripAllModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class VipReleaseBusiness {
    public static final int SUCCESS = 103;
    public static final int FAIL_SERVER = 101;
    public static final int FAIL_CODE = 102;
    public static final int FAIL_NET = 100;

    /**
     * pages is sent unchanged as pageNo. App.getIns().userModel must be set, because its uid fills
     * memberid.
     */
    public void getLineList(int pages,final WeakHandler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", 10+"");
        params.put("pageNo", pages+"");
        params.put("memberid", App.getIns().userModel.getUid());
        OkHttpUtil.post(ContantsUrl.URL_LINELIST, null, params, null, new  Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    TripAllModel tal = JSONObject.parseObject(result, TripAllModel.class);
                    if (tal.getCode().equals("1")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.obj = tal;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg1 = mHandler.obtainMessage();
                        msg1.what = FAIL_SERVER;
                        msg1.obj = tal.getMessage();
                        mHandler.sendMessage(msg1);
                    }
                } else {
                    // The body is not read here, so the response is closed before the status
                    // number is sent as obj.
                    response.close();
                    Message msg2 = mHandler.obtainMessage();
                    msg2.what = FAIL_CODE;
                    msg2.obj = response.code();
                    mHandler.sendMessage(msg2);
                }

            }
        });
    }
}
