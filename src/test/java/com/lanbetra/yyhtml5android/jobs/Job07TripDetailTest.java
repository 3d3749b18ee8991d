/*
 * Walks a logged-out user from the home list into a trip's detail screen, then checks the header
 * fields, the web view each tab loads, collecting before and after login, sharing, opening the
 * organiser's profile and the support button for a VIP. Every step runs on the same
 * CrundFundingActiviy instance. Logging in mid-test changes how that instance reacts to the next
 * collect click. Each started-activity assertion consumes the intent it inspects, so the final
 * null check sees only what the support click launched.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.CrundFundingActiviy;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.LoginActivity;
import com.lanbetra.yyhtml5android.acitivity.PersonDetailActivity;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job07TripDetailTest extends ServerTest {

    /**
     * Reads a TextView's current text as a String, so assertions compare plain strings rather than
     * CharSequences.
     */
    static String text(CrundFundingActiviy a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tripDetailShowsTabsCollectsSharesAndChecksLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView lv = (ListView) home.findViewById(R.id.lv_home);
        // The home list fills in asynchronously, so the test polls until all five rows are present
        // before touching row 1.
        waitFor(() -> lv.getAdapter().getCount() == 5);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_img).performClick();
        // The Intent that the image click launched is replayed to build the detail activity, so
        // the screen receives whatever trip row 1 carried, which is trip id 3 here.
        CrundFundingActiviy a = Robolectric.buildActivity(CrundFundingActiviy.class, started(CrundFundingActiviy.class)).setup().get();
        assertEquals("西藏自驾之旅", text(a, R.id.tv_lindesc));
        assertEquals("¥8000", text(a, R.id.tv_price));
        assertEquals("¥100元", text(a, R.id.tv_priced));
        assertEquals("莉莉", text(a, R.id.facetxt));

        WebView wv = (WebView) a.findViewById(R.id.wv_content);
        // On creation the web view loads the detail page with the trip id appended as a query
        // parameter.
        assertEquals(ContantsUrl.URL_CRUND_DETAIL + "?id=3", shadowOf(wv).getLastLoadedUrl());
        int[] tabs = {R.id.projecttxt, R.id.lawtxt, R.id.gotxt, R.id.pinjiatxt};
        // The tab ids and the expected page paths are parallel arrays, so index i of one must
        // match index i of the other. For example, clicking lawtxt (index 1) must load BASE_URL +
        // "admin/pages/showLine.jsp?id=3&col=rule_note".
        String[] pages = {"showLine.jsp?id=3&col=project_desc", "showLine.jsp?id=3&col=rule_note", "support_list.jsp?id=3", "comment_list.jsp?id=3"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(ContantsUrl.BASE_URL + "admin/pages/" + pages[i], shadowOf(wv).getLastLoadedUrl());
        }
        // the stand-in serves the pages the tabs load
        String rules = new Scanner(new URL(ContantsUrl.BASE_URL + "admin/pages/" + pages[1]).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page for the rules tab is fetched over a real URL stream and read whole through the
        // "\\A" delimiter.
        assertTrue(rules.contains("需身体健康，适应高原。"));

        // logged out: collecting asks for a login first
        a.findViewById(R.id.ll_collect).performClick();
        // The first collect click opens the login screen instead of calling the server, because no
        // user is logged in yet.
        started(LoginActivity.class);

        // After login, the same detail activity sees the new user without being rebuilt.
        login("13800000001");
        ImageView icon = (ImageView) a.findViewById(R.id.imagesc);
        a.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The icon's tag records which drawable was last set: index_01 after a successful collect
        // and index_01h after the collect is cancelled.
        assertEquals(R.mipmap.index_01, icon.getTag());
        a.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.index_01h, icon.getTag());

        a.findViewById(R.id.ll_share).performClick();
        // Sharing goes through a system chooser. The text to share sits in the wrapped intent's
        // EXTRA_TEXT, with URL_TEXT placed before the detail link.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link carries the logged-in user's id (1 for 13800000001) and the trip id 3.
        assertEquals(ContantsUrl.URL_TEXT + ContantsUrl.BASE_URL + "admin/xiangqing/xiangqing.jsp?userid=1&indexid=3", shared);

        a.findViewById(R.id.as_rl_face).performClick();
        // Tapping the face area opens the organiser's profile, passing their id "4" as a String
        // extra.
        assertEquals("4", started(PersonDetailActivity.class).getStringExtra("id"));

        // a VIP (auth_flag "2") gets a tip instead of the support screen
        a.findViewById(R.id.btnokzhichi).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip's message is the second child of the first view inside the dialog's content
        // frame.
        ViewGroup box = (ViewGroup) ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("VIP会员可以免费发布项目，无需进行支付。", ((TextView) box.getChildAt(1)).getText().toString());
        // Null here proves the support click started no activity at all.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
