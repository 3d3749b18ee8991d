/*
 * Application subclass that holds shared app state. The instance is published in onCreate and
 * reached through getIns, along with the logged-in user, profile data, the project being paid and
 * the list of open pages. onCreate also prepares ImageLoaderTools and RongIM with the application
 * context.
 */
package com.lanbetra.yyhtml5android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.lanbetra.yyhtml5android.entity.UserModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

public class App extends Application {

    private static App ins;

    public UserModel userModel;
    public PersonModel personModel;
    public PictureModel pictureModel;
    public TripSubItemModel tsm; //正在支付的项目
    public int msgCount;
    public List<Activity> arries = new ArrayList<Activity>(); //退出登录时关闭的页面

    public static App getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getIns returns null only before Application.onCreate has
        // run.
        ins = this;
        ImageLoaderTools.getInstance(this);
        RongIM.init(this);
    }

    /**
     * Returns the name of the running process whose pid matches this one, or null when the system
     * gives no list or no entry matches.
     */
    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid)
                    return info.processName;
            }
        }
        return null;
    }
}
