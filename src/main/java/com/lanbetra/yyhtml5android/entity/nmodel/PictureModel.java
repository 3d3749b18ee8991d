/*
 * Wraps the picture reply, with data as a list of PictureSubModel. MyFragment stores the whole
 * object in App and takes the head picture only from element 0, after checking that the list is
 * non-empty.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

import java.util.List;

/**
 * 用户图片
 */
public class PictureModel {
    private String code;
    private String message;
    private List<PictureSubModel> data;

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

    public List<PictureSubModel> getData() {
        return data;
    }

    public void setData(List<PictureSubModel> data) {
        this.data = data;
    }
}
