/*
 * Holds two mutable static int codes, 1 and 2, for emoticon click types.
 */
package com.lanbetra.yyhtml5android.chat;

/**
 * 常量
 */
public class Constants {
	public static int EMOTICON_CLICK_TEXT = 1;
	public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
