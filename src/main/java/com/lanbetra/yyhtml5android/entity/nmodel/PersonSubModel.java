/*
 * Holds one user's profile as a flat bean: contact, identity, body and social details, plus two
 * money values. The types are mixed: uid, sex and passport are int, balance and wallet_money are
 * double, and everything else is a String, including age, height, weight and star. MyFragment
 * reads nickname and personal_desc from it for its profile header.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 用户详情data
 */
public class PersonSubModel {
    /**
     * An int here, while RankSubItemModel keeps uid as a String, so comparing ids across the two
     * needs a conversion.
     */
    private int uid;
    private String mobile;
    private String headpic;
    private String nickname;
    private String personal_desc;  //个性签名
    /**
     * An int code with no mapping in this class; it reads 0 when unset, which cannot be told apart
     * from a real 0.
     */
    private int sex;
    private String address;
    private String id_card;
    private int passport;
    private String age;
    private String wechat;
    private String qq;
    private String height;
    private String weight;
    /**
     * A String here, although the list models hold star as a float.
     */
    private String star;
    /**
     * Reads 0.0 when unset, so a missing value shows as a zero balance.
     */
    private double balance;  //余额
    /**
     * Divide by 100 to show a yuan figure; for example, 1250 becomes 12.50.
     */
    private double wallet_money;  //钱包(分)

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public int getPassport() {
        return passport;
    }

    public void setPassport(int passport) {
        this.passport = passport;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getWallet_money() {
        return wallet_money;
    }

    public void setWallet_money(double wallet_money) {
        this.wallet_money = wallet_money;
    }
}
