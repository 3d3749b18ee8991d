/*
 * Receives progress as bytes read so far, total content length, and a done flag.
 */
package com.lanbetra.yyhtml5android.okhttp;

/**
 * description: 监听文件下载进度
 **/
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
