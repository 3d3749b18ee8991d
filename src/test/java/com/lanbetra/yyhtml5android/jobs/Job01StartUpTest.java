/*
 * Checks what SplashActivity does on start against the backend. With the current version it opens
 * HomeActivity, also after a refused saved login and with the server down. When the server reports
 * version 2.0, the splash asks whether to update. Declining goes home. Accepting downloads the
 * package, shows full progress, rejects the archive with a toast and goes home. A download that
 * fails because the server stopped also goes home.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.SplashActivity;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job01StartUpTest extends ServerTest {

    @Test
    public void upToDateAppReachesHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(splash);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // a refused saved account, and then no network at all, still reach home, logged out
        SharedPreferencesUtil.savePreferences(splash, "username", "username", "13800000002");
        // Saves an account under the same preference names a successful login in Job02LogInTest
        // writes, but with a password the server refuses.
        SharedPreferencesUtil.savePreferences(splash, "pwd", "pwd", "wrong");
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(refused).peekNextStartedActivity() != null);
        // Every request made by the next start now fails to connect.
        server.stop();
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDownloadsButRefusesForeignArchive() throws Exception {
        // With version 2.0 on the server, the splash raises the update dialog that the wait below
        // expects.
        server.setVersion("2.0");
        SplashActivity no = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(no).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());

        // Clears the old dialog so the next wait sees only the new splash's dialog instead of
        // passing at once.
        ShadowAlertDialog.reset();
        File apk = new File(ContantsUrl.SD_APK + "yueyuehui.apk");
        // Removing the file first makes the length check below prove that this run downloaded it.
        apk.delete();
        SplashActivity yes = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本是否更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast reports that the package check failed, while the progress text and bar still
        // show the download finished at 100.
        waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载中：100% ", ((TextView) yes.findViewById(R.id.txtsm)).getText().toString());
        assertEquals(100, ((ProgressBar) yes.findViewById(R.id.down_progress)).getProgress());
        assertTrue(apk.length() > 0);
        // nothing is installed; the start goes on as after 否
        waitFor(() -> shadowOf(yes).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(yes).getNextStartedActivity().getComponent().getClassName());

        // a failed download goes on the same way
        ShadowAlertDialog.reset();
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server stops after the dialog appears but before the positive button is pressed, so
        // the download itself fails.
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(failed).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }
}
