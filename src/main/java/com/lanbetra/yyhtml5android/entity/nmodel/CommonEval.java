/*
 * Reply for the list of evaluations the user wrote: code, message and a ListSubModel of
 * CommonEvalSubItem entries under data.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 我评价的列表
 */
public class CommonEval {
    private String code;
    private String message;
    private ListSubModel<CommonEvalSubItem> data;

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

    public ListSubModel<CommonEvalSubItem> getData() {
        return data;
    }

    public void setData(ListSubModel<CommonEvalSubItem> data) {
        this.data = data;
    }
}
