/*
 * Lists the upload folders for images, each carrying a string value equal to its constant name.
 */
package com.lanbetra.yyhtml5android.entity.cusenum;

/**
 * 图片上传路径
 * 分别是 用户头像/爱心证明/心得图片
 */
public enum PicDirEnum {
    /**
     * 心得图片
     */
    album("album"),
    /**
     * 头像
     */
    headpic("headpic"),
    /**
     * 爱心证明文件
     */
    certificate("certificate");


    private String _value;

    private PicDirEnum(String value) {
        _value = value;
    }

    /**
     * Returns the stored string; for each constant it matches name().
     */
    public String getValue() {
        return this._value;
    }
}
