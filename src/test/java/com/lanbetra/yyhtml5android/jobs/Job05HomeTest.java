/*
 * Checks the home tab's slogan, banners and trip list, and the collect toggle on one trip row. The
 * toggle does nothing when logged out, collects and uncollects after login, and a page refresh
 * brings back the server's collected flag. Tapping the row's image opens the trip's detail screen
 * with the trip attached.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.CrundFundingActiviy;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Job05HomeTest extends ServerTest {

    /**
     * Returns the resource id the row's collect icon was created from, so tests compare icons by
     * resource.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imagesc)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsSloganBannersTripsAndTogglesCollect() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("login", 1)).setup().get();
        TextView slogan = (TextView) a.findViewById(R.id.tv_promotion);
        LinearLayout banners = (LinearLayout) a.findViewById(R.id.ll_banner);
        ListView lv = (ListView) a.findViewById(R.id.lv_home);
        // The trips sit at positions 1 to 3 of the adapter's five entries, hence the i + 1 below.
        waitFor(() -> lv.getAdapter().getCount() == 5 && banners.getChildCount() == 2 && slogan.getText().length() > 0);
        assertEquals("约约会，让爱心陪你去旅行", slogan.getText().toString());
        String[] titles = {"西藏自驾之旅", "丽江古城慢时光", "三亚五日游"};
        for (int i = 0; i < 3; i++)
            assertEquals(titles[i], ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.tv_title)).getText().toString());

        // logged out, the collect toggle does nothing
        View row = lv.getAdapter().getView(3, null, lv);
        row.findViewById(R.id.ll_collect).performClick();
        assertEquals(R.mipmap.index_01h, icon(row));

        login("13800000001");
        row.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.index_01, icon(lv.getAdapter().getView(3, null, lv)));

        // refreshData() reloads page 1: the server now reports the trip collected by this member
        Object before = lv.getAdapter().getItem(3);
        HomeFragment.self.refreshData();
        // An identity comparison: the wait ends when the reloaded list holds a new object at
        // position 3.
        waitFor(() -> lv.getAdapter().getItem(3) != before);
        assertEquals("true", ((TripSubItemModel) lv.getAdapter().getItem(3)).getIsCollect());

        row.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.index_01h, icon(lv.getAdapter().getView(3, null, lv)));

        row.findViewById(R.id.iv_img).performClick();
        TripSubItemModel trip = (TripSubItemModel) started(CrundFundingActiviy.class).getSerializableExtra("TripSubItemModel");
        // Position 3 is the third trip, so its line description matches the third title.
        assertEquals("三亚五日游", trip.getLineDesc());
    }
}
