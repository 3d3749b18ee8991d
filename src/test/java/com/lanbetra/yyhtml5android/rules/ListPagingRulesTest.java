/*
 * Reads the XListView of each screen through its adapter, where a header row and a footer row sit
 * around the data rows, and presses the footer to load more. Test data go by reflection straight
 * into BackendServer's private lists. This is done while holding the server's monitor, the same
 * lock dispatch holds around every route. Each test then waits for the row count or toast the
 * screen should reach. The last test stops and restarts the server to make loads fail.
 */
package com.lanbetra.yyhtml5android.rules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.MyCollectActivity;
import com.lanbetra.yyhtml5android.acitivity.MyEvaluateActivity;
import com.lanbetra.yyhtml5android.acitivity.WithDrawalsActivity;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.fragment.collect.CollectProjectFragment;
import com.lanbetra.yyhtml5android.fragment.evaluate.ToEvaluateFragment;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;

import yueyuehui.backend.BackendServer;

import static com.lanbetra.yyhtml5android.jobs.Job18MySupportsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * XListView lists: load more appends the next page, a full page offers the next, an empty page toasts, refresh
 * replaces the rows with page 1, and a reload to empty shows no row.
 */
public class ListPagingRulesTest extends ServerTest {

    static int rows(ListView lv) {
        // XListView adds one header view and one footer view to every list, so the adapter counts
        // two rows more than the data. For example, 10 trips give getCount() 12 and rows 10. A
        // list with no adapter yet counts 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 2;
    }

    static View footer(ListView lv) {
        // The last adapter row is the footer box XListView adds. Its child 0 is the footer text,
        // whose click listener starts a load more.
        return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
    }

    static void loadMore(ListView lv) {
        // The click goes through XListView.startLoadMore. That does nothing while load more is
        // switched off or a load is still pending, so a test must wait for each load to finish
        // before pressing again.
        footer(lv).performClick();
    }

    /** Gives the stand-in more open trips (older than the seeded ones, so they come last) than its seed holds. */
    @SuppressWarnings("unchecked")
    void addTrips(int from, int n) throws Exception {
        // The trips list is private, so it is reached by reflection. Each new trip is a clone of
        // the trip at index 1, so setting id and create_time on the copy leaves the seeded trip
        // unchanged.
        Field f = BackendServer.class.getDeclaredField("trips");
        f.setAccessible(true);
        // BackendServer runs every route inside synchronized on itself. Holding the same monitor
        // keeps a request on a server thread from reading the list while copies are being added.
        synchronized (server) {
            List<JSONObject> trips = (List<JSONObject>) f.get(server);
            for (int i = from; i < from + n; i++) {
                JSONObject t = (JSONObject) trips.get(1).clone();
                t.put("id", i);
                // As yyyy-MM-dd text this date compares in calendar order. That order is what
                // homeTrips' descending create_time sort relies on to put these trips after newer
                // ones.
                t.put("create_time", "2000-01-01");
                trips.add(t);
            }
        }
    }

    @Test
    public void homeListPagesAndKeepsItsPageNumberOnAnEmptyPage() throws Exception {
        addTrips(100, 9); // 12 open trips: page 1 holds 10, page 2 holds 2
        Robolectric.buildActivity(HomeActivity.class).setup();
        ListView lv = (ListView) HomeFragment.self.getView().findViewById(R.id.lv_home);
        // The first load brings page 1, which is 10 of the 12 open trips.
        waitFor(() -> rows(lv) == 10);
        loadMore(lv);
        // Page 2 holds the other 2 trips, which are appended to the 10.
        waitFor(() -> rows(lv) == 12);
        loadMore(lv);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page leaves the 12 rows in place.
        assertEquals(12, rows(lv));
        // the empty page 3 was not counted: after 10 more trips, load more asks for page 3 again
        addTrips(200, 10);
        // With 22 open trips, page 3 (rows 21 to 30 at 10 a page) holds 2, so the list grows from
        // 12 to 14. Had the empty answer advanced the page number, page 4 would come back empty.
        loadMore(lv);
        waitFor(() -> rows(lv) == 14);
        HomeFragment.self.onRefresh();
        // Refresh drops the 14 rows and shows page 1's 10, so it replaces the rows rather than
        // appending to them.
        waitFor(() -> rows(lv) == 10);
    }

    @Test
    public void aFullPageOfWithdrawalsOffersTheNext() throws Exception {
        // The withdrawals list is private too and gets the same reflective access and locking as
        // addTrips.
        Field f = BackendServer.class.getDeclaredField("withdrawals");
        f.setAccessible(true);
        synchronized (server) {
            @SuppressWarnings("unchecked") List<JSONObject> records = (List<JSONObject>) f.get(server);
            // Nineteen copies of record 0, with ids 2 to 20, are added. refundList returns only
            // the caller's own records, so the 20 rows waited for below require record 0 to belong
            // to member 1.
            for (int i = 2; i <= 20; i++) {
                JSONObject w = (JSONObject) records.get(0).clone();
                w.put("id", i);
                records.add(w);
            }
        }
        login("13800000001");
        WithDrawalsActivity a = Robolectric.buildActivity(WithDrawalsActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_recoreds);
        waitFor(() -> rows(lv) == 20);
        // In XListView only setPullLoadEnable(true) makes the footer visible. So this shows that
        // the screen switched load more on after a full page.
        assertEquals(View.VISIBLE, footer(lv).getVisibility());
    }

    @Test
    public void collectedTripsLoadMoreAndRefreshFromPageOne() throws Exception {
        addTrips(100, 11);
        Field f = BackendServer.class.getDeclaredField("collects");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") List<JSONObject> collects = (List<JSONObject>) f.get(server);
        synchronized (server) {
            // These are eleven collect records of type "2" for member 2, pointing at the trips 100
            // to 110 added just before. collectList builds a trip row for every record, so the
            // trips have to exist first.
            for (int i = 100; i < 111; i++) collects.add(JSONObject.parseObject("{member_id:2,collect_id:" + i + ",ctype:'2'}"));
        }
        login("13800000002");
        ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class).setup();
        MyCollectActivity a = c.get();
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.fl_tab_content);
        // The tab's fragment adds its list view after setup, so the wait first checks that the tab
        // content holds one child before looking inside it. The 12 rows are the 11 added collects
        // plus one already seeded for member 2.
        waitFor(() -> tabs.getChildCount() == 1 && rows((ListView) tabs.getChildAt(0).findViewById(R.id.lv_collect)) == 12);
        ListView lv = (ListView) tabs.getChildAt(0).findViewById(R.id.lv_collect);
        // more than 10 rows on a page switch load more on; page 2 is empty
        loadMore(lv);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(lv));
        // refresh asks page 1 again and replaces the rows with it
        synchronized (server) {
            // Member 2 keeps 11 collected trips after this.
            collects.remove(collects.size() - 1);
        }
        ((CollectProjectFragment) a.getFragmentManager().findFragmentById(R.id.fl_tab_content)).onRefresh();
        // Seeing 11 rows, not 12 plus 11, shows that the refresh replaced the list with page 1
        // instead of appending to it.
        waitFor(() -> rows(lv) == 11);
        // a cancel that leaves no collected trip reloads page 1 empty: no row stays on screen
        synchronized (server) {
            collects.clear();
        }
        // The same toast was already shown after the empty page 2. It is cleared first, otherwise
        // the wait below would pass at once.
        ShadowToast.reset();
        // The list reloads from page 1 when this string is posted. With the collects cleared, that
        // reload comes back empty.
        EventBus.getDefault().post("cancelProCollect");
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // No row view with tv_nickname is left in the list, so the rows from before the cancel
        // were dropped.
        assertNull(lv.findViewById(R.id.tv_nickname));
        c.pause().stop().destroy(); // unregisters the list from the EventBus
    }

    /** Gives member 2 twelve comments of their own, so their "to evaluate" list has a second page. */
    @SuppressWarnings("unchecked")
    void addComments() throws Exception {
        // Copies the comment at index 0 twelve times, with ids 10 to 21 and member_id 2. Each
        // clone is changed, so the seeded comment stays as it was.
        Field f = BackendServer.class.getDeclaredField("comments");
        f.setAccessible(true);
        synchronized (server) {
            List<JSONObject> comments = (List<JSONObject>) f.get(server);
            for (int i = 10; i < 22; i++) {
                JSONObject c = (JSONObject) comments.get(0).clone();
                c.put("id", i);
                c.put("member_id", 2);
                comments.add(c);
            }
        }
    }

    @Test
    public void aFailedLoadMoreAsksTheSamePageAgainAndAFailedRefreshShowsNoStaleRow() throws Exception {
        addComments();
        login("13800000002");
        MyEvaluateActivity a = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
        ListView lv = tab(a, R.id.tv_tab3, R.id.lv_eva);
        waitFor(() -> rows(lv) == 10);
        // the network drops while page 2 loads; back again, load more brings page 2
        server.stop();
        loadMore(lv);
        waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        // A new BackendServer on the same port, read from the yueyuehui.http property, reloads
        // seed.json. Every comment added before the stop is therefore gone.
        server = BackendServer.start(URI.create(System.getProperty("yueyuehui.http")).getPort());
        // The comments are added again so that page 2 has rows to return.
        addComments();
        // The failed page was not counted, so load more asks for page 2 again and the list grows
        // from 10 to 12.
        loadMore(lv);
        waitFor(() -> rows(lv) == 12);
        // a refresh that fails after clearing the rows leaves none on screen
        assertNotNull(lv.findViewById(R.id.tv_mynumber));
        server.stop();
        // The earlier "网络不给力" toast is cleared, so the wait below passes only on the refresh's own
        // failure.
        ShadowToast.reset();
        ((ToEvaluateFragment) a.getFragmentManager().getFragments().get(1)).onRefresh();
        waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(lv.findViewById(R.id.tv_mynumber));
    }
}
