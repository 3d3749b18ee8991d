/*
 * Generic reply envelope. data is an untyped Object, so callers convert it themselves;
 * SupportAllActiviy, for one, parses its string form as a number.
 */
package com.lanbetra.yyhtml5android.entity;

/**
 * 通用返回结果
 */
public class CommonResult {
    private String code;  //返回码
    private String message;  //返回信息
    private Object data;  //返回内容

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
