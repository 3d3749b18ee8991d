/*
 * Handles app updates in two steps. CheckVersion asks the server about the given version and
 * passes the AppVModel to the handler. DownApk then fetches an APK from a URL, with progress going
 * to the supplied UIProgressResponseListener, and saveFile streams the body into a fixed file
 * under ContantsUrl.SD_APK. Both methods report to a WeakHandler from OkHttp's callback thread.
 */
package com.lanbetra.yyhtml5android.business;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.AppVModel;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;
import com.lanbetra.yyhtml5android.okhttp.UIProgressResponseListener;
import com.lanbetra.yyhtml5android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateBusiness {

    /**
     * SUCCESS, FAIL_CODE and FAIL_NET belong to DownApk, and the CHECK_* codes belong to
     * CheckVersion. The values 108 to 111 are the same numbers as PersonBusiness's UPLOAD_* codes.
     */
    public static final int SUCCESS = 103;
    public static final int FAIL_CODE = 102;
    public static final int FAIL_NET = 100;
    public static final int CHECK_NET = 108;
    public static final int CHECK_SERVER = 109;
    public static final int CHECK_CODE = 110;
    public static final int CHECK_SUCCESS = 111;

    public void CheckVersion(String version, final WeakHandler mHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        OkHttpUtil.post(ContantsUrl.URL_APPUPADTE, null, params, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(CHECK_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    AppVModel appVModel = JSONObject.parseObject(result, AppVModel.class);
                    // Unlike the other business classes, the version check treats code "0" as
                    // success. Any other code goes to CHECK_SERVER with the server message.
                    if (appVModel.getCode().equals("0")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = CHECK_SUCCESS;
                        msg.obj = appVModel;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = CHECK_SERVER;
                        msg.obj = appVModel.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = CHECK_CODE;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * FAIL_CODE carries two kinds of obj: a fixed text String when saving fails and the Integer
     * status for a non-200 reply. The handler must check the type before using it.
     */
    public void DownApk(String url, UIProgressResponseListener uiProgressResponseListener, final WeakHandler mHandler) {
        OkHttpUtil.DownLoadFile(url, null, uiProgressResponseListener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(FAIL_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // saveFile runs on the callback thread, so the whole file write happens off
                    // the handler's thread. A null return means the copy threw.
                    File file = saveFile(response);
                    if (file != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.obj = "下载完成";
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = FAIL_CODE;
                        msg.obj = "下载失败，请检查网络";
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = mHandler.obtainMessage();
                    msg.what = FAIL_CODE;
                    msg.obj = response.code();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Copies the response body into dir/yueyuehui.apk, creating the directory if needed and
     * overwriting any earlier file of that name. Any exception during the copy is caught and
     * becomes a null return. Both streams are closed in finally either way, and errors while
     * closing are ignored.
     */
    public File saveFile(Response response) throws IOException {
        InputStream is = null;
        // With a 2048-byte buffer, a 5000-byte body takes at least three reads (2048, 2048, 904)
        // before read returns -1.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = response.body().byteStream();
            // total is only logged and can be -1 when the server sends no length; nothing below
            // depends on it.
            long total = response.body().contentLength();
            Logger.LOGD(total + "");
            File dir = new File(ContantsUrl.SD_APK);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, "yueyuehui.apk");
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Returning here still runs finally, so both streams are closed before the caller gets
            // the file.
            return file;
        } catch (Exception e) {
            // a failed download yields no file
            file = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        // This line is reached only after the catch block, so it always returns null.
        return file;
    }
}
