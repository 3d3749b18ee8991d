/*
 * Adds a double money value and an endTime String to LaunchItemModel; HomeFragment hands its list
 * of these to LanuchAdapter.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 项目列表子项(Serializable: 继承LaunchItemModel)
 */
public class TripSubItemModel extends LaunchItemModel {
    private double money;  //已筹金额
    private String endTime;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
