/*
 * Carries only a reply's code and message as Strings, with no data payload, so it can give a
 * caller nothing more than an outcome code and its text.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 联系人
 */
public class ContactModel {
    private String code;
    private String message;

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
}
