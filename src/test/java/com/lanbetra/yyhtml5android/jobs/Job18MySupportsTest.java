/*
 * Checks the three support lists in MySupportActivity, which are ongoing, drawn and not drawn, and
 * the lottery numbers shown for a trip. tab() switches tabs and finds the list inside whichever
 * fragment is visible, because every tab uses the same list id. number() opens a row's number
 * screen and returns the member's number together with the winning number. The Job19 evaluations
 * test imports tab() as well.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.MyNumberActivity;
import com.lanbetra.yyhtml5android.acitivity.MySupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanbetra.yyhtml5android.jobs.Job16MyLaunchesTest.rows;
import static com.lanbetra.yyhtml5android.jobs.Job16MyLaunchesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Job18MySupportsTest extends ServerTest {

    /** Clicks a tab; the list of the tab's fragment, the one not hidden. */
    public static ListView tab(Activity a, int tabId, int listId) {
        // The click only schedules the fragment change; the idle below runs it on the main looper
        // before the fragments are searched.
        a.findViewById(tabId).performClick();
        shadowOf(a.getMainLooper()).idle();
        for (Fragment f : a.getFragmentManager().getFragments())
            if (!f.isHidden()) return (ListView) f.getView().findViewById(listId);
        // Reached when no fragment is visible, or none is attached.
        return null;
    }

    /**
     * Clicks the phone-number view of the given data row (row + 1 skips position 0), builds the
     * MyNumberActivity it starts, waits for the member's own number to load, and returns {my
     * number, winning number}.
     */
    private String[] number(ListView lv, int row) throws Exception {
        lv.getAdapter().getView(row + 1, null, lv).findViewById(R.id.tv_phonenumber).performClick();
        MyNumberActivity n = Robolectric.buildActivity(MyNumberActivity.class, started(MyNumberActivity.class)).setup().get();
        TextView mine = (TextView) n.findViewById(R.id.tv_mynumber), win = (TextView) n.findViewById(R.id.tv_wprice);
        waitFor(() -> mine.getText().length() > 0);
        return new String[]{mine.getText().toString(), win.getText().toString()};
    }

    @Test
    public void threeSupportListsAndLotteryNumbers() throws Exception {
        login("13800000002");
        MySupportActivity a = Robolectric.buildActivity(MySupportActivity.class).setup().get();
        // The three tabs share the id supportinglv, so only tab() picking the visible fragment
        // tells their lists apart.
        ListView ing = tab(a, R.id.tv_tab1, R.id.supportinglv);
        waitFor(() -> rows(ing) == 2);
        assertEquals("旅行达人", text(ing, 0, R.id.item_message_tv_nickname));
        assertEquals("莉莉", text(ing, 1, R.id.item_message_tv_nickname));

        ListView done = tab(a, R.id.tv_tab2, R.id.supportinglv);
        waitFor(() -> rows(done) == 1);
        assertEquals("旅行达人", text(done, 0, R.id.item_message_tv_nickname));
        // the drawn trip: my number and the winning number
        assertEquals("10000003,10000004", String.join(",", number(done, 0)));

        ListView not = tab(a, R.id.tv_tab3, R.id.supportinglv);
        waitFor(() -> rows(not) == 1);
        assertEquals("阿杰", text(not, 0, R.id.item_message_tv_nickname));
        // A trip that has not been drawn shows an empty winning number, so the joined pair ends in
        // a bare comma.
        assertEquals("10000007,", String.join(",", number(not, 0)));
    }
}
