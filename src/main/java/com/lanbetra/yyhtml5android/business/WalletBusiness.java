/*
 * Wraps the wallet HTTP endpoints: each public method builds a string-valued form map that
 * includes the logged-in user's id from App, posts it through OkHttpUtil with a Callback, and
 * returns at once. Results reach the caller only through the supplied WeakHandler, as a Message
 * whose what is one of the int constants below. Its obj carries a parsed model, a raw data string,
 * a server message or the HTTP status, depending on method and outcome. Most methods give network
 * failure, non-200 status and a refused business code separate ids, while getPreOrder and
 * queryMoney report both kinds of error as PROMO_ERROR_SERVER. The class keeps no state of its
 * own.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.BalancePayModel;
import com.lanbetra.yyhtml5android.entity.nmodel.ReFundModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WalletBusiness {
    /**
     * Ids 110 to 113 belong to getCashMoney. Every id in the class has a different value, so one
     * handler can serve several of these calls and still tell them apart.
     */
    public static final int FAIL_NET = 110;//网络失败
    public static final int FAIL_SERVER = 111;//服务器失败
    /**
     * getCashMoney sends FAIL_SERVER with the server's message when the body code is not "1", and
     * FAIL_CODE with the Integer status when the HTTP reply is not 200.
     */
    public static final int FAIL_CODE = 112;//服务器失败

    public static final int SUCCESS = 113;//成功

    /**
     * 提现
     * @param money
     * @param type
     * @param account
     * @param accountname
     * @param mHandler
     */
    public void getCashMoney(int money , int type , String account , String accountname ,final WeakHandler mHandler){

        // All values go as strings; for money 100 and type 2 the form holds money="100" and
        // accountType="2".
        Map<String ,String > params = new HashMap<>();
        params.put("accountType" , type+"");
        params.put("money" , money+"");
        // Needs a logged-in user, because the member id is read from App's current userModel when
        // the request is built, not when the reply arrives.
        params.put("memberId" , App.getIns().userModel.getUid());
        params.put("account" , account);
        params.put("accountName" , accountname);
        OkHttpUtil.post(ContantsUrl.URL_WITHDRAWALS, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped, so the handler only learns that the request failed,
                // with no obj and no reason.
                mHandler.sendEmptyMessage(FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                if(response.code() == 200){
                    // string() reads the whole body and releases it, so this branch needs no
                    // explicit close.
                    String result  = response.body().string();
                    CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                    // An HTTP 200 alone is not success; the server must also put code "1" in the
                    // JSON body.
                    if(cr.getCode().equals("1")){
                        mHandler.sendEmptyMessage(SUCCESS);
                    }else{
                        msg = mHandler.obtainMessage();
                        msg.what = FAIL_SERVER;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    // The body is never read on this branch, so it is closed here; code() still
                    // works afterwards because it comes from the status line.
                    response.close();
                    msg=mHandler.obtainMessage();
                    msg.what=FAIL_CODE;
                    // obj is an Integer status such as 500, not a String, so the handler must not
                    // cast it to text.
                    msg.obj=response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * The refund list uses the opposite pairing to getCashMoney: RE_FUND_CODE carries a refusal
     * message and RE_FUND_SERVER carries the HTTP status.
     */
    public static final int RE_FUND_NET = 114;//网络失败
    public static final int RE_FUND_SERVER = 115;//服务器失败
    public static final int RE_FUND_CODE = 116;//服务器失败
    public static final int RE_FUND_SUCCESS = 117;//成功
    /**
     *获取退款列表
     */
    public void getRefundList(int pageNo , final WeakHandler mHandler){

        Map<String ,String > params = new HashMap<>();
        params.put("memberId" , App.getIns().userModel.getUid());
        // Page size is fixed at 20; pageNo is sent as text exactly as the caller gives it.
        params.put("pageSize" , "20");
        params.put("pageNo" , pageNo+"");
        OkHttpUtil.post(ContantsUrl.URL_REFUNDLIST, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(RE_FUND_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                if(response.code() == 200){
                    String result  = response.body().string();
                    ReFundModel reFundModel = JSONObject.parseObject(result, ReFundModel.class);
                    if(reFundModel.getCode().equals("1")){
                        msg = mHandler.obtainMessage();
                        msg.what = RE_FUND_SUCCESS;
                        // The whole parsed ReFundModel, not just one field, becomes the obj on
                        // success.
                        msg.obj = reFundModel;
                        mHandler.sendMessage(msg);
                    }else{
                        msg = mHandler.obtainMessage();
                        msg.what = RE_FUND_CODE;
                        msg.obj = reFundModel.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    msg = mHandler.obtainMessage();
                    msg.what = RE_FUND_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * The S_ ids are shared by getFundPay and by getSupportPay when flag is not "3", so a handler
     * cannot tell those two calls apart by their failure ids.
     */
    public static final int S_FAIL_NET = 118;//网络失败
    public static final int S_FAIL_SERVER = 119;//服务器失败
    public static final int S_FAIL_CODE = 121;//服务器失败

    public static final int S_SUCCESS = 122;//成功
    /**
     * 获取退款时的代付的金额
     * @param tripId
     * @param mHandler
     */
    public void getFundPay(String tripId , final WeakHandler mHandler){
        Map<String ,String > params = new HashMap<>();
        params.put("memberId" , App.getIns().userModel.getUid());
        params.put("tripId" , tripId);
        OkHttpUtil.post(ContantsUrl.URL_FIND_PAY, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(S_FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                if(response.code() == 200){
                    String result  = response.body().string();
                    // On success the whole BalancePayModel becomes the obj.
                    BalancePayModel bpm = JSONObject.parseObject(result, BalancePayModel.class);
                    if(bpm.getCode().equals("1")){
                        msg = mHandler.obtainMessage();
                        msg.what = S_SUCCESS;
                        msg.obj = bpm;
                        mHandler.sendMessage(msg);
                    }else{
                        msg = mHandler.obtainMessage();
                        msg.what = S_FAIL_CODE;
                        // A refusal sends this fixed text instead of the server's message, so
                        // every refusal reason looks the same to the handler.
                        msg.obj = "余额获取失败！";
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    msg = mHandler.obtainMessage();
                    msg.what = S_FAIL_SERVER;
                    // As elsewhere, obj is the Integer HTTP status.
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Z_SUCCESS is sent only by getSupportPay when flag is not "3".
     */
    public static final int Z_SUCCESS = 126;//成功

    /**
     * PRE_ORDER_SUCCESS is sent by getSupportPay with flag "3" and by getPreOrder. In both cases
     * obj is the raw data field as a String.
     */
    public static final int PRE_ORDER_SUCCESS = 128;//统一下单成功
    /**
     *给代付的人打赏/微信支付预下单
     * @param tripId
     * @param memberId
     * @param sysSupport
     * @param walletSupport
     * @param wxOrzhfbSuport
     * @param supportType
     * @param flag 为3时返回预下单数据
     * @param mHandler
     */
    public void getSupportPay(String tripId , String memberId , String sysSupport , String walletSupport ,
                              String wxOrzhfbSuport , String supportType , final String flag ,final WeakHandler mHandler){
        // memberId here is the caller-given value, while the logged-in user's id goes under
        // supportId instead.
        Map<String ,String > params = new HashMap<>();
        params.put("tripId" , tripId);
        params.put("memberId" , memberId);
        params.put("supportId" , App.getIns().userModel.getUid());
        params.put("sysSupport" , sysSupport);
        params.put("walletSupport" , walletSupport);
        params.put("wxOrzhfbSuport" , wxOrzhfbSuport);
        params.put("supportType" , supportType);
        // flag also chooses how the reply is read in the callback, which calls flag.equals, so it
        // must not be null.
        params.put("flag" , flag);
        OkHttpUtil.post(ContantsUrl.URL_SUPPORT_PAY, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(S_FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                if(response.code() == 200){
                    String result  = response.body().string();
                    // With flag "3" the reply is read as loose JSON and only its data string is
                    // kept; success still needs code "1".
                    if(flag.equals("3")) {//直接返回预下单的数据，给微信用
                        JSONObject json = JSONObject.parseObject(result);
                        String code = json.getString("code");
                        if ("1".equals(code)) {
                            msg = mHandler.obtainMessage();
                            msg.what = PRE_ORDER_SUCCESS;
                            msg.obj =  json.getString("data");
                            mHandler.sendMessage(msg);
                        } else {
                            // On refusal the handler gets PROMO_ERROR_SERVER, the id getPreOrder
                            // uses. Its obj is the HTTP status, which is always 200 on this
                            // branch.
                            msg = new Message();
                            msg.what = PROMO_ERROR_SERVER;
                            msg.obj = response.code();
                            mHandler.sendMessage(msg);
                        }
                    }else {
                        // Any other flag value is parsed as CommonResult, and on success the whole
                        // object goes out with Z_SUCCESS.
                        CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                        if (cr.getCode().equals("1")) {
                            msg = mHandler.obtainMessage();
                            msg.what = Z_SUCCESS;
                            msg.obj = cr;
                            mHandler.sendMessage(msg);
                        } else {
                            msg = mHandler.obtainMessage();
                            // A refusal reuses getFundPay's S_FAIL_CODE but carries the server's
                            // message rather than a fixed text.
                            msg.what = S_FAIL_CODE;
                            msg.obj = cr.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }
                }else{
                    response.close();
                    msg = mHandler.obtainMessage();
                    msg.what = S_FAIL_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }



    /**
     * PROMO_ERROR_NET and PROMO_ERROR_SERVER serve getPreOrder and queryMoney, and PROMO_SUCCESS
     * is queryMoney's success id.
     */
    public static final int PROMO_ERROR_CODE = 129;//返回错误信息
    public static final int PROMO_ERROR_SERVER = 130;//返回错误信息
    public static final int PROMO_ERROR_NET = 131;//返回错误信息
    public static final int PROMO_SUCCESS = 127;//发起红包时余额
    /**
     * 微信支付预下单
     * @param tripid
     * @param money
     * @param tripmemberid
     * @param mHandler
     */
    public void getPreOrder(String tripid , String money , String tripmemberid, final WeakHandler mHandler){
        Map<String ,String > params = new HashMap<>();
        // This endpoint takes lower-case keys such as memberid and tripid, unlike the camelCase
        // keys used elsewhere, so keys must match each endpoint exactly.
        params.put("memberid" , App.getIns().userModel.getUid());
        params.put("tripid" , tripid);
        params.put("money" , money);
        params.put("tripmemberid" , tripmemberid);
        OkHttpUtil.post(ContantsUrl.URL_WX_PAIL_PRE_ORDER, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PROMO_ERROR_NET);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                if(response.code() == 200){
                    String result  = response.body().string();
					JSONObject json = JSONObject.parseObject(result);
                    String code = json.getString("code");
                    // Unlike getSupportPay's pre-order branch, this endpoint treats code "0" as
                    // success; any other code, or none, counts as a refusal.
                    if ("0".equals(code)) {
                        msg = mHandler.obtainMessage();
                        msg.what = PRE_ORDER_SUCCESS;
                        msg.obj =  json.getString("data");
                        mHandler.sendMessage(msg);
                    } else {
                        // Every failure here, business or HTTP, arrives as PROMO_ERROR_SERVER; a
                        // refusal carries the server's message as obj, an HTTP failure the status.
                        msg = new Message();
                        msg.what = PROMO_ERROR_SERVER;
                        msg.obj = json.getString("message");
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    msg = new Message();
                    msg.what = PROMO_ERROR_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * 发起红包时获取余额
     * @param tripid
     * @param mHandler
     */
    public void queryMoney(String tripid ,final WeakHandler mHandler){
        // Uses the same lower-case keys as getPreOrder.
        Map<String ,String > params = new HashMap<>();
        params.put("memberid" , App.getIns().userModel.getUid());
        params.put("tripid" , tripid);
        OkHttpUtil.post(ContantsUrl.URL_BALANCE_MONEY, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(PROMO_ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                if(response.code() == 200){
                    String result  = response.body().string();
                    JSONObject json = JSONObject.parseObject(result);
                    String code = json.getString("code");
                    // Success needs code "1", and obj is the data field as a raw String that the
                    // handler must parse itself.
                    if ("1".equals(code)) {
                        msg = mHandler.obtainMessage();
                        msg.what = PROMO_SUCCESS;
                        msg.obj =  json.getString("data");
                        mHandler.sendMessage(msg);
                    } else {
                        msg = new Message();
                        msg.what = PROMO_ERROR_SERVER;
                        // A refusal carries the HTTP status, always 200 here, so the server's
                        // reason does not reach the handler.
                        msg.obj = response.code();
                        mHandler.sendMessage(msg);
                    }

                }else{
                    response.close();
                    msg = new Message();
                    msg.what = PROMO_ERROR_SERVER;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The T_ ids run in a different order from the other groups: success is 132 and network
     * failure is 135.
     */
    public static final int T_NET = 135;//网络失败
    public static final int T_CODE = 133;//服务器失败
    public static final int T_SERVER = 134;//服务器失败
    public static final int T_SUCCESS = 132;//成功

    /**
     * Posts memberId and tripId and counts code "0" as success, sending the whole CommonResult. A
     * refusal sends T_SERVER with the server's message, and a non-200 reply sends T_CODE with the
     * status.
     */
    public void getTotalSupportMoney(String tripId , final WeakHandler mHandler){
        Map<String ,String > params = new HashMap<>();
        params.put("memberId" , App.getIns().userModel.getUid());
        params.put("tripId" , tripId);
        OkHttpUtil.post(ContantsUrl.URL_TOTALSUPPORTMONRY, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(T_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                if(response.code() == 200){
                    String result  = response.body().string();
                    CommonResult cr = JSONObject.parseObject(result, CommonResult.class);
                    if(cr.getCode().equals("0")){
                        msg = mHandler.obtainMessage();
                        msg.what = T_SUCCESS;
                        msg.obj = cr;
                        mHandler.sendMessage(msg);
                    }else{
                        msg = mHandler.obtainMessage();
                        msg.what = T_SERVER;
                        msg.obj = cr.getMessage();
                        mHandler.sendMessage(msg);
                    }
                }else{
                    response.close();
                    msg = mHandler.obtainMessage();
                    msg.what = T_CODE;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
