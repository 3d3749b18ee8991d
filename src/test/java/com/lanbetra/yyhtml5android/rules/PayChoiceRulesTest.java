/*
 * Shows LoadPayDialogFragment on a bare Activity for a price of 12.50 and records every string the
 * dialog passes to its pay listener. Each call to choose builds a fresh activity and dialog, so
 * the options checked in one case never carry into the next. The cases pin the choice down.
 * Confirming with nothing checked hands "nopay", and when both options are checked the one checked
 * last wins. Closing the dialog hands nothing.
 */
package com.lanbetra.yyhtml5android.rules;

import android.app.Activity;
import android.view.View;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.fragment.LoadPayDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayChoiceRulesTest {

    /** Shows the dialog for 12.50, clicks the given views in turn, and returns what the caller was handed. */
    static List<String> choose(int... clicks) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> handed = new ArrayList<>();
        LoadPayDialogFragment d = LoadPayDialogFragment.newIns("12.50");
        d.setPayClickListener(handed::add);
        d.show(host.getFragmentManager(), "pay");
        // show only commits a fragment transaction. Idling the main looper runs that transaction,
        // so getView then returns the dialog's view.
        shadowOf(getMainLooper()).idle();
        View v = d.getView();
        assertEquals("¥12.50", ((android.widget.TextView) v.findViewById(R.id.tvprice)).getText().toString());
        for (int id : clicks) v.findViewById(id).performClick();
        return handed;
    }

    @Test
    public void handsNopayWxpayOrAlipayByTheOneOptionChecked() {
        assertEquals(Arrays.asList("nopay"), choose(R.id.btnokzf));
        assertEquals(Arrays.asList("wxpay"), choose(R.id.iv_checkw, R.id.btnokzf));
        assertEquals(Arrays.asList("alipay"), choose(R.id.iv_check, R.id.btnokzf));
        // Checking alipay and then WeChat hands only "wxpay", so checking one option clears the
        // other.
        assertEquals(Arrays.asList("wxpay"), choose(R.id.iv_check, R.id.iv_checkw, R.id.btnokzf));
        // The close button ends the dialog without calling the listener, even after an option was
        // checked.
        assertEquals(Arrays.asList(), choose(R.id.iv_checkw, R.id.btnclose));
    }
}
