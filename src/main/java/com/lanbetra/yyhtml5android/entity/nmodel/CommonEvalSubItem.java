/*
 * One entry in the list of evaluations the user wrote: a picture path, nickname, age, nested user
 * info, line description, start and end time, price, the evaluation text and its time. Every
 * scalar field is a String, so any number or date formatting happens in the code that shows the
 * entry.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 我评价的子项
 */
public class CommonEvalSubItem {
    private String path;
    private String nickname;
    private String age;
    private CommonEvalUserInfo userInfo;
    private String line_desc;
    /**
     * Start and end are separate strings and nothing here checks their order.
     */
    private String start_time;
    private String end_time;
    /**
     * Text here, unlike TripSubItemModel.getPrice, which the support screens do arithmetic on.
     */
    private String price;
    private String content;  //评价内容
    private String time;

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

    public CommonEvalUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CommonEvalUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getLine_desc() {
        return line_desc;
    }

    public void setLine_desc(String line_desc) {
        this.line_desc = line_desc;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
