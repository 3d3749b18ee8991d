/*
 * Version-check reply: code and message as text, with the check result as an AppVSubModel in data.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 版本检测
 */
public class AppVModel {
    private String code;
    private String message;
    private AppVSubModel data;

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

    public AppVSubModel getData() {
        return data;
    }

    public void setData(AppVSubModel data) {
        this.data = data;
    }
}
