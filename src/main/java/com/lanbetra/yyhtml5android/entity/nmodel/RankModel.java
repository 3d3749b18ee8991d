/*
 * Wraps the ranking reply: a String code, a message and a ListSubModel of RankSubItemModel. The
 * ranked rows are read through getData().getList(), and either level is null if it was never set.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 排行榜
 */
public class RankModel {
    private String code;
    private String message;
    private ListSubModel<RankSubItemModel> data;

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

    public ListSubModel<RankSubItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<RankSubItemModel> data) {
        this.data = data;
    }
}
