/*
 * One refund record: amount, account type, account, creation time and status, all held as Strings.
 * No field is parsed or checked here, so whatever displays the record must convert money and
 * interpret status itself. Any field is null when it was never set.
 */
package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 退款子项
 */
public class ReFundSubItemModel {
    private String money;
    private String account_type;
    private String account;
    private String create_time;
    private String status;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
