/*
 * Runs the app's startup sequence. It asks the server whether the installed version is current,
 * optionally downloads and installs a newer APK, then logs in with the saved account or opens
 * HomeActivity directly. Every step is asynchronous: UpdateBusiness and LoginBusiness report back
 * through mHandler, and handleMessage picks the next step from the message code. Control flows
 * checkVersion → handleMessage → Down and installApk, or backgroundLogin → Login → Jump. A
 * downloaded package goes to the system installer only after hasSameSignature finds its package
 * name and signing certificates equal to this app's.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.LoginBusiness;
import com.lanbetra.yyhtml5android.business.UpdateBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.AppVModel;
import com.lanbetra.yyhtml5android.okhttp.UIProgressResponseListener;
import com.lanbetra.yyhtml5android.util.BaseTools;
import com.lanbetra.yyhtml5android.util.Logger;
import com.lanbetra.yyhtml5android.util.SharedPreferencesUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class SplashActivity extends BaseActivity {

    /**
     * Message codes: CHECK_SUCCESS is the version check result, SUCCESS means the download
     * finished, LOGIN_SUCCESS means login succeeded, and the others report failures or server
     * messages as toasts and go on.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message code decides the next step. When the update is installed, installApk
            // hands off to the installer on a passing signature check, and neither login nor Jump
            // runs from that branch.
            switch (msg.what) {
                case UpdateBusiness.FAIL_NET:
                    downloadProgeress.setVisibility(View.GONE);
                    showToast("网络不给力");
                    backgroundLogin();
                    break;
                case UpdateBusiness.SUCCESS:
                    downloadProgeress.setVisibility(View.GONE);
                    txtsm.setVisibility(View.GONE);
                    showToast("" + msg.obj);
                    // The path is ContantsUrl.SD_APK plus a fixed file name, so it names the
                    // downloaded file only if the download writes to that same place.
                    installApk(ContantsUrl.SD_APK + "yueyuehui.apk");
                    break;
                case UpdateBusiness.CHECK_SUCCESS:
                    final AppVModel appVModel = (AppVModel) msg.obj;
                    // Only a data value of "-1" raises the update prompt. Any other value goes
                    // straight to the saved-account login.
                    if (appVModel.getData().getValue().equals("-1")) {
                        new AlertDialog.Builder(SplashActivity.this).setTitle("版本更新").setMessage("检测到新版本是否更新？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadProgeress.setVisibility(View.VISIBLE);
                                // The download URL is taken from getVersion() of the check result.
                                // The progress bar is shown first so the listener in Down has
                                // something visible to update.
                                Down(appVModel.getData().getVersion());
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backgroundLogin();
                            }
                        }).show();
                    } else {
                        backgroundLogin();
                    }
                    break;
                case LoginBusiness.LOGIN_SUCCESS:
                    // Passes the token held in App.getIns().userModel to initConnect before the
                    // splash is left.
                    loginBiz.initConnect(App.getIns().userModel.getToken(), SplashActivity.this);
                    Jump();
                    break;
                // A failed version check (codes above 100) goes on to the saved-account login, and
                // a failed login opens home logged out, so the splash never stays on screen.
                case LoginBusiness.LOGIN_ERROR_USER:
                case LoginBusiness.LOGIN_ERROR_SERVER:
                case UpdateBusiness.CHECK_SERVER:
                case UpdateBusiness.CHECK_CODE:
                    showToast("" + msg.obj);
                    if (msg.what > 100) backgroundLogin(); else Jump();
                    break;
                case LoginBusiness.LOGIN_ERROR_NET:
                case UpdateBusiness.CHECK_NET:
                    showToast("网络不给力");
                    if (msg.what > 100) backgroundLogin(); else Jump();
                    break;
                case UpdateBusiness.FAIL_CODE:
                    downloadProgeress.setVisibility(View.GONE);
                    showToast("" + msg.obj);
                    backgroundLogin();
                    break;
            }
            return false;
        }
    });

    private LoginBusiness loginBiz;
    private UpdateBusiness updateBiz;
    /**
     * Hidden at creation, shown when the user accepts the update, and hidden again on each
     * download result.
     */
    private ProgressBar downloadProgeress;
    private TextView txtsm;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        downloadProgeress = (ProgressBar) findViewById(R.id.down_progress);
        // Kept hidden until the user agrees to download an update.
        downloadProgeress.setVisibility(View.GONE);
        txtsm = (TextView) findViewById(R.id.txtsm);
        initData();
    }

    /**
     * 跳转页面
     */
    private void Jump() {
        // finish() after starting HomeActivity removes the splash from the back stack, so Back
        // from home does not return here.
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void initData() {
        // loginBiz gets the handler in its constructor, while updateBiz receives it on each call.
        loginBiz = new LoginBusiness(mHandler);
        updateBiz = new UpdateBusiness();
        // Starts the chain. Everything after this point is driven by messages arriving in
        // mHandler.
        checkVersion();
    }

    //检查版本
    private void checkVersion() {
        // The current version name is sent for comparison. The answer arrives as CHECK_SUCCESS or
        // as one of the CHECK_* failure codes.
        updateBiz.CheckVersion(BaseTools.getInstance().getVersionName(this), mHandler);
    }

    //服务器下载apk
    private void Down(String url) {
        UIProgressResponseListener uiProgressResponseListener = new UIProgressResponseListener() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                Logger.LOGD("TAG", "bytesRead:" + bytesRead);
                Logger.LOGD("TAG", "contentLength:" + contentLength);
                Logger.LOGD("TAG", "done:" + done);
                // Requiring a positive length also avoids dividing by zero. Multiplying by 100
                // before dividing keeps integer division from rounding to 0: with 2500 of 10000
                // bytes read, 250000 / 10000 = 25, shown as "下载中：25% ".
                if (contentLength > 0) {
                    //长度未知的情况下回返回-1
                    Logger.LOGD("TAG", (100 * bytesRead) / contentLength + "% done");
                    txtsm.setText("下载中：" + (100 * bytesRead) / contentLength + "% ");
                    //ui层回调
                    downloadProgeress.setProgress((int) ((100 * bytesRead) / contentLength));
                }
                Logger.LOGD("TAG", "================================");
            }
        };
        // The listener gets progress, and the outcome reaches mHandler, where it is handled as
        // SUCCESS, FAIL_NET or FAIL_CODE.
        updateBiz.DownApk(url, uiProgressResponseListener, mHandler);
    }

    //执行安装
    protected void installApk(String path) {
        // A package that fails the check is never offered to the installer. Startup falls back to
        // login so the splash does not stay on screen.
        if (!hasSameSignature(path)) {
            showToast("安装包校验失败");
            backgroundLogin();
            return;
        }
        File file = new File(path);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    //校验安装包与当前应用的包名及签名一致
    private boolean hasSameSignature(String path) {
        PackageManager pm = getPackageManager();
        // Parses the APK file on disk. Null here means the file is missing or unreadable as a
        // package.
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // Rejects an unreadable, unsigned or differently named package before fetching this app's
        // own signatures.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Compares as sets, so order does not matter but both sides must hold the same
            // certificates. For example, own {A} against archive {A, B} gives false.
            return own.signatures != null
                    && new HashSet<>(Arrays.asList(own.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    //背景登陆
    private void backgroundLogin() {
        String username = SharedPreferencesUtil.getPerferences(this, "username", "username");
        String pwd = SharedPreferencesUtil.getPerferences(this, "pwd", "pwd");
        // With no saved username, the user goes to the home screen after 1 s. Otherwise login
        // starts after 0.5 s, and its result comes back through mHandler as LOGIN_SUCCESS or an
        // error code.
        if (username.equals("")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Jump();
                }
            }, 1000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Captures the saved username and password read above. The login result
                    // returns to mHandler, not to this runnable.
                    loginBiz.Login(username, pwd, mHandler);
                }
            }, 500);
        }
    }
}
