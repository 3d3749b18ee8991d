/*
 * Serializable data holder for one launched or collected project, with typed fields for amounts,
 * counts and ids. It implements Serializable so an instance can travel as a Serializable extra
 * between screens. Because no serialVersionUID is declared, the runtime derives one from the class
 * shape, so adding, removing or retyping a field makes previously serialized instances unreadable.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

import java.io.Serializable;

/**
 * 收藏项目子项Model
 */
public class LaunchItemModel implements Serializable {
    /**
     * Times such as start_time, create_time and end_time stay as text; no parsing happens here.
     */
    private String  start_time;
    /**
     * Numeric fields default to 0 or 0.0 when never set, so an absent value looks the same as a
     * real zero.
     */
    private  double finshed;
    private  double leftDay;
    private  double star;
    private String isCollect;
    private String create_time;
    /**
     * Kept as int here, whereas CollectProjItemModel holds the same name as a String.
     */
    private int collectNum;
    private String headpicPath;
    /**
     * An int value, separate from the String headpicPath next to it; pic1 and pic1Path follow the
     * same pattern.
     */
    private int headpic;
    private double priced;
    private int uid;
    private int pic1;
    private String audit;
    private double price;
    private String pic1Path;
    private String lineDesc;
    /**
     * The numeric id; code moving between this class and CollectProjItemModel must convert, as
     * that class stores id as a String.
     */
    private int id;
    private String end_time;
    private String age;
    private String nickname;
    private int status;
    private String mobile;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public double getFinshed() {
        return finshed;
    }

    public void setFinshed(double finshed) {
        this.finshed = finshed;
    }

    public double getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(double leftDay) {
        this.leftDay = leftDay;
    }

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getHeadpicPath() {
        return headpicPath;
    }

    public void setHeadpicPath(String headpicPath) {
        this.headpicPath = headpicPath;
    }

    public int getHeadpic() {
        return headpic;
    }

    public void setHeadpic(int headpic) {
        this.headpic = headpic;
    }

    public double getPriced() {
        return priced;
    }

    public void setPriced(double priced) {
        this.priced = priced;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPic1() {
        return pic1;
    }

    public void setPic1(int pic1) {
        this.pic1 = pic1;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPic1Path() {
        return pic1Path;
    }

    public void setPic1Path(String pic1Path) {
        this.pic1Path = pic1Path;
    }

    public String getLineDesc() {
        return lineDesc;
    }

    public void setLineDesc(String lineDesc) {
        this.lineDesc = lineDesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Placed after the other accessors but backs the end_time field declared with the rest.
     */
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
