/*
 * Wraps the pending-evaluation reply: a String code, a message, and a ListSubModel whose list
 * holds PrepareEvalSubItemModel entries, so the entries sit two levels down, at
 * getData().getList().
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 待评价列表
 */
public class PrepareEvalModel {
    private String code;
    private String message;
    private ListSubModel<PrepareEvalSubItemModel> data;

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

    public ListSubModel<PrepareEvalSubItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<PrepareEvalSubItemModel> data) {
        this.data = data;
    }
}
