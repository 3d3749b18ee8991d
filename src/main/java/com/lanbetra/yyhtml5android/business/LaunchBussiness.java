/*
 * Requests one page of a member's launched trips and reports the outcome to a plain Handler as a
 * Message. The callback picks one of four outcomes: a network failure with no payload, a non-200
 * status with the status code as obj, a rejection carrying the server message, or success carrying
 * the parsed TripModel. The codes 5 to 8 mean something only to the handler passed to getData.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LaunchBussiness {

    public static final int PROMO_SUCCESS =  5;
    public static final int PROMO_ERROR_CODE =  6;
    public static final int PROMO_ERROR_SERVER =  7;
    public static final int PROMO_ERROR_NET =  8;

    /**
     * An empty id stands for the logged-in user's own uid, which then requires
     * App.getIns().userModel to be set; any other id is sent as given. pages is sent as text, so 2
     * becomes "2", and the page size is fixed at 10.
     */
    public void getData(String  id, int pages, final Handler mHandler) {

        Map<String, String> map = new HashMap<>();
        if (id.equals("")) {
            map.put("memberid", App.getIns().userModel.getUid());
        }
        else {
            map
                    .put("memberid", id);
        }
        map.put("status", "1");
        map.put("pageSize", "10");
        map.put("pageNo", pages + "");

        OkHttpUtil.post(ContantsUrl.URL_USR_LAUNCH, null, map, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PROMO_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    TripModel launchmodel = JSONObject.parseObject(result, TripModel.class);
                    String code = launchmodel.getCode();
                    // Comparing from the literal means a missing code does not throw; it falls to
                    // the rejection branch instead.
                    if ("1".equals(code)) {
                        Message msg = new Message();
                        msg.what = PROMO_SUCCESS;
                        msg.obj = launchmodel;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = PROMO_ERROR_CODE;
                        msg.obj = launchmodel.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }
                else {
                    response.close();
                    Message msg = new Message();
                    msg.what = PROMO_ERROR_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


}
