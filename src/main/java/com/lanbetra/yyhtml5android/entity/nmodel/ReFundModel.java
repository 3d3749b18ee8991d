/*
 * Wraps the refund list reply: a String code, a message and a ListSubModel of ReFundSubItemModel
 * entries, read through getData().getList(). It has the same shape as TripModel and RankModel and
 * differs only in the item type.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 退款列表
 */
public class ReFundModel {
    private String code;
    private String message;
    private ListSubModel<ReFundSubItemModel> data;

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

    public ListSubModel<ReFundSubItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<ReFundSubItemModel> data) {
        this.data = data;
    }
}
