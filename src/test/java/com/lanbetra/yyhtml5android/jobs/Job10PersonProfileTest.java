/*
 * Opens member profiles as member 3. For member 1 it checks the shown fields, the listed trips,
 * the photo gallery opening the image pager at the tapped photo, the collect heart toggling both
 * ways, and the chat opening for a friend. For member 4, who is not a friend, the chat is refused.
 * Profile data, photos, trips and the collect state arrive asynchronously, so the test waits for
 * all of them before asserting.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.ImagePagerActivity;
import com.lanbetra.yyhtml5android.acitivity.PersonDetailActivity;
import com.lanbetra.yyhtml5android.acitivity.chat.ConversationActivity;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job10PersonProfileTest extends ServerTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each profile screen is built from an intent whose "id" extra is the member id as a String.
     */
    static PersonDetailActivity person(String id) {
        return Robolectric.buildActivity(PersonDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void profileShowsPhotosTripsCollectAndChat() throws Exception {
        login("13800000003");
        PersonDetailActivity a = person("1");
        RecyclerView gallery = (RecyclerView) a.findViewById(R.id.id_recyclerview_horizontal);
        ListView trips = (ListView) a.findViewById(R.id.lv_mypro);
        // A profile is ready only when two gallery items are laid out, the trip list has an
        // adapter and the collect control has been enabled.
        waitFor(() -> gallery.getChildCount() == 2 && trips.getAdapter() != null && a.findViewById(R.id.personcollect).isEnabled());
        assertEquals("旅行达人", text(a, R.id.facetxt));
        assertEquals("个性签名: 走遍千山万水", text(a, R.id.tvsignal));
        assertEquals("身高: 178cm", text(a, R.id.tvshengao));
        assertEquals("体重: 70kg", text(a, R.id.tvtizhong));
        assertEquals("地区: 北京市 北京市 东城区", text(a, R.id.tvdiqu));
        // only the open trip (status 0) of their launches is listed
        assertEquals(3, trips.getAdapter().getCount());
        // Row 1 of the trip list is the open trip's row, "三亚五日游".
        assertEquals("三亚五日游", ((TextView) trips.getAdapter().getView(1, null, trips).findViewById(R.id.tv_title)).getText().toString());

        // Clicking the second photo passes the whole URL list with index 1. The pager's indicator
        // shows index + 1 over the count, here "2/2".
        gallery.getChildAt(1).performClick();
        Intent pager = started(ImagePagerActivity.class);
        ArrayList<String> urls = pager.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).endsWith("/upload/album/1_2.jpg"));
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals("2/2", text(Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get(), R.id.indicator));

        // member 3 has collected member 1: the heart un-collects, then collects again
        a.findViewById(R.id.ll_addcollect_person).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The heart's tag tracks the drawable: hheart when not collected and aixin when collected.
        assertEquals(R.mipmap.hheart, a.findViewById(R.id.personcollect).getTag());
        a.findViewById(R.id.ll_addcollect_person).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.aixin, a.findViewById(R.id.personcollect).getTag());

        // a friend (member 3 supported member 1's trip): the chat opens through RongIM's conversation URI
        a.findViewById(R.id.btnsendmessage).performClick();
        // The chat starts only after an asynchronous check, so the test waits until an activity is
        // queued.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        Uri uri = chat.getData();
        // The chat targets member 1 by their phone number and titles it with their nickname.
        assertEquals("13800000001", uri.getQueryParameter("targetId"));
        assertEquals("旅行达人", uri.getQueryParameter("title"));
        // The conversation URI is resolved through the package manager, which shows the manifest
        // routes it to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // the chat opens also before the picture reply has arrived
        a.pictureModel = new PictureModel();
        a.findViewById(R.id.btnsendmessage).performClick();
        // With only an empty PictureModel in place, the click must still start an activity.
        waitFor(() -> shadowOf(a).getNextStartedActivity() != null);

        // not a friend (member 3 never supported member 4, nor the reverse): refused
        PersonDetailActivity stranger = person("4");
        // The test waits for the nickname so the friend check runs after the profile has loaded.
        waitFor(() -> text(stranger, R.id.facetxt).equals("莉莉"));
        stranger.findViewById(R.id.btnsendmessage).performClick();
        waitFor(() -> "支持活动才能成为好友哟！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused chat starts nothing.
        assertEquals(null, shadowOf(stranger).getNextStartedActivity());
    }
}
