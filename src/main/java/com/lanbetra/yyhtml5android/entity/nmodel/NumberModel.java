/*
 * Wraps a reply made of a String code, a message and a single NumberSubModel in data, the same
 * shape as PersonModel; data stays null unless setData is called.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 我的号码
 */
public class NumberModel {
    private String code;
    private String message;
    private NumberSubModel data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NumberSubModel getData() {
        return data;
    }

    public void setData(NumberSubModel data) {
        this.data = data;
    }
}
