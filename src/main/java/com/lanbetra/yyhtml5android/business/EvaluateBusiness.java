/*
 * Loads and submits evaluations over HTTP: a paged list of items awaiting evaluation, two paged
 * evaluation lists filtered by different ids, and posting a new evaluation with a star value. Each
 * method builds a String parameter map, passes it with an OkHttp Callback to OkHttpUtil.post, and
 * turns the reply into a Handler message. The what-values form groups of four, 0 to 3 for the
 * pending list, 4 to 7 for the evaluation lists and 8 to 11 for submitting, so one handler can
 * route every result. Within a group, one value covers an IOException, one a non-200 status
 * carrying the Integer code, one a JSON code other than "1", and one success.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEval;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEval1;
import com.lanbetra.yyhtml5android.entity.nmodel.PrepareEvalModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Holds no fields; every list request fixes pageSize at "10", and callers choose the page by
 * passing pageNo as a string, e.g. "2".
 */
public class EvaluateBusiness {
    /**
     * Values within a group don't follow name order: for the pending list SUCCESS is 0, NET 1,
     * CODE 2 and SERVER 3.
     */
    public static final int PRAPARE_NET = 1;
    public static final int PRAPARE_SERVER = 3;
    public static final int PRAPARE_CODE = 2;
    public static final int PRAPARE_SUCCESS = 0;
    public static final int COMMON_NET = 5;
    public static final int COMMON_CODE = 6;
    public static final int COMMON_SUCCESS = 4;
    public static final int COMMON_SERVER=7;
    public static final int SUBMIT_SUCESS=8;
    public static final int SUBMIT_NET=9;
    public static final int SUBMIT_CODE=10;
    public static final int SUBMIT_SERVER=11;

    /**
     * Requests page pageno of memberid's items still to be evaluated. Success carries the
     * PrepareEvalModel; a JSON code other than "1" sends PRAPARE_SERVER with its message; a
     * non-200 status sends PRAPARE_CODE with the status.
     */
    public void getPrapareEvalueList(final String memberid,final String pageno,final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("memberid", memberid);
        params.put("pageSize", "10");
        params.put("pageNo", pageno);
        OkHttpUtil.post(ContantsUrl.URL_PARPARE_EVALUATE, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PRAPARE_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    PrepareEvalModel model=JSONObject.parseObject(result,PrepareEvalModel.class);
                    if(model.getCode().equals("1")){
                        Message msg=mHandler.obtainMessage();
                        msg.what=PRAPARE_SUCCESS;
                        msg.obj=model;
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=PRAPARE_SERVER;
                        msg.obj=model.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=PRAPARE_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Lists evaluations filtered by authId and parses them as CommonEval1. It posts to the same
     * URL as getToEvaluateList; only the parameter name and the model class differ, and both
     * report with the COMMON_* codes.
     */
    public void getFromEvaluateList(final String authId,final String pageNo,final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("authId", authId);
        params.put("pageSize", "10");
        params.put("pageNo", pageNo);
        OkHttpUtil.post(ContantsUrl.URL_COMMOMLIST, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(COMMON_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    // On COMMON_SUCCESS, msg.obj is a CommonEval1 here but a CommonEval from
                    // getToEvaluateList, so the handler must know which list it asked for before
                    // casting.
                    CommonEval1 model=JSONObject.parseObject(result,CommonEval1.class);
                    if(model.getCode().equals("1")){
                        Message msg=mHandler.obtainMessage();
                        msg.what=COMMON_SUCCESS;
                        msg.obj=model;
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=COMMON_SERVER;
                        msg.obj=model.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=COMMON_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Lists evaluations filtered by memberId on URL_COMMOMLIST and parses them as CommonEval.
     * Results share the COMMON_* codes with getFromEvaluateList.
     */
    public void getToEvaluateList(final String MemberId,final String pageNo,final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("memberId", MemberId);
        params.put("pageSize", "10");
        params.put("pageNo", pageNo);
        OkHttpUtil.post(ContantsUrl.URL_COMMOMLIST, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(COMMON_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    CommonEval model=JSONObject.parseObject(result,CommonEval.class);
                    if(model.getCode().equals("1")){
                        Message msg=mHandler.obtainMessage();
                        msg.what=COMMON_SUCCESS;
                        msg.obj=model;
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=COMMON_SERVER;
                        msg.obj=model.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=COMMON_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Posts one evaluation: member, auth, trip, text, star value and time, all strings passed
     * through unchanged. The reply is parsed as PrepareEvalModel only to read its code, and the
     * handler receives fixed text rather than the server's message.
     */
    public void SubmitCommon(String memberid,String authid,String tripid,String content,String star,String time,final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("memberId", memberid);
        params.put("authId", authid);
        params.put("tripId", tripid);
        params.put("content", content);
        params.put("star", star);
        params.put("time", time);
        OkHttpUtil.post(ContantsUrl.URL_SUBMIT_COMMON, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(SUBMIT_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    PrepareEvalModel model=JSONObject.parseObject(result,PrepareEvalModel.class);
                    if(model.getCode().equals("1")){
                        Message msg=mHandler.obtainMessage();
                        msg.what=SUBMIT_SUCESS;
                        // Fixed user-facing success text; the parsed model is not passed on.
                        msg.obj="评价成功！";
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=SUBMIT_SERVER;
                        // Any code other than "1" produces this same fixed failure text, whatever
                        // message the server returned.
                        msg.obj="评价失败，服务器错误";
                        mHandler.sendMessage(msg);
                    }
                }else{
                    // Non-200 status: SUBMIT_CODE with the Integer status, the same shape as the
                    // other methods here.
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=SUBMIT_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
