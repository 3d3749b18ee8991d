/*
 * Describes one trip still waiting for an evaluation: the trip id, the member id, and that
 * member's nickname, age, picture path and current float star score. It implements Serializable so
 * an instance can be put in an Intent extra or a Bundle. Every field is a String or a float, which
 * keeps default serialization working.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

import java.io.Serializable;

/**
 * 待评价子项
 */
public class PrepareEvalSubItemModel implements Serializable {
    private String trip_id;
    private String trip_member_id;  //发起人id
    private String nickname;
    private String age;
    private String path;
    /**
     * Reads 0 when unset.
     */
    private float star;

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getTrip_member_id() {
        return trip_member_id;
    }

    public void setTrip_member_id(String trip_member_id) {
        this.trip_member_id = trip_member_id;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}
