/*
 * Holds one entry of the user's number list: a draw date, the user's number and a status, all kept
 * as text.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 我的号码子项
 */
public class NumberSubItemModel  {
    /**
     * Field names match the keys they are filled from, so renaming breaks population.
     */
    String lottery_date;
    String my_number;
    String status;

    public String getLottery_date() {
        return lottery_date;
    }

    public void setLottery_date(String lottery_date) {
        this.lottery_date = lottery_date;
    }

    public String getMy_number() {
        return my_number;
    }

    public void setMy_number(String my_number) {
        this.my_number = my_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
