/*
 * Pays the unsupported remainder of a trip in one go from SupportAllActiviy. Member 3 has an empty
 * wallet and is refused. Member 2 pays the 3800 rest of trip 1 from the wallet, and a fresh screen
 * then shows the new totals. A third screen, opened for trip 3, takes the WeChat route to its
 * cancelled result. All screens are built from the intent the detail screen's button started.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.content.Intent;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.CrundFundingActiviy;
import com.lanbetra.yyhtml5android.acitivity.SupportAllActiviy;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Job09SupportAllTest extends AppSteps {

    /**
     * Builds the screen and waits until both the supported total and the wallet balance have
     * arrived, because they load asynchronously after setup.
     */
    SupportAllActiviy open(Intent intent) throws Exception {
        SupportAllActiviy a = Robolectric.buildActivity(SupportAllActiviy.class, intent).setup().get();
        waitFor(() -> text(a, R.id.tv_total).length() > 0 && text(a, R.id.tv_balance).length() > 0);
        return a;
    }

    static String text(SupportAllActiviy a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void paysTheRestFromTheWalletOrByWeChat() throws Exception {
        login("13800000003");
        CrundFundingActiviy detail = Robolectric.buildActivity(CrundFundingActiviy.class,
                new Intent().putExtra("TripSubItemModel", trip(1))).setup().get();
        detail.findViewById(R.id.btnokquane).performClick();
        Intent all = started(SupportAllActiviy.class);
        SupportAllActiviy empty = open(all);
        // Member 3 has no wallet money, so the wallet payment of the ¥3800 rest is refused with a
        // toast.
        assertEquals("可用余额：¥0", text(empty, R.id.tv_balance));
        assertEquals("¥3800", pay(empty, 0));
        waitFor(() -> "钱包余额不足".equals(ShadowToast.getTextOfLatestToast()));

        App.getIns().userModel = null;
        // Member 2 has ¥5000, enough for the ¥3800 still needed on trip 1.
        login("13800000002");
        SupportAllActiviy a = open(all);
        assertEquals("已支持：¥1200", text(a, R.id.tv_total));
        assertEquals("可用余额：¥5000", text(a, R.id.tv_balance));
        assertEquals("还需支付：¥3800", text(a, R.id.tv_rest));
        pay(a, 0);
        waitFor(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Reopening with the same intent reloads from the server. The total becomes 1200 + 3800 =
        // 5000, the balance becomes 5000 - 3800 = 1200 and the rest becomes 0.
        SupportAllActiviy after = open(all);
        assertEquals("已支持：¥5000", text(after, R.id.tv_total));
        assertEquals("可用余额：¥1200", text(after, R.id.tv_balance));
        assertEquals("还需支付：¥0", text(after, R.id.tv_rest));

        // The copied intent is given trip 3 in place of trip 1, so the WeChat payment runs for a
        // trip that still has something to pay.
        SupportAllActiviy wx = open(new Intent(all).putExtra("TripSubItemModel", trip(3)));
        pay(wx, R.id.iv_checkw);
        waitFor(() -> shadowOf(wx).peekNextStartedActivity() != null);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                started(WXPayEntryActivity.class)).setup().get();
        assertEquals("支付失败,已取消支付", ((TextView) result.findViewById(R.id.txtmsg)).getText().toString());
    }
}
