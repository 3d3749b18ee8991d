/*
 * Runs one member's "my release" path end to end: the home screen's my_release click opens
 * VIPReleaseActivity, one listed line is opened in ProjectDetailActivity and applied for, and a
 * fresh list is then checked to have lost that line. lines() is the shared step that waits for the
 * list's adapter before any count or item is read. A second member with no lines then checks that
 * an empty first page still dismisses the loading dialog.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.ProjectDetailActivity;
import com.lanbetra.yyhtml5android.acitivity.VIPReleaseActivity;
import com.lanbetra.yyhtml5android.entity.nmodel.TripAllSubItemModel;
import com.lanbetra.yyhtml5android.fragment.LoadingFragment;
import com.stone.verticalslide.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Job15VipReleaseTest extends AppSteps {

    /**
     * Returns lv_release only after its adapter is set, because the list fills asynchronously and
     * getAdapter() is null until then.
     */
    XListView lines(VIPReleaseActivity v) throws Exception {
        XListView lv = (XListView) v.findViewById(R.id.lv_release);
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    @Test
    public void releasesALineAndClosesTheList() throws Exception {
        HomeActivity home = me("13800000001");
        home.findViewById(R.id.my_release).performClick();
        // The Intent that started(...) returns is handed to Robolectric, so the list screen is
        // built from whatever the my_release click put into it.
        VIPReleaseActivity list = Robolectric.buildActivity(VIPReleaseActivity.class, started(VIPReleaseActivity.class)).setup().get();
        XListView lv = lines(list);
        // Three lines plus the two non-data adapter positions that rows() elsewhere subtracts;
        // data starts at index 1.
        assertEquals(3 + 2, lv.getAdapter().getCount());
        // All three lines already fit on the first page, so asking for more yields an empty page
        // and the end-of-data toast.
        list.onLoadMore();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // Kept before the click so its description and id can be compared after the list has
        // changed.
        TripAllSubItemModel line = (TripAllSubItemModel) lv.getAdapter().getItem(1);
        lv.performItemClick(null, 1, 0);
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, started(ProjectDetailActivity.class)).setup().get();
        assertEquals(line.getLine_desc(), ((TextView) detail.findViewById(R.id.txtScenery)).getText().toString());
        detail.findViewById(R.id.btnapply).performClick();
        waitFor(detail::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // Applying also finishes the list screen that opened the detail, not only the detail
        // itself.
        assertTrue(list.isFinishing());

        ListAdapter left = lines(Robolectric.buildActivity(VIPReleaseActivity.class).setup().get()).getAdapter();
        // One line fewer: 2 remaining plus the same 2 non-data positions.
        assertEquals(2 + 2, left.getCount());
        for (int i = 1; i <= 2; i++) assertTrue(line.getId() != ((TripAllSubItemModel) left.getItem(i)).getId());

        // a member with no lines: the empty first page closes the loading dialog
        login("13800000002");
        // Without this reset, the end-of-data toast left by the first member would satisfy the
        // wait below at once.
        ShadowToast.reset();
        Robolectric.buildActivity(VIPReleaseActivity.class).setup();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoadingFragment.newIns().isAdded());
    }
}
