/*
 * Receives an OkHttp call's outcome: the failed Request with its IOException, or the Response.
 */
package com.lanbetra.yyhtml5android.okhttp;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * description: okhttp请求结果监听
 **/
public interface OkhttpListener {

    void requestError(Request request, IOException e);

    void requestOk(Response response);
}
