/*
 * Three support-related requests share one pattern. Each builds a form map using the logged-in uid
 * from App.getIns().userModel, posts it through OkHttpUtil, and turns the OkHttp callback into a
 * Message for the caller's handler. getredstar and SupportAdd share FAIL_NET, FAIL_SERVER and
 * FAIL_CODE and differ only in their success code. getSupport uses its own SUPPORT_* family. In
 * every case obj holds the parsed model on success, the server message String on a rejected
 * request, and the Integer HTTP status on a non-200 reply.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.SupportModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SupportBusiness {
    /**
     * SUCCESS (103) answers getredstar and SUCCESSA (104) answers SupportAdd, which lets one
     * handler serve both calls.
     */
    public static final int SUCCESS = 103;
    public static final int SUCCESSA = 104;
    public static final int FAIL_SERVER = 101;
    public static final int FAIL_CODE = 102;
    public static final int FAIL_NET = 100;
    /**
     * These codes serve getSupport only. They use the values 5 to 8, apart from the 100-range
     * codes above.
     */
    public static final int SUPPORT_SUCCESS = 5;
    public static final int SUPPORT_ERROR_CODE = 6;
    public static final int SUPPORT_ERROR_SERVER = 7;
    public static final int SUPPORT_ERROR_NET = 8;

    /**
     * Posts the logged-in user's id to URL_HOT_LOVE_NUM and passes the whole CommonResult to the
     * handler on success, leaving field extraction to the handler. App.getIns().userModel must
     * already be set.
     */
    public void getredstar(final WeakHandler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("id", App.getIns().userModel.getUid());
        OkHttpUtil.post(ContantsUrl.URL_HOT_LOVE_NUM, null, params, null, new Callback() {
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
                        Message msg = mHandler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.obj = cr;
                        mHandler.sendMessage(msg);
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

    /**
     * This method takes a plain Handler rather than a WeakHandler. The logged-in uid is added as
     * memberId next to the trip, amount and trip-member ids. money is forwarded as the caller's
     * string, with no formatting or range check here.
     */
    public void SupportAdd(String tripId, String money, String tripMemberId, final Handler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("tripId", tripId);
        params.put("money", money);
        params.put("tripMemberId", tripMemberId);
        params.put("memberId", App.getIns().userModel.getUid());
        OkHttpUtil.post(ContantsUrl.URL_SUPPORTADD, null, params, null, new  Callback() {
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
                        Message msg = mHandler.obtainMessage();
                        msg.what = SUCCESSA;
                        msg.obj = cr;
                        mHandler.sendMessage(msg);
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

    /**
     * Requests the user's records 20 per page, filtered by status. If App.getIns().userModel is
     * null, no request is made and the handler receives nothing. A caller waiting for a message
     * must therefore cover that case itself.
     */
    public void getSupport(int pages, String status, final WeakHandler mHandler) {
        if (App.getIns().userModel != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", App.getIns().userModel.getUid());
            params.put("status", status);
            params.put("pageSize", "20");
            params.put("pageNo", "" + pages);
            OkHttpUtil.post(ContantsUrl.URL_SUPPORT, null, params, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(SUPPORT_ERROR_NET);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String result = response.body().string();
                        SupportModel supportModel = JSONObject.parseObject(result, SupportModel.class);
                        String code = supportModel.getCode();
                        if ("1".equals(code)) {
                            Message msg = new Message();
                            msg.what = SUPPORT_SUCCESS;
                            msg.obj = supportModel;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = SUPPORT_ERROR_SERVER;
                            // The error text comes from parsing the raw body a second time and
                            // reading its "message" key, not from the SupportModel.
                            msg.obj = JSONObject.parseObject(result).getString("message");
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        response.close();
                        Message msg = new Message();
                        msg.what = SUPPORT_ERROR_CODE;
                        msg.obj = response.code();
                        mHandler.sendMessage(msg);
                    }

                }
            });
        }

    }
}
