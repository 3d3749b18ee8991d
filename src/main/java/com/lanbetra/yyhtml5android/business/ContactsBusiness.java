/*
 * Fetches the current member's friend list and reports the parsed ContactModel, or why it failed,
 * as a message to the caller's Handler.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.ContactModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The what-values 100 to 103 are the same numbers FeedbackBusiness uses, so a handler serving both
 * must know which request it made.
 */
public class ContactsBusiness {
    public static final int FAIL_NET = 100;
    public static final int FAIL_SERVER = 101;
    public static final int FAIL_CODE = 102;
    public static final int SUCCESS = 103;

    /**
     * Posts the uid from App's userModel; if userModel is null no request is made and no message
     * is ever sent. Success carries the whole ContactModel as obj.
     */
    public void getFriendList(final Handler mHandler){
        if(App.getIns().userModel!=null){
            Map<String,String> params = new HashMap<String,String>();
            params.put("uid", App.getIns().userModel.getUid());
            OkHttpUtil.post(ContantsUrl.URL_FRIENDLIST, null, params, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(FAIL_NET);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code()==200){
                        String result = response.body().string();
                        ContactModel model= JSONObject.parseObject(result,ContactModel.class);
                        // A code other than "1" sends FAIL_SERVER with the server's message text
                        // instead of the model.
                        if(model.getCode().equals("1")){
                            Message msg=mHandler.obtainMessage();
                            msg.what=SUCCESS;
                            msg.obj=model;
                            mHandler.sendMessage(msg);
                        }else{
                            Message msg=mHandler.obtainMessage();
                            msg.what=FAIL_SERVER;
                            msg.obj=model.getMessage();
                            mHandler.sendMessage(msg);
                        }

                    }else{
                        // Non-200 status: the unread body is closed and FAIL_CODE carries the
                        // status as an Integer, e.g. 502.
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
}
