/*
 * Holds one reviewer's nickname, review text and time as plain Strings, nested in the userInfo
 * list of CommonEvalSubItem1, with no logic beyond getters and setters.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 评价人
 */
public class CommonEvalUserInfo1 {
    private String nickname;
    private String content;
    private String time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
