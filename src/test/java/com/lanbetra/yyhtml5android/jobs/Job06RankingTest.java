/*
 * Opens HomeActivity's ranking tab and checks its list. The first three members show their rank
 * and badge, with totals in non-increasing order. The load-more footer finds no second page, and
 * tapping a face opens that member's profile.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.PersonDetailActivity;
import com.lanbetra.yyhtml5android.entity.nmodel.RankSubItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job06RankingTest extends ServerTest {

    @Test
    public void rankingTabListsMembersWithBadgesAndOpensProfiles() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        a.findViewById(R.id.tab_ranking).performClick();
        // The list exists only once the tab's fragment has made its view, so the lookup is part of
        // the wait.
        waitFor(() -> a.findViewById(R.id.lv_ranking) != null && ((ListView) a.findViewById(R.id.lv_ranking)).getCount() == 5);
        ListView lv = (ListView) a.findViewById(R.id.lv_ranking);
        int[] badges = {R.mipmap.jinzuan, R.mipmap.yinzuan, R.mipmap.tongzuan};
        // Starts at the maximum so that the first total always passes the order check.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            View row = lv.getAdapter().getView(i + 1, null, lv);
            TextView order = (TextView) row.findViewById(R.id.btnorder);
            assertEquals("" + (i + 1), order.getText().toString());
            assertEquals(badges[i], shadowOf(order.getBackground()).getCreatedFromResId());
            // members this month's supports raised most come first
            int money = (int) ((RankSubItemModel) lv.getAdapter().getItem(i + 1)).getPrices();
            assertEquals("总筹资额：" + money + "元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
            assertTrue(money <= last);
            last = money;
        }

        // load more (the footer): page 2 is empty
        ((ViewGroup) lv.getAdapter().getView(4, null, lv)).getChildAt(0).performClick();
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at five, so the empty page added no rows.
        assertEquals(5, lv.getCount());

        RankSubItemModel first = (RankSubItemModel) lv.getAdapter().getItem(1);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_face).performClick();
        // The profile screen gets the member's uid as a string extra named id.
        assertEquals("" + first.getUid(), started(PersonDetailActivity.class).getStringExtra("id"));
        assertEquals(first.getNickname(), ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_info)).getText().toString());
    }
}
