/*
 * Receives progress as bytes written so far, total content length, and a done flag.
 */
package com.lanbetra.yyhtml5android.okhttp;

/**
 * description: 监听文件上传进度
 **/
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
