/*
 * Sends HTTP requests through one shared OkHttpClient and delivers each result asynchronously to
 * the caller's okhttp Callback. post builds a URL-encoded form, or a multipart form with the file
 * as one part when a file is given. DownLoadFile derives a client whose network interceptor wraps
 * each response body in ProgressResponseBody. Reading that body then reports a running byte count
 * to the listener, so progress arrives only while the callback consumes the body.
 */
package com.lanbetra.yyhtml5android.okhttp;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * description: okhttp请求封装，回调在OkHttp的线程上执行
 **/
public class OkHttpUtil {

    /**
     * Shared by every call. DownLoadFile derives its own client from this one through newBuilder
     * and leaves this one unchanged.
     */
    private static final OkHttpClient client = new OkHttpClient();

    //表单提交；file不为空时以multipart提交，文件放在fileKey下
    public static void post(String url, File file, Map<String, String> params, String fileKey, Callback callback) {
        RequestBody body;
        // A non-null file switches to multipart, and fileKey then names the file part.
        if (file != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Entries with null values are skipped in both branches instead of being sent
                    // as empty fields.
                    if (e.getValue() != null)
                        builder.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            builder.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null)
                        builder.add(e.getKey(), e.getValue());
                }
            }
            body = builder.build();
        }
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    public static void post(String url, Callback callback) {
        // A null file and null params give an empty URL-encoded body, so this still sends a POST.
        post(url, null, null, null, callback);
    }

    //下载文件（GET，params 未用），下载进度交给listener
    public static void DownLoadFile(String url, Map<String, String> params,
                                    final UIProgressResponseListener listener, Callback callback) {
        // A new client is built for each download, so the progress interceptor applies to this
        // request only and never to the shared client.
        OkHttpClient downClient = client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The interceptor proceeds and then swaps only the body; status and headers stay
                // those of the network response.
                Response original = chain.proceed(chain.request());
                return original.newBuilder()
                        .body(new ProgressResponseBody(original.body(), listener)).build();
            }
        }).build();
        downClient.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressResponseListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created on first use and cached, so repeated source() calls share one counter
            // instead of restarting from zero.
            if (source == null)
                source = Okio.buffer(counting(body.source()));
            return source;
        }

        private Source counting(Source src) {
            return new ForwardingSource(src) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // At end of stream read is -1 and adds nothing. Example: reads of 8192, 8192
                    // and 1000 followed by -1 report totals 8192, 16384, 17384, and finally 17384
                    // with done true.
                    total += read != -1 ? read : 0;
                    // contentLength is -1 when the response has no known length, so listeners must
                    // handle that before working out a percentage.
                    listener.onResponseProgress(total, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
