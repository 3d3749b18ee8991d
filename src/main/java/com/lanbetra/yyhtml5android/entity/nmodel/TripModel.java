/*
 * Holds one response made of a code, a message and a paged-list payload, set and read through
 * plain accessors with no checks or conversions.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 项目列表
 */
public class TripModel {
    private String code;
    private String message;
    /**
     * Stays null until setData is called, and setData accepts null, so callers of getData must
     * check before using it.
     */
    private ListSubModel<TripSubItemModel> data;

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

    public ListSubModel<TripSubItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<TripSubItemModel> data) {
        this.data = data;
    }
}
