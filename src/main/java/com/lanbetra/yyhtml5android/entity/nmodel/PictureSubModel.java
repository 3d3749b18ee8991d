/*
 * Holds the stored paths of one user's pictures: a head picture, six numbered slots from pic1 to
 * pic6, and three card images. MyFragment puts ContantsUrl.BASE_URL_1 in front of headpic_path
 * before loading it, so any code showing these paths needs the same base. MyFragment also skips
 * loading when headpic_path is null.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 用户图片子项
 */
public class PictureSubModel {
    private String headpic_path;
    /**
     * These are six fixed fields rather than a list, so code walking the gallery must call each
     * getter in turn; unset slots return null.
     */
    private String pic1_path;
    private String pic2_path;
    private String pic3_path;
    private String pic4_path;
    private String pic5_path;
    private String pic6_path;
    /**
     * Card image paths are kept apart from the six gallery slots.
     */
    private String id_card_path;
    private String stu_card_path;
    private String pass_card_path;

    public String getHeadpic_path() {
        return headpic_path;
    }

    public void setHeadpic_path(String headpic_path) {
        this.headpic_path = headpic_path;
    }

    public String getPic1_path() {
        return pic1_path;
    }

    public void setPic1_path(String pic1_path) {
        this.pic1_path = pic1_path;
    }

    public String getPic2_path() {
        return pic2_path;
    }

    public void setPic2_path(String pic2_path) {
        this.pic2_path = pic2_path;
    }

    public String getPic3_path() {
        return pic3_path;
    }

    public void setPic3_path(String pic3_path) {
        this.pic3_path = pic3_path;
    }

    public String getPic4_path() {
        return pic4_path;
    }

    public void setPic4_path(String pic4_path) {
        this.pic4_path = pic4_path;
    }

    public String getPic5_path() {
        return pic5_path;
    }

    public void setPic5_path(String pic5_path) {
        this.pic5_path = pic5_path;
    }

    public String getPic6_path() {
        return pic6_path;
    }

    public void setPic6_path(String pic6_path) {
        this.pic6_path = pic6_path;
    }

    public String getId_card_path() {
        return id_card_path;
    }

    public void setId_card_path(String id_card_path) {
        this.id_card_path = id_card_path;
    }

    public String getStu_card_path() {
        return stu_card_path;
    }

    public void setStu_card_path(String stu_card_path) {
        this.stu_card_path = stu_card_path;
    }

    public String getPass_card_path() {
        return pass_card_path;
    }

    public void setPass_card_path(String pass_card_path) {
        this.pass_card_path = pass_card_path;
    }
}
