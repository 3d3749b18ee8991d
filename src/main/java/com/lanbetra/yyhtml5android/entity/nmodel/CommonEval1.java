/*
 * Reply for the list of evaluations about the user. It has the same shape as CommonEval, except
 * that data holds CommonEvalSubItem1 entries.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 评价我的列表
 */
public class CommonEval1 {
    private String code;
    private String message;
    private ListSubModel<CommonEvalSubItem1> data;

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

    public ListSubModel<CommonEvalSubItem1> getData() {
        return data;
    }

    public void setData(ListSubModel<CommonEvalSubItem1> data) {
        this.data = data;
    }
}
