package com.lanbetra.yyhtml5android.entity.nmodel;

/**
 * 联系人list
 */
public class ContactSubModel {
}
