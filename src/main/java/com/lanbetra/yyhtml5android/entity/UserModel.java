/*
 * Logged-in user as held in App.userModel: the user id, the token for the chat SDK, a verification
 * flag and the wallet amount. Every field is a String except the wallet amount, which is a double.
 */
package com.lanbetra.yyhtml5android.entity;

/**
 * 登录用户
 */
public class UserModel {
    private String uid;
    private String token;  //融云token
    private String auth_flag;  //认证状态
    private double wallet_money;  //钱包余额(分)

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuth_flag() {
        return auth_flag;
    }

    public void setAuth_flag(String auth_flag) {
        this.auth_flag = auth_flag;
    }

    public double getWallet_money() {
        return wallet_money;
    }

    public void setWallet_money(double wallet_money) {
        this.wallet_money = wallet_money;
    }
}
