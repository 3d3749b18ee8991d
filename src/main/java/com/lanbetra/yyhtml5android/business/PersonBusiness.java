/*
 * Wraps the member-profile endpoints. Each public method builds a string form map, posts it
 * through OkHttpUtil and turns the asynchronous OkHttp callback into a Message for the caller's
 * Handler. Every callback splits three ways. A transport failure sends a bare *_NET code. A
 * non-200 HTTP status sends a *_SERVER code with the Integer status in obj. A 200 body is parsed
 * with fastjson, and its code "1" selects the success code (model in obj) over the error code
 * (server message String in obj). The Handler moves each result from OkHttp's callback thread to
 * its own looper thread. Several methods read the uid from App.getIns().userModel, so that must be
 * set first.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonSubModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PersonBusiness {

    /**
     * getUserDetail, editUserInfo and applyVip all report through these codes, so a Handler
     * serving more than one of them cannot tell the calls apart by what alone. On PERSON_SUCCESS,
     * obj is a PersonModel from getUserDetail but a CommonResult from the other two.
     */
    public static final int PERSON_SUCCESS = 100;
    public static final int PERSON_ERROR_CODE = 101;
    public static final int PERSON_ERROE_SERVER = 102;
    public static final int PERSON_ERROR_NET = 103;

    /**
     * These codes answer searchCard only. There is no picture-specific network code: its transport
     * failures arrive as PERSON_ERROR_NET.
     */
    public static final int PIC_SUCCESS = 104;
    public static final int PIC_ERROR_CODE = 105;
    public static final int PIC_ERROE_SERVER = 106;

    /**
     * These codes answer picUpLoad. A successful request with the delete flag reports
     * DELETE_SUCCESS instead of UPLOAD_SUCCESS.
     */
    public static final int UPLOAD_NET = 108;
    public static final int UPLOAD_SERVER = 109;
    public static final int UPLOAD_CODE = 110;
    public static final int UPLOAD_SUCCESS = 111;
    public static final int DELETE_SUCCESS = 112;

    /**
     * On success the parsed PersonModel is also stored in App.getIns().personModel before the
     * handler is notified, so it is readable there as well as from obj. Failures leave the stored
     * model untouched.
     */
    public void getUserDetail(String id, final Handler mHandler) {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        OkHttpUtil.post(ContantsUrl.URL_MEMBERBYID, null, param, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PERSON_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    PersonModel personModel = JSONObject.parseObject(result, PersonModel.class);
                    String code = personModel.getCode();
                    // Writing "1".equals(code) rather than code.equals("1") sends a body without a
                    // code field to the error branch instead of throwing.
                    if ("1".equals(code)) {
                        App.getIns().personModel = personModel;
                        Message msg = mHandler.obtainMessage();
                        msg.what = PERSON_SUCCESS;
                        msg.obj = personModel;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PERSON_ERROR_CODE;
                        msg.obj = personModel.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // The body is never read on this path, so the response is closed here. obj
                    // then carries the bare status, e.g. Integer 500.
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = PERSON_ERROE_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Every field of the PersonSubModel goes to the update endpoint as a string. uid, sex and
     * passport are concatenated with "" to get their text form.
     */
    public void editUserInfo(PersonSubModel um, final Handler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", um.getUid() + "");
        params.put("headpic", um.getHeadpic());
        params.put("nickname", um.getNickname());
        params.put("personalDesc", um.getPersonal_desc());
        params.put("sex", um.getSex() + "");
        params.put("address", um.getAddress());
        params.put("idCard", um.getId_card());
        params.put("passport", um.getPassport() + "");
        params.put("personalDesc", um.getPersonal_desc());
        params.put("age", um.getAge());
        params.put("wechat", um.getWechat());
        params.put("qq", um.getQq());
        params.put("height", um.getHeight());
        params.put("weight", um.getWeight());
        OkHttpUtil.post(ContantsUrl.URL_UPDATEMEMBER, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PERSON_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                    String code = cr.getCode();
                    if ("1".equals(code)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PERSON_SUCCESS;
                        msg.obj = cr;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PERSON_ERROR_CODE;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = PERSON_ERROE_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * This posts to the same update endpoint as editUserInfo but sends only the logged-in uid and
     * authFlag. It reports through the PERSON_* codes, with a CommonResult in obj on success.
     */
    public void applyVip(String auth_flag, final Handler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", App.getIns().userModel.getUid());
        params.put("authFlag", auth_flag);
        OkHttpUtil.post(ContantsUrl.URL_UPDATEMEMBER, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PERSON_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                    String code = cr.getCode();
                    if ("1".equals(code)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PERSON_SUCCESS;
                        msg.obj = cr;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PERSON_ERROR_CODE;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = PERSON_ERROE_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }

            }
        });
    }

    public void searchCard(String userid, final Handler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // The fixed pageNo 1 and pageSize 100 ask for a single page, so entries beyond the first
        // 100 are never requested.
        params.put("pageSize", "100");
        params.put("pageNo", "1");
        OkHttpUtil.post(ContantsUrl.URL_SEARCH_CARD, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PERSON_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    PictureModel pictureModel = JSONObject.parseObject(result, PictureModel.class);
                    String code = pictureModel.getCode();
                    if ("1".equals(code)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PIC_SUCCESS;
                        msg.obj = pictureModel;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PIC_ERROR_CODE;
                        msg.obj = pictureModel.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = PIC_ERROE_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * The file at filepath is uploaded for the logged-in member. OkHttpUtil.post receives the File
     * and the part name "file" alongside the pathType and deleteFlag fields. type and delete are
     * final because the callback reads them after this method returns.
     */
    public void picUpLoad(String filepath, final String type, final String delete, final Handler mHandler) {
        final File f = new File(filepath);
        Map<String, String> params = new HashMap<>();
        params.put("memberid", App.getIns().userModel.getUid());
        params.put("pathType", type);
        params.put("deleteFlag", delete);
        OkHttpUtil.post(ContantsUrl.URL_UPLOADIMAGE, f, params, "file", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures here use UPLOAD_NET, not PERSON_ERROR_NET.
                mHandler.sendEmptyMessage(UPLOAD_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                    if (cr.getCode().equals("1")) {
                        // When delete is "1", the handler gets DELETE_SUCCESS with the pathType in
                        // obj, so it can tell which type was affected. Any other flag value yields
                        // an empty UPLOAD_SUCCESS. delete must not be null, since equals is called
                        // on it.
                        if (delete.equals("1")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = DELETE_SUCCESS;
                            msg.obj = type;
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                        }
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = UPLOAD_CODE;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = UPLOAD_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
