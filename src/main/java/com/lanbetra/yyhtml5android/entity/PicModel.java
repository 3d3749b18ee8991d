/*
 * Mutable holder pairing a picture's path with a type string; the accessors store and return
 * values unchanged, and both fields stay null until set.
 */
package com.lanbetra.yyhtml5android.entity;

/**
 * 图片(路径+位置类型)
 */
public class PicModel {
    private String path;
    private String type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
