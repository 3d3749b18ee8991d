/*
 * Lists the payment methods, each carrying a string value equal to its constant name.
 */
package com.lanbetra.yyhtml5android.entity.cusenum;

/**
 * 支付方式枚举
 */
public enum PayEnum {

    /**
     * 支付宝
     */
    alipay("alipay"),
    /**
     * 微信
     */
    wxpay("wxpay"),
    /**
     * 现金支付
     */
    nopay("nopay");


    private String _value;

    private PayEnum(String value) {
        _value = value;
    }

    /**
     * Returns the stored string, which for every constant matches name().
     */
    public String getValue() {
        return this._value;
    }
}
