/*
 * Favourites list reply with code, message and a ListSubModel of CollectItemModel entries. It has
 * the same shape as CommonEval and CommonEval1 and differs only in the item type.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 收藏大咖列表
 */
public class CollectModel {
    private String code;
    private String message;
    private ListSubModel<CollectItemModel> data;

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

    public ListSubModel<CollectItemModel> getData() {
        return data;
    }

    public void setData(ListSubModel<CollectItemModel> data) {
        this.data = data;
    }
}
