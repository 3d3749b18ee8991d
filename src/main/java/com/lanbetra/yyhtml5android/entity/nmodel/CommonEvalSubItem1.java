/*
 * Holds one entry of an evaluation list: the user's picture path, nickname and age, a float star
 * score, a trip description with start and end times, a price, and a list of CommonEvalUserInfo1
 * entries. Every value except star and the list is kept as a String, so callers must parse numbers
 * and times themselves.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

import java.util.List;

/**
 * 评价我的子项
 */
public class CommonEvalSubItem1 {
    private String path;
    private String nickname;
    private String age;
    /**
     * A float, unlike the String fields around it, so it reads 0 when never set.
     */
    private float star;
    private String line_desc;
    private String create_time;
    private String end_time;
    private String price;
    private List<CommonEvalUserInfo1> userInfo;  //评价人

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getLine_desc() {
        return line_desc;
    }

    public void setLine_desc(String line_desc) {
        this.line_desc = line_desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<CommonEvalUserInfo1> getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getUserInfo.
     */
    public void setUserInfo(List<CommonEvalUserInfo1> userInfo) {
        this.userInfo = userInfo;
    }
}
