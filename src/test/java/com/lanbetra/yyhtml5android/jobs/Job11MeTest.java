/*
 * Checks the home screen's "me" tab, which asks a logged-out user to log in. Once member 1 is
 * logged in, the tab shows their profile header and counts, and each entry row opens its own
 * screen. The rows and screens are parallel arrays, and each click's intent is consumed and
 * checked before the next click.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.content.Intent;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.*;
import com.lanbetra.yyhtml5android.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class Job11MeTest extends ServerTest {

    @Test
    public void meTabShowsOwnProfileAndOpensEveryEntry() throws Exception {
        // The home screen is built while logged out, so the first tap on the tab must lead to
        // LoginActivity.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // logged out: the tab asks for a login
        a.findViewById(R.id.tab_my).performClick();
        started(LoginActivity.class);

        login("13800000001");
        a.findViewById(R.id.tab_my).performClick();
        // The tab's views and App's pictureModel fill in asynchronously. The test waits until the
        // nickname and the counts line have text and the pictures have loaded.
        waitFor(() -> a.findViewById(R.id.my_tv_nickname) != null && App.getIns().pictureModel != null
                && ((TextView) a.findViewById(R.id.my_tv_redstar)).getText().length() > 0
                && ((TextView) a.findViewById(R.id.my_tv_nickname)).getText().length() > 0);
        assertEquals("旅行达人", ((TextView) a.findViewById(R.id.my_tv_nickname)).getText().toString());
        assertEquals("个性签名：走遍千山万水", ((TextView) a.findViewById(R.id.my_tv_signal)).getText().toString());
        assertEquals("/upload/headpic/1.jpg", App.getIns().pictureModel.getData().get(0).getHeadpic_path());
        // The counts line joins friends, follows and fans with four spaces between each part.
        assertEquals("好友 3    关注 0    粉丝 2", ((TextView) a.findViewById(R.id.my_tv_redstar)).getText().toString());

        // The rows and screens must stay the same length and in the same order. Row i must open
        // screens[i]; for example, my_wallet at index 6 opens WalletActivity.
        int[] rows = {R.id.my_edit, R.id.my_photo, R.id.my_cert, R.id.my_tovip, R.id.my_release, R.id.my_lanuch,
                R.id.my_wallet, R.id.my_support, R.id.my_evaluate, R.id.my_collect, R.id.my_setting};
        Class<?>[] screens = {EditPersonInfoActivity.class, PhotoActivity.class, CertificatesActivity.class, ToVIPActivity.class,
                VIPReleaseActivity.class, MyLanuchActivity.class, WalletActivity.class, MySupportActivity.class,
                MyEvaluateActivity.class, MyCollectActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), in.getComponent().getClassName());
            // The photo row passes type "1", and the certificate row passes tovip false. Since the
            // default given to getBooleanExtra is true, the extra must actually be present and
            // false.
            if (rows[i] == R.id.my_photo) assertEquals("1", in.getStringExtra("type"));
            if (rows[i] == R.id.my_cert) assertFalse(in.getBooleanExtra("tovip", true));
        }
    }
}
