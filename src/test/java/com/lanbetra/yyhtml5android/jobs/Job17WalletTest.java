/*
 * Follows the wallet from its balance text, through the cash-out form, to the withdrawal records.
 * withdraw() is the single form step: it sets an amount, clears the last toast, submits, and waits
 * for the expected reply. The checks depend on their order, because the first accepted 300 is what
 * makes the second one too much and what later appears as the newest record.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.WallectCashActivity;
import com.lanbetra.yyhtml5android.acitivity.WalletActivity;
import com.lanbetra.yyhtml5android.acitivity.WithDrawalsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lanbetra.yyhtml5android.jobs.Job16MyLaunchesTest.rows;
import static com.lanbetra.yyhtml5android.jobs.Job16MyLaunchesTest.text;
import static org.junit.Assert.assertEquals;

public class Job17WalletTest extends ServerTest {

    /**
     * Resetting first matters because two calls in a row expect the same refusal text, and a stale
     * toast would otherwise pass the wait before the server answers.
     */
    private void withdraw(WallectCashActivity c, String amount, String toast) throws Exception {
        ((EditText) c.findViewById(R.id.edtvalue)).setText(amount);
        ShadowToast.reset();
        c.findViewById(R.id.btnsqtx).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void amountsWithdrawalAndRecords() throws Exception {
        login("13800000001");
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView value = (TextView) w.findViewById(R.id.tvalue);
        waitFor(() -> value.getText().length() > 0);
        // 520 in total splits into a 20 gift that cannot be withdrawn and 500 of withdrawable
        // cash.
        assertEquals("共有¥520元，其中系统赠送¥20元，只可今日使用，不能提现。可提现现金¥500元，能随时使用。", value.getText().toString());

        w.findViewById(R.id.btnsqtx).performClick();
        WallectCashActivity c = Robolectric.buildActivity(WallectCashActivity.class, started(WallectCashActivity.class)).setup().get();
        // The cash form shows the withdrawable amount in decimal form, 500.0, instead of the
        // wallet's 500.
        assertEquals("可提现现金¥500.0元", ((TextView) c.findViewById(R.id.tvalue)).getText().toString());
        ((EditText) c.findViewById(R.id.edtaccount)).setText("daren@example.com");
        ((EditText) c.findViewById(R.id.etname)).setText("张达人");
        ((RadioButton) c.findViewById(R.id.rbaipay)).setChecked(true);
        withdraw(c, "300", "申请提现成功");
        // the screen still counts the old 500, so only the server sees 300 + 300 exceeds it
        withdraw(c, "300", "提现金额大于余额");
        // A leading space does not stop the amount from reaching the balance check; it gets the
        // same refusal as a plain 300.
        withdraw(c, " 300", "提现金额大于余额");
        // A fractional amount is refused with its own message before any balance comparison.
        withdraw(c, "1.5", "请输入正确的金额");

        w.findViewById(R.id.OneButton).performClick();
        WithDrawalsActivity d = Robolectric.buildActivity(WithDrawalsActivity.class, started(WithDrawalsActivity.class)).setup().get();
        ListView lv = (ListView) d.findViewById(R.id.lv_recoreds);
        // Two records: the accepted 300 and an earlier 100; the refused attempts leave no record.
        waitFor(() -> rows(lv) == 2);
        // The newest record comes first: 300 via Alipay still under review, then the 100 already
        // credited.
        assertEquals("300.00", text(lv, 0, R.id.tvalue));
        assertEquals("支付宝", text(lv, 0, R.id.ttype));
        assertEquals("审核中", text(lv, 0, R.id.tstatus));
        assertEquals("100.00", text(lv, 1, R.id.tvalue));
        assertEquals("已到账", text(lv, 1, R.id.tstatus));
        // Both records fit on the first page, so load-more adds nothing and the count stays at 2.
        d.onLoadMore();
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(lv));
    }
}
