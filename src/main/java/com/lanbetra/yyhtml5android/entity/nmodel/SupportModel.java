package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 我的支持列表
 */
public class SupportModel {
    private String code;
    private String message;
    private ListSubModel<SupportItemModel> data;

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

    public ListSubModel<SupportItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<SupportItemModel> data) {
        this.data = data;
    }
}
