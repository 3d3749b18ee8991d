/*
 * Wraps the route list reply: a String code, a message and a ListSubModel of TripAllSubItemModel,
 * so the rows are at getData().getList(). It differs from TripModel only in the item type.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 路线列表
 */
public class TripAllModel {
    private String code;
    private String message;
    private ListSubModel<TripAllSubItemModel> data;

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

    public ListSubModel<TripAllSubItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<TripAllSubItemModel> data) {
        this.data = data;
    }
}
