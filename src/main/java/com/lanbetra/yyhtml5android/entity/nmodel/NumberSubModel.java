/*
 * List entry for the user's numbers that shares my_number with NumberSubItemModel but carries the
 * winning result and end time instead of a draw date and status.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 获取我的号码列表list
 */
public class NumberSubModel {
    String  winning_num; //中奖结果
    String my_number;   //我的幸运编号
    String crowdEndTime;  //众筹结束时间

    public String getWinning_num() {
        return winning_num;
    }

    public void setWinning_num(String winning_num) {
        this.winning_num = winning_num;
    }

    public String getMy_number() {
        return my_number;
    }

    public void setMy_number(String my_number) {
        this.my_number = my_number;
    }

    public String getCrowdEndTime() {
        return crowdEndTime;
    }

    public void setCrowdEndTime(String crowdEndTime) {
        this.crowdEndTime = crowdEndTime;
    }
}
