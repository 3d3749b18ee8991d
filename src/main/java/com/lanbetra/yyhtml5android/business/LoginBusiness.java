/*
 * Runs the account flows (login, registration, SMS code sending and password reset) and the RongIM
 * connection with unread-message tracking. Each account call trims its inputs, posts them through
 * OkHttpUtil, and answers the caller's WeakHandler with one what code from its group: success, a
 * server rejection with the server's message, a non-200 status, or a network failure. Login also
 * stores the returned user in App.getIns().userModel, which the other business classes read for
 * the member id. Passing a token to initConnect connects RongIM. Once connected, unread counts are
 * written to App.getIns().msgCount and announced with RESFRESH_MSG through the handler given to
 * the constructor.
 */
package com.lanbetra.yyhtml5android.business;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.UserModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;
import com.lanbetra.yyhtml5android.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginBusiness {

    /**
     * Posted through the constructor's weakHandler whenever the unread count rises. The groups
     * below run from 1 to 16 in success, rejection, status, network order.
     */
    public static final int RESFRESH_MSG = 1000;
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_ERROR_USER = 2;
    public static final int LOGIN_ERROR_SERVER = 3;
    public static final int LOGIN_ERROR_NET = 4;

    public static final int REG_SUCCESS = 5;
    public static final int REG_ERROR_CODE = 6;
    public static final int REG_ERROR_SERVER = 7;
    public static final int REG_ERROR_NET = 8;

    public static final int SEND_SUCCESS = 9;
    public static final int SEND_ERROR_CODE = 10;
    public static final int SEND_ERROR_SERVER = 11;
    public static final int SEND_ERROR_NET = 12;

    public static final int RST_SUCCESS = 13;
    public static final int RST_ERROR_CODE = 14;
    public static final int RST_ERROR_SERVER = 15;
    public static final int RST_ERROR_NET = 16;

    /**
     * Used only by the unread-count listener and set only by the one-argument constructor, so
     * initConnect's listener needs an instance built that way.
     */
    public WeakHandler weakHandler;

    public LoginBusiness() {
    }

    public LoginBusiness(WeakHandler mHandler) {
        weakHandler = mHandler;
    }

    /**
     * Both values are trimmed, so " bob " is sent as "bob"; a null argument throws before any
     * request is made.
     */
    public void Login(String userName, String userPwd,
                      final WeakHandler mHandler) {
        Map<String, String> map = new HashMap<>();
        map.put("username", userName.trim());
        map.put("password", userPwd.trim());

        OkHttpUtil.post(ContantsUrl.URL_LOGIN, null, map, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(LOGIN_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    // The body is first parsed into a generic JSONObject and then mapped to
                    // CommonResult, whose data holds the nested payload.
                    JSONObject object = JSONObject.parseObject(result);
                    CommonResult cr = JSONObject.toJavaObject(object,
                            CommonResult.class);
                    if (cr.getCode().equals("1")) {
                        // data is parsed again to reach its list field, a JSON array whose first
                        // element is taken as the user, so the array must hold at least one entry.
                        String jsons = JSONObject.parseObject(cr.getData().toString()).getString("list");
                        JSON json = (JSON) JSONObject.parseArray(jsons).get(0);
                        UserModel um = JSONObject.toJavaObject(json,
                                UserModel.class);
                        // The user is stored before LOGIN_SUCCESS is sent, so the handler can read
                        // App.getIns().userModel as soon as the message arrives.
                        App.getIns().userModel = um;
                        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = LOGIN_ERROR_USER;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    // Unlike the other flows, a non-200 login reply carries no status code, only
                    // the what value.
                    mHandler.sendEmptyMessage(LOGIN_ERROR_SERVER);
                }
            }
        });
    }

    /**
     * 初始化融云
     */
    public void initConnect(String token, final Context mcontext) {
        // A null or empty token does nothing. The package-name comparison limits the connection to
        // the process whose name App reports as equal to the package name, so the app's other
        // processes skip it.
        if (token != null && !token.equals("")) {
            if (mcontext.getApplicationInfo().packageName
                    .equals(App.getIns().getCurProcessName(mcontext))) {

                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Listeners are registered only after a successful connect; an error or a
                        // rejected token is only logged, and the handler hears nothing.
                        getNoReadMsg();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.LOGD("1111");
                    }

                    @Override
                    public void onTokenIncorrect() {
                        Logger.LOGD("111");
                    }
                });
            }
        }
    }

    private void getNoReadMsg() {
        if (RongIM.getInstance() != null) {
            //对所有的未读消息进行监听

            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener());

            //对需要过滤的会话类型的未读消息进行监听，即不接受过滤的会话类型的消息计数变化。
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE);
        }
    }

    /**
     * Stores the new unread count in App.getIns().msgCount before notifying, so the handler reads
     * the new value when RESFRESH_MSG arrives.
     */
    private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {
        @Override
        public void onMessageIncreased(int count) {
            App.getIns().msgCount = count;
            Logger.LOGD("消息:" + count);
            weakHandler.sendEmptyMessage(LoginBusiness.RESFRESH_MSG);
        }
    }

    /**
     * All four fields are trimmed. A success reply carries no payload, a rejection carries the
     * server message, and a non-200 reply carries the status code.
     */
    public void Register(String mobile, String vcode, String nickname, String password, final WeakHandler mHandler) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile.trim());
        map.put("vcode", vcode.trim());
        map.put("nickname", nickname.trim());
        map.put("password", password.trim());

        OkHttpUtil.post(ContantsUrl.URL_REGISTER, null, map, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(REG_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    JSONObject object = JSONObject.parseObject(result);
                    CommonResult cr = JSONObject.toJavaObject(object,
                            CommonResult.class);
                    if (cr.getCode().equals("1")) {
                        mHandler.sendEmptyMessage(REG_SUCCESS);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = REG_ERROR_CODE;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = REG_ERROR_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Only mobile is trimmed; vtype is sent as given.
     */
    public void SendCode(String mobile, String vtype, final WeakHandler mHandler) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile.trim());
        map.put("vtype", vtype);

        OkHttpUtil.post(ContantsUrl.URL_SENDSMS, null, map, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(SEND_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    JSONObject object = JSONObject.parseObject(result);
                    CommonResult cr = JSONObject.toJavaObject(object,
                            CommonResult.class);
                    if (cr.getCode().equals("1")) {
                        // On success the code that was sent is read from data's vcode field and
                        // passed to the handler as a String.
                        String vcode = JSONObject.parseObject(cr.getData().toString()).getString("vcode");
                        Message msg = mHandler.obtainMessage();
                        msg.what = SEND_SUCCESS;
                        msg.obj = vcode;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = SEND_ERROR_CODE;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = SEND_ERROR_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Trims all three fields; on success RST_SUCCESS is sent with no obj.
     */
    public void ResetPwd(String mobile,String vcode, String password, final WeakHandler mHandler) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile.trim());
        map.put("vcode", vcode.trim());
        map.put("password", password.trim());

        OkHttpUtil.post(ContantsUrl.URL_RESERPWD, null, map, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(RST_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply whose status is not successful is closed here, before the status check
                // below sends it to RST_ERROR_SERVER with its code.
                if (!response.isSuccessful()) {
                    response.close();
                }
                if (response.code() == 200) {
                    String result = response.body().string();
                    JSONObject object = JSONObject.parseObject(result);
                    CommonResult cr = JSONObject.toJavaObject(object,
                            CommonResult.class);
                    if (cr.getCode().equals("1")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = RST_SUCCESS;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = RST_ERROR_CODE;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }
                else {
                    Message msg = new Message();
                    msg.what = RST_ERROR_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
