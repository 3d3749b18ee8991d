/*
 * Pages the logged-in member's launched trips in MyLanuchActivity and checks load-more and refresh
 * against them. It also defines rows() and text(), the list helpers that the wallet, support and
 * evaluation tests import statically.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.MyLanuchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class Job16MyLaunchesTest extends ServerTest {

    /**
     * Adapter count minus the two non-data positions, or 0 while no adapter is set; for example, 4
     * positions give 2 rows.
     */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 2;
    }

    /**
     * Shifts by one past position 0 and builds a fresh row view (null convertView) to read one
     * TextView's text.
     */
    static String text(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row + 1, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void ownLaunchedTripsArePaged() throws Exception {
        login("13800000001");
        MyLanuchActivity a = Robolectric.buildActivity(MyLanuchActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lanuch_list);
        waitFor(() -> rows(lv) == 2);
        // newest first; the unreleased VIP lines (status 3) are not launches
        assertEquals("三亚五日游", text(lv, 0, R.id.tv_title));
        assertEquals("桂林山水", text(lv, 1, R.id.tv_title));

        a.onLoadMore();
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(lv));

        // Cleared so that later waits cannot match the end-of-data toast from the load-more above.
        ShadowToast.reset();
        a.onRefresh();
        // Checked with no wait, so refresh must empty the list synchronously, before the reload
        // arrives.
        assertEquals(0, rows(lv));
        waitFor(() -> rows(lv) == 2);
        assertEquals("三亚五日游", text(lv, 0, R.id.tv_title));
    }
}
