/*
 * Response wrapper for a balance payment: a result code plus a BalancePayItemModel payload.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 帐户余额支付
 */
public class BalancePayModel {

    /**
     * Package-private, so it is reachable directly from this package as well as through the
     * accessors.
     */
    String code;            //返回码

    BalancePayItemModel data; //返回内容

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BalancePayItemModel getData() {
        return data;
    }

    public void setData(BalancePayItemModel data) {
        this.data = data;
    }
}
