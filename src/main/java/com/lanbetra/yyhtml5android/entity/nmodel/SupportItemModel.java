/*
 * One row of the support list: a trip id, the nickname and head picture path shown for it, and
 * three Strings named price, priced and finshed. Nothing here converts or compares them, so
 * callers parse price and priced themselves. Any field reads null when it was never set.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 我的支持子项
 */
public class SupportItemModel {
    private String tripId;
    private String nickname;
    private String headPicPath;
    private String price;
    private String priced;
    private String finshed;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPicPath() {
        return headPicPath;
    }

    public void setHeadPicPath(String headPicPath) {
        this.headPicPath = headPicPath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriced() {
        return priced;
    }

    public void setPriced(String priced) {
        this.priced = priced;
    }

    public String getFinshed() {
        return finshed;
    }

    public void setFinshed(String finshed) {
        this.finshed = finshed;
    }
}
