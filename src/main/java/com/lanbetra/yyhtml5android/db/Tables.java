package com.lanbetra.yyhtml5android.db;

/**
 * 数据表定义
 */
public interface Tables {

    /**
     * 人员表
     */
    String PERSON = "Person";

    /**
     * 好友表
     */
    String FRIENDS = "Frends";

    /**
     * 城市表
     */
    String CITY = "city";

    /**
     * 消息表
     */
    String MSG = "Msg";


}
