/*
 * Version-check result. Both fields are strings, so the update test compares value with the text
 * "-1" rather than with a number.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 版本检测data
 */
public class AppVSubModel {
    private String value;  //-1:需要更新
    private String version;  //新版本下载地址

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
