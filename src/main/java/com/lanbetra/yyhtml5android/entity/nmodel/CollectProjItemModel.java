/*
 * Plain data holder for one collected project as returned by the server, exposing each value
 * through a getter and setter. Every field is a String, including ones that read like numbers such
 * as price, collectNum and age, so callers must parse them before doing arithmetic or comparisons.
 * Nothing is validated; unset fields stay null.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * Compared with LaunchItemModel, this class keeps times and counts as text and carries username
 * where that class carries nickname.
 */
public class CollectProjItemModel {

    /**
     * Fields are package-private with no annotations; the field name is the key a reflective
     * mapper would match, so renaming one changes which response value it receives.
     */
    String create_time;
    String collectNum;
    String headpicPath;
    String headpic;
    String priced;
    String uid;
    String start_time;
    String pic1;
    String audit;
    String price;
    String pic1Path;
    String lineDesc;
    String id;
    String endTime;
    String age;
    String username;
    String status;

    /**
     * Getters return the stored value as is, so a field never set comes back as null.
     */
    public String getCreate_time() {
        return create_time;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getHeadpicPath() {
        return headpicPath;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getPriced() {
        return priced;
    }

    public String getUid() {
        return uid;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getPic1() {
        return pic1;
    }

    public String getAudit() {
        return audit;
    }

    public String getPrice() {
        return price;
    }

    public String getPic1Path() {
        return pic1Path;
    }

    public String getLineDesc() {
        return lineDesc;
    }

    public String getId() {
        return id;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAge() {
        return age;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Setters assign without checks; empty or malformed values are kept as given.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setHeadpicPath(String headpicPath) {
        this.headpicPath = headpicPath;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setPriced(String priced) {
        this.priced = priced;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPic1Path(String pic1Path) {
        this.pic1Path = pic1Path;
    }

    public void setLineDesc(String lineDesc) {
        this.lineDesc = lineDesc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
