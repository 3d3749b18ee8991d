/*
 * One ranking row: a user id, nickname, signature, head picture path, a double total and a float
 * star score. The order comes from the list the row sits in; this class has no comparison logic.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 排行榜子项
 */
public class RankSubItemModel {
    /**
     * A String here, while PersonSubModel stores uid as an int.
     */
    private String uid;
    private String nickname;
    private String personal_desc;
    /**
     * Its name is camel case, unlike the snake_case fields beside it, so a mapper keyed on
     * property names looks for headPicPath.
     */
    private String headPicPath;
    private double prices;  //总筹资额
    private float star;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPersonal_desc() {
        return personal_desc;
    }

    public void setPersonal_desc(String personal_desc) {
        this.personal_desc = personal_desc;
    }

    public String getHeadPicPath() {
        return headPicPath;
    }

    public void setHeadPicPath(String headPicPath) {
        this.headPicPath = headPicPath;
    }

    public double getPrices() {
        return prices;
    }

    public void setPrices(double prices) {
        this.prices = prices;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
