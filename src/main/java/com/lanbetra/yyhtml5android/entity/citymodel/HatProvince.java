package com.lanbetra.yyhtml5android.entity.citymodel;

/**
 * 省份表
 */
public class HatProvince {
}
