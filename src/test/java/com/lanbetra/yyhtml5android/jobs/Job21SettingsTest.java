/*
 * Logs in through LoginActivity, moves to the settings screen from the home "my" tab, and
 * exercises its entries: about, feedback, update check and logout. The update check runs twice,
 * against a server first at the same version and then at a newer one. Logout must finish both the
 * settings and home screens, clear the in-memory user and the stored username, and start
 * HomeActivity again.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.AboutActivity;
import com.lanbetra.yyhtml5android.acitivity.FeedbackActivity;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.LoginActivity;
import com.lanbetra.yyhtml5android.acitivity.SettingActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job21SettingsTest extends ServerTest {

    @Test
    public void aboutFeedbackUpdateCheckAndLogout() throws Exception {
        // Clears the static home reference before a new HomeActivity is built in this test.
        HomeActivity.self = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edusername)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edpwd)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        // A successful login finishes the login screen; the HomeActivity it starts is then built
        // from started().
        waitFor(login::isFinishing);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        // Runs the tab switch queued by the click, so my_setting belongs to the shown page before
        // it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.my_setting).performClick();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();

        s.findViewById(R.id.as_rl_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        s.findViewById(R.id.as_rl_suggest).performClick();
        // Only checks that the feedback screen is launched; it is not built.
        started(FeedbackActivity.class);

        s.findViewById(R.id.as_rl_update).performClick();
        // The server reports the same version as the app's 1.0, so the app reports it is up to
        // date.
        waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A newer server version makes the next check offer an update dialog instead of the toast.
        server.setVersion("1.1");
        s.findViewById(R.id.as_rl_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(offer).getTitle().toString());
        // Declines the update so the test carries on without starting a download.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        s.findViewById(R.id.as_rl_logout).performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertTrue(s.isFinishing() && home.isFinishing());
        assertNull(App.getIns().userModel);
        // The stored username is read back as an empty string after logout.
        assertEquals("", SharedPreferencesUtil.getPerferences(s, "username", "username"));
        started(HomeActivity.class);
    }
}
