/*
 * Wraps the support list reply with only a code and a ListSubModel of SupportItemModel; unlike the
 * other list models, it has no message field.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 我的支持列表
 */
public class SupportModel {
    private String code;
    private ListSubModel<SupportItemModel> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ListSubModel<SupportItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<SupportItemModel> data) {
        this.data = data;
    }
}
