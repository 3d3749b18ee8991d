/*
 * Banner list reply: a code and a ListSubModel of PicModel entries. Unlike the other reply
 * envelopes, it has no message field.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

import com.lanbetra.yyhtml5android.entity.PicModel;

/**
 * banner列表
 */
public class BannerModel {
    private String code;
    private ListSubModel<PicModel> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ListSubModel<PicModel> getData() {
        return data;
    }

    public void setData(ListSubModel<PicModel> data) {
        this.data = data;
    }
}
