/*
 * Holds shared constants: a debug flag that is off, an invalid-value marker equal to
 * Integer.MAX_VALUE, and default placeholder strings.
 */
package com.lanbetra.yyhtml5android.util;

public class Config {

    /**
     * 调试模式
     */
    public static final boolean DBG_DEBUG_MODE = false;
    /**
     * 无效值
     */
    public static final int INVALIED_VALUE = 0x7fffffff;
    /**
     * 默认字符串
     */
    public static final String DEFAULT_VALUE = "--";
    /**
     * 默认空白字符
     */
    public static final String DEFAULT_EMPTY_VALUE = "";

}
