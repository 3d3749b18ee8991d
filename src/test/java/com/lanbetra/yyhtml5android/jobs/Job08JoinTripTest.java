/*
 * Logs in as member 2 and supports trip 1 twice through SupportJoinActivity, both times from the
 * same join Intent. The first payment uses pay(a, 0) and takes the money from the wallet, which
 * the later trip and wallet checks confirm. The second payment uses the WeChat option, and the
 * WXPayEntryActivity it starts is driven to its cancelled result. The test also checks that the
 * pending trip is kept and that the join screen stays open.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.CrundFundingActiviy;
import com.lanbetra.yyhtml5android.acitivity.SupportJoinActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class Job08JoinTripTest extends AppSteps {

    @Test
    public void supportsWithoutPayThenWeChatShowsUnpaid() throws Exception {
        login("13800000002");
        CrundFundingActiviy detail = Robolectric.buildActivity(CrundFundingActiviy.class,
                new Intent().putExtra("TripSubItemModel", trip(1))).setup().get();
        detail.findViewById(R.id.btnokzhichi).performClick();
        Intent join = started(SupportJoinActivity.class);

        SupportJoinActivity a = Robolectric.buildActivity(SupportJoinActivity.class, join).setup().get();
        a.findViewById(R.id.btnok).performClick();
        // A confirm with an empty amount stops at a toast before any payment starts.
        assertEquals("请输入支持金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edtmoney)).setText("100");
        assertEquals("¥100", pay(a, 0));
        waitFor(a::isFinishing);
        assertEquals("支持成功", ShadowToast.getTextOfLatestToast());
        // Trip 1 already holds 1200, so the support of 100 brings it to 1300.
        assertEquals(1200 + 100, trip(1).getMoney(), 0);
        // Logging in again reloads the user, so the wallet value read next reflects the server
        // after the payment.
        login("13800000002");
        // The wallet is kept in hundredths: (5000 - 100) * 100 = 490000.
        assertEquals((5000 - 100) * 100, App.getIns().userModel.getWallet_money(), 0);

        SupportJoinActivity b = Robolectric.buildActivity(SupportJoinActivity.class, join).setup().get();
        ((EditText) b.findViewById(R.id.edtmoney)).setText("50");
        assertEquals("¥50", pay(b, R.id.iv_checkw));
        // The WeChat route starts its activity asynchronously, so the test waits until one is
        // queued before taking it.
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                started(WXPayEntryActivity.class)).setup().get();
        assertEquals("支付失败,已取消支付", ((TextView) result.findViewById(R.id.txtmsg)).getText().toString());
        // App keeps trip 1 as tsm while the WeChat payment is still open.
        assertEquals(1, App.getIns().tsm.getId());
        // A cancelled WeChat payment leaves the join screen open, unlike the wallet route above,
        // which finished it.
        assertFalse(b.isFinishing());
    }
}
