/*
 * Wraps the user detail reply: a String code, a message and one PersonSubModel in data. MyFragment
 * casts its PERSON_SUCCESS message object to this type and reads nickname and personal_desc
 * straight from getData.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 用户详情
 */
public class PersonModel {
    private String code;
    private String message;
    private PersonSubModel data;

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

    public PersonSubModel getData() {
        return data;
    }

    public void setData(PersonSubModel data) {
        this.data = data;
    }
}
