/*
 * Data part of the balance reply; SupportAllActiviy shows balance with at most two decimals.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 帐户余额支付data
 */
public class BalancePayItemModel {
    private double balance;  //可用余额

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
