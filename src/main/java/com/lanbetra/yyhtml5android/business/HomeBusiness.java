/*
 * Fetches the home screen's trip list, banner images and promotion value by POST through
 * OkHttpUtil, and reports each outcome to a caller-supplied handler as a Message. Every method
 * follows the same path: it builds the request, posts it, and in the callback picks one what code
 * from its group. A failed connection sends the NET code with no payload. Any status other than
 * 200 sends the CODE code with the status as obj. A 200 reply whose JSON code is not "1" sends the
 * SERVER code with the server's message, and otherwise the SUCCESS code carries the parsed result.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.BannerModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HomeBusiness {
    /**
     * Codes for getBanner; the trip and promotion groups below keep the same success, status,
     * server, network order, so the three groups use 100 to 111 with no overlap inside this class.
     */
    public static final int BANNER_SUCCESS =  100;
    public static final int BANNER_ERROR_CODE =  101;
    public static final int BANNER_ERROR_SERVER =  102;
    public static final int BANNER_ERROR_NET =  103;

    public static final int TRIP_SUCCESS =  104;
    public static final int TRIP_ERROR_CODE =  105;
    public static final int TRIP_ERROR_SERVER =  106;
    public static final int TRIP_ERROR_NET =  107;

    public static final int PROMO_SUCCESS =  108;
    public static final int PROMO_ERROR_CODE =  109;
    public static final int PROMO_ERROR_SERVER =  110;
    public static final int PROMO_ERROR_NET =  111;


    /**
     * Posts a paging query for the trip list. pageno is sent as text, so 3 becomes "3", and the
     * page size is fixed at "10"; memberid is added only when a user is logged in, so an anonymous
     * caller's request simply omits it.
     */
    public void getTripList(String type, int pageno, String cityCode,
                            final WeakHandler mHandler) {
        Map<String, String> map = new HashMap<>();
        map.put("orderby", type);
        if (App.getIns().userModel != null)
            map.put("memberid", App.getIns().userModel.getUid());
        map.put("citycode", cityCode);
        map.put("status", "0");
        map.put("pageSize", "10");
        map.put("pageNo", pageno + "");
        OkHttpUtil.post(ContantsUrl.URL_HOMETRIPLIST, null, map, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(TRIP_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts here; any other status, including other 2xx codes, takes
                // the status branch.
                if (response.code() == 200) {
                    // string() reads the whole body and closes it, so this branch needs no
                    // separate close.
                    String result = response.body().string();
                    TripModel tm = JSONObject
                            .parseObject(result, TripModel.class);
                    // Success is the JSON field code equal to "1"; any other value is treated as a
                    // rejection and its message is forwarded.
                    if (tm.getCode().equals("1")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = TRIP_SUCCESS;
                        msg.obj = tm;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = TRIP_ERROR_SERVER;
                        msg.obj = tm.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // The body is never read on this path, so the response is closed here to
                    // release the connection.
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = TRIP_ERROR_CODE;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Loads banner image addresses into the caller's imageUrls and then notifies the handler.
     * Entries are appended and never cleared, and the list is filled before BANNER_SUCCESS is
     * sent, so the handler can read it at once.
     */
    public void getBanner(final ArrayList<String> imageUrls, final WeakHandler mHandler) {
        OkHttpUtil.post(ContantsUrl.URL_BANNER, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(BANNER_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    BannerModel bannerModel = JSONObject.parseObject(result,
                            BannerModel.class);
                    if (bannerModel.getCode().equals("1")) {
                        for (int i = 0; i < bannerModel.getData().getList()
                                .size(); i++) {
                            // Each relative path gets BASE_URL_1 as a prefix, so a path "a.jpg" is
                            // stored as BASE_URL_1 followed by "a.jpg".
                            imageUrls.add(ContantsUrl.BASE_URL_1
                                    + bannerModel.getData().getList().get(i)
                                    .getPath());
                        }

                        Message msg = mHandler.obtainMessage();
                        msg.what = BANNER_SUCCESS;
                        msg.obj = bannerModel;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = BANNER_ERROR_SERVER;
                        // The rejection text comes from the raw JSON's message field rather than
                        // from the parsed model.
                        msg.obj = JSONObject.parseObject(result).getString("message");
                        mHandler.sendMessage(msg);
                    }
                }
                else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = BANNER_ERROR_CODE;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Fetches a single promotion value; on success obj is a String, not the parsed result.
     */
    public void promote(final WeakHandler mHandler) {
        OkHttpUtil.post(ContantsUrl.URL_PROMOTION, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PROMO_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                    if (cr.getCode().equals("1")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PROMO_SUCCESS;
                        // data is turned back into text and parsed again so that its value field
                        // can be pulled out as a String.
                        msg.obj = JSONObject.parseObject(cr.getData().toString()).getString("value");
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PROMO_ERROR_SERVER;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = PROMO_ERROR_CODE;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
