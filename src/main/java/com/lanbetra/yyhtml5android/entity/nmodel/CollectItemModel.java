/*
 * One entry in the favourites list: the collected person's id, nickname, age, personal
 * description, rating and head picture. Age is kept as text.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 收藏大咖子项
 */
public class CollectItemModel {
    private String collect_id;  //被收藏人id
    private String nickname;
    private String age;
    private String personal_desc;
    /**
     * A float, so fractional ratings such as 4.5 are kept.
     */
    private float star;
    private String headPic;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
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

    public String getPersonal_desc() {
        return personal_desc;
    }

    public void setPersonal_desc(String personal_desc) {
        this.personal_desc = personal_desc;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
