/*
 * Holds one entry of the evaluation list: a count, the member and trip ids, and a star rating.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 评价列表
 */
public class CommonEvalUserInfo {
    String mcount;
    String member_id;
    /**
     * The only numeric field; a missing value reads as 0.0 rather than null, so an unrated entry
     * cannot be told apart from a zero rating.
     */
    float star;
    String trip_id;

    public String getMcount() {
        return mcount;
    }

    public void setMcount(String mcount) {
        this.mcount = mcount;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }
}
