/*
 * Checks MyCollectActivity's two tabs, collected trips and collected members, and that removing an
 * item from either one reloads its list. Each tab's view is added as a child of fl_tab_content
 * only when that tab is first shown, so the second list can be looked up only after tab2 is
 * clicked. The controller is kept until the end so the activity can be torn down once both lists
 * have been checked.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.MyCollectActivity;
import com.lanbetra.yyhtml5android.acitivity.PersonDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class Job20CollectionsTest extends ServerTest {

    /**
     * The same calculation as Job16's rows(): count minus two non-data positions, or 0 with no
     * adapter.
     */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 2;
    }

    /**
     * Always reads the first data row, at position 1, which is enough for lists that hold a single
     * item.
     */
    static String text(ListView lv, int id) {
        return ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void collectedTripsAndPeopleReloadWhenUncollected() throws Exception {
        login("13800000002");
        ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class).setup();
        MyCollectActivity a = c.get();
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.fl_tab_content);
        // Waits for both conditions: the first tab view has to exist before its list can be
        // counted.
        waitFor(() -> tabs.getChildCount() == 1 && rows((ListView) tabs.getChildAt(0).findViewById(R.id.lv_collect)) == 1);
        ListView trips = (ListView) tabs.getChildAt(0).findViewById(R.id.lv_collect);
        assertEquals("三亚五日游", text(trips, R.id.tv_title));
        a.findViewById(R.id.tv_tab2).performClick();
        waitFor(() -> tabs.getChildCount() == 2 && rows((ListView) tabs.getChildAt(1).findViewById(R.id.lv_collect)) == 1);
        ListView people = (ListView) tabs.getChildAt(1).findViewById(R.id.lv_collect);
        // The member row joins nickname and age, separated by three spaces.
        assertEquals("旅行达人   30岁", text(people, R.id.facetxt));

        // un-collecting the trip in its row posts "cancelProCollect": the project list reloads, now empty
        trips.getAdapter().getView(1, null, trips).findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(trips));

        // the collected member's profile un-collects them and posts "cancelCollect": the VIP list reloads, now empty
        ShadowToast.reset();
        // Tapping the member's face opens their profile, with the member id passed as the "id"
        // extra.
        people.getAdapter().getView(1, null, people).findViewById(R.id.ar_iv_face).performClick();
        Intent in = started(PersonDetailActivity.class);
        assertEquals("1", in.getStringExtra("id"));
        PersonDetailActivity p = Robolectric.buildActivity(PersonDetailActivity.class, in).setup().get();
        // The un-collect click is made only after personcollect becomes enabled on the profile.
        waitFor(() -> p.findViewById(R.id.personcollect).isEnabled());
        // Clears the end-of-data toast from the trip list, so the wait below can only be met by
        // the people list reloading.
        p.findViewById(R.id.ll_addcollect_person).performClick();
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(people));
        // Pausing, stopping and destroying the kept controller runs MyCollectActivity's teardown
        // after both reloads have been checked.
        c.pause().stop().destroy();
    }
}
