/*
 * Drives the withdrawal and evaluation forms through each refusal in turn. submit() clears the
 * last toast, clicks, waits for the expected message and checks that the screen stayed open. Each
 * field is filled only after its own refusal has been seen, so the order of the checks is part of
 * what is tested.
 */
package com.lanbetra.yyhtml5android.rules;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.EvalRecActivity;
import com.lanbetra.yyhtml5android.acitivity.WallectCashActivity;
import com.lanbetra.yyhtml5android.entity.nmodel.PrepareEvalSubItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The input checks of the withdrawal and evaluation forms: each refusal's message, nothing sent or closed. */
public class FormChecksRulesTest extends ServerTest {

    /**
     * Resetting first keeps an earlier identical toast from satisfying the wait.
     */
    private void submit(Activity a, int button, String toast) throws Exception {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void withdrawalRefusesEachMissingFieldThenMoreThanTheBalance() throws Exception {
        login("13800000001");
        WallectCashActivity c = Robolectric.buildActivity(WallectCashActivity.class).setup().get();
        // With every field empty, the amount is the first check to refuse.
        submit(c, R.id.btnsqtx, "请输入金额");
        ((EditText) c.findViewById(R.id.edtvalue)).setText("501");
        submit(c, R.id.btnsqtx, "请输入账户");
        ((EditText) c.findViewById(R.id.edtaccount)).setText("daren@example.com");
        submit(c, R.id.btnsqtx, "请输入姓名");
        ((EditText) c.findViewById(R.id.etname)).setText("张达人");
        submit(c, R.id.btnsqtx, "请选择提现账户类型");
        ((RadioButton) c.findViewById(R.id.rbwxpay)).setChecked(true);
        // All fields are now filled, so only the balance check is left to refuse.
        submit(c, R.id.btnsqtx, "提现金额大于余额");
    }

    @Test
    public void evaluationRefusesOver300CharactersAndAnEmptyText() throws Exception {
        login("13800000002");
        // A trip is built directly and passed as the "PrepareEvalSubItemModel" extra, instead of
        // being opened from a list.
        PrepareEvalSubItemModel trip = new PrepareEvalSubItemModel();
        trip.setTrip_id("5");
        trip.setTrip_member_id("1");
        EvalRecActivity e = Robolectric.buildActivity(EvalRecActivity.class,
                new Intent().putExtra("PrepareEvalSubItemModel", trip)).setup().get();
        TextView content = (TextView) e.findViewById(R.id.edtcontent);
        // 301 characters is one over the limit and is refused before anything is sent.
        content.setText(new String(new char[301]).replace('\0', '好'));
        submit(e, R.id.btnsubmit, "字符数大于300");
        // the app lets an empty text through; the server refuses it
        content.setText("");
        submit(e, R.id.btnsubmit, "评价失败，服务器错误");
        // Exactly 300 characters is accepted, which marks the limit as inclusive.
        content.setText(new String(new char[300]).replace('\0', '好'));
        e.findViewById(R.id.btnsubmit).performClick();
        waitFor(e::isFinishing);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
    }
}
