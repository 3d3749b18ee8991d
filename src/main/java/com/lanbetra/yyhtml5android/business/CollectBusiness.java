package com.lanbetra.yyhtml5android.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.CollectModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Holds no fields, so each call is independent of any earlier one on the same instance.
 */
public class CollectBusiness {
    /**
     * Codes sent by AddCollect and getDataVipAndProject; SUCCESS carries no object from AddCollect
     * but the parsed model from getDataVipAndProject.
     */
    public static final int FAIL_NET = 110;
    public static final int FAIL_SERVER = 111;
    public static final int FAIL_CODE = 112;
    public static final int SUCCESS = 113;

    /**
     * Adds item collectid of kind collectType for memberId. Success sends an empty SUCCESS; a JSON
     * code other than "1" sends FAIL_SERVER with the server's text; a non-200 status sends
     * FAIL_CODE with the status as an Integer; an IOException sends FAIL_NET.
     */
    public void AddCollect(final String collectid, final String collectType, final String memberId, final WeakHandler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("collectId", collectid);
        params.put("collectType", collectType);
        params.put("memberId",memberId);
        // The outcome reaches the caller only through this Callback, which turns every branch into
        // a message to mHandler.
        OkHttpUtil.post(ContantsUrl.URL_ADDFRIVATE, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException itself is dropped; the handler only learns that the network step
                // failed.
                mHandler.sendEmptyMessage(FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 leads to parsing; any other status, e.g. 500, is reported as the
                // code itself.
                if(response.code()==200){
                    // string() consumes the body, so it is read once here and parsed from this
                    // String.
                    String result = response.body().string();
                    CommonResult cr= JSONObject.parseObject(result,CommonResult.class);
                    // The server marks acceptance with the code string "1"; any other value, e.g.
                    // "0", is treated as a refusal.
                    if(cr.getCode().equals("1")){
                        mHandler.sendEmptyMessage(SUCCESS);
                    }else{
                        // obtainMessage takes a pooled Message already targeted at mHandler, so
                        // sendMessage delivers it on the handler's own thread.
                        Message msg=mHandler.obtainMessage();
                        msg.what=FAIL_SERVER;
                        // The server's message text is forwarded so the receiver can show why the
                        // request was refused.
                        msg.obj=cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    // The body is never read on this path, so it is closed here; code() still
                    // works afterwards because the status is held on the Response, not in the
                    // body.
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=FAIL_CODE;
                    // Autoboxed to an Integer, e.g. 404, so the handler must cast msg.obj to
                    // Integer, not String, for this what-value.
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Same request, codes and message objects as the WeakHandler overload above; only the type of
     * the receiving handler differs.
     */
    public void AddCollect(final String collectid, final String collectType, final String memberId, final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("collectId", collectid);
        params.put("collectType", collectType);
        params.put("memberId",memberId);
        OkHttpUtil.post(ContantsUrl.URL_ADDFRIVATE, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    CommonResult cr= JSONObject.parseObject(result,CommonResult.class);
                    if(cr.getCode().equals("1")){
                        mHandler.sendEmptyMessage(SUCCESS);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=FAIL_SERVER;
                        msg.obj=cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=FAIL_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Codes for cancelCollect, kept apart from AddCollect's so one handler can tell a cancel
     * result from an add result.
     */
    public static final int COLLECT_NET = 114;
    public static final int COLLECT_SERVER = 115;
    public static final int COLLECT_CODE = 116;
    public static final int COLLECT_SUCCESS = 117;
    /**
     * Removes the collected item, sending the same three parameters as AddCollect but to the
     * cancel URL. Results map to COLLECT_NET, COLLECT_SERVER with the server text, COLLECT_CODE
     * with the Integer status, or an empty COLLECT_SUCCESS.
     */
    public void cancelCollect(final String collectId, final String collectType, final String memberId, final WeakHandler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("collectId", collectId);
        params.put("collectType", collectType);
        params.put("memberId",memberId);
        OkHttpUtil.post(ContantsUrl.URL_CANCEL_COLLECT, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(COLLECT_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    CommonResult cr= JSONObject.parseObject(result,CommonResult.class);
                    if(cr.getCode().equals("1")){
                        mHandler.sendEmptyMessage(COLLECT_SUCCESS);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=COLLECT_SERVER;
                        msg.obj=cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=COLLECT_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Handler-typed twin of the cancelCollect above, identical in request and reported codes.
     */
    public void cancelCollect(final String collectId, final String collectType, final String memberId, final Handler mHandler){
        Map<String,String> params = new HashMap<String,String>();
        params.put("collectId", collectId);
        params.put("collectType", collectType);
        params.put("memberId",memberId);
        OkHttpUtil.post(ContantsUrl.URL_CANCEL_COLLECT, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(COLLECT_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String result = response.body().string();
                    CommonResult cr= JSONObject.parseObject(result,CommonResult.class);
                    if(cr.getCode().equals("1")){
                        mHandler.sendEmptyMessage(COLLECT_SUCCESS);
                    }else{
                        Message msg=mHandler.obtainMessage();
                        msg.what=COLLECT_SERVER;
                        msg.obj=cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    Message msg=mHandler.obtainMessage();
                    msg.what=COLLECT_CODE;
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    public static final int P_FAIL_NET = 118;
    public static final int P_FAIL_SERVER = 119;
    public static final int P_FAIL_CODE = 120;
    public static final int P_SUCCESS = 121;
    /**
     * Fetches page page of the current member's collected items of kind ctype. The memberid comes
     * from App's userModel, not from a parameter, and pageSize is fixed at "1000". The parsed
     * model is the SUCCESS object.
     */
    public void getDataVipAndProject(final int page,final String ctype,final WeakHandler mHandler) {
        // When userModel is null no request is made and the handler never receives a message, so a
        // caller must not wait for one in that case.
        if(App.getIns().userModel!=null){
            Map<String,String> params = new HashMap<String,String>();
            params.put("memberid",App.getIns().userModel.getUid());
            params.put("ctype",ctype);
            params.put("pageSize","1000");
            // The int is turned into its decimal text, e.g. 3 becomes "3".
            params.put("pageNo",page+"");
            OkHttpUtil.post(ContantsUrl.URL_COLLECT_VIP_PROJ, null, params, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(FAIL_NET);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code()==200){
                        String result = response.body().string();
                        // ctype picks the model class: "1" gives CollectModel, any other value
                        // TripModel, so the handler must know which it asked for before casting
                        // SUCCESS's obj.
                        if(ctype.equals("1")){
                            CollectModel collectModel= JSONObject.parseObject(result,CollectModel.class);
                            String code=collectModel.getCode();
                            // Calling equals on the literal means a missing code, parsed as null,
                            // lands in the failure branch instead of throwing.
                            if("1".equals(code)){
                                Message msg=mHandler.obtainMessage();
                                msg.what=SUCCESS;
                                msg.obj=collectModel;
                                mHandler.sendMessage(msg);
                            }else{
                                Message msg=mHandler.obtainMessage();
                                // Here a refused JSON code is reported as FAIL_CODE with the
                                // message text, the reverse of AddCollect, where FAIL_CODE carries
                                // the HTTP status.
                                msg.what=FAIL_CODE;
                                msg.obj=collectModel.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        }else{
                            TripModel tripModel= JSONObject.parseObject(result,TripModel.class);
                            String code=tripModel.getCode();
                            if("1".equals(code)){
                                Message msg=mHandler.obtainMessage();
                                msg.what=SUCCESS;
                                msg.obj=tripModel;
                                mHandler.sendMessage(msg);
                            }else{
                                Message msg=mHandler.obtainMessage();
                                msg.what=FAIL_CODE;
                                msg.obj=tripModel.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        }

                    }else{
                        response.close();
                        // A non-200 status goes out as FAIL_SERVER with the Integer status. This
                        // Message is built with new rather than taken from the pool; sendMessage
                        // still sets mHandler as its target.
                        Message msg=new Message();
                        msg.what=FAIL_SERVER;
                        msg.obj=response.code();
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }
    /**
     * Fixed form of getDataVipAndProject: ctype "1", page "1", size "1000", always parsed as
     * CollectModel, and reported with the P_* codes so its results stay apart from the other
     * methods' results. A null userModel again means no request and no message.
     */
    public void getDataVipForCollect(final Handler mHandler) {
        if(App.getIns().userModel!=null){
            Map<String,String> params = new HashMap<String,String>();
            params.put("memberid",App.getIns().userModel.getUid());
            params.put("ctype","1");
            params.put("pageSize","1000");
            params.put("pageNo","1");
            OkHttpUtil.post(ContantsUrl.URL_COLLECT_VIP_PROJ, null, params, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(P_FAIL_NET);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code()==200){
                        String result = response.body().string();
                        CollectModel collectModel= JSONObject.parseObject(result,CollectModel.class);
                        String code=collectModel.getCode();
                        if("1".equals(code)){
                            Message msg=mHandler.obtainMessage();
                            msg.what=P_SUCCESS;
                            msg.obj=collectModel;
                            mHandler.sendMessage(msg);
                        }else{
                            Message msg=mHandler.obtainMessage();
                            msg.what=P_FAIL_CODE;
                            msg.obj=collectModel.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }else{
                        // Non-200 status: P_FAIL_SERVER with the Integer status, following the
                        // same order as getDataVipAndProject.
                        response.close();
                        Message msg=new Message();
                        msg.what=P_FAIL_SERVER;
                        msg.obj=response.code();
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }
}
