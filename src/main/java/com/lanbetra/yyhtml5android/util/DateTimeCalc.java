/*
 * Computes the whole-day difference between two date-time strings that share one fixed pattern.
 */
package com.lanbetra.yyhtml5android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeCalc {
    /**
     * 计算两个时间相隔的天数，解析失败时返回0
     */
    public static long CalcDay(String Current, String EndTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        long day = 0;
        try {
            Date d1 = df.parse(Current);
            Date d2 = df.parse(EndTime);
            // Positive when Current is later than EndTime, negative when it is earlier.
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
           // Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives
           // -1.
           day = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - day * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        } catch (Exception e) {
        }
        return day;
    }
}
