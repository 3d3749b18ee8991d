/*
 * Declares an empty class with no fields or methods, so nothing in it runs.
 */
package com.lanbetra.yyhtml5android.reciver;

public class MyReceiveMessageListener {

}
