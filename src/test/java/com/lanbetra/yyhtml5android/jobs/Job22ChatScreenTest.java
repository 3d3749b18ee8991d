/*
 * Checks that a private chat started through RongIM opens ConversationActivity with the peer's
 * name as its title. open() resolves the started Intent through the package manager before
 * building the screen, so the test depends on the manifest routing that Intent to
 * ConversationActivity. The WeChat callback test reuses open().
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.chat.ConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Job22ChatScreenTest extends ServerTest {

    /** Opens the started chat Intent the way the system would: through the manifest's conversation filter. */
    static ConversationActivity open(Intent chat) {
        // Fails if no manifest entry resolves the Intent to ConversationActivity, instead of the
        // test building that class directly.
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
    }

    @Test
    public void privateChatOpensConversationTitledWithThePeer() {
        // A plain Activity stands in as the caller whose started Intent is captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes the target id and the display title; the title is what the conversation screen
        // should show.
        RongIM.getInstance().startPrivateChat(from, "13800000001", "小明");
        ConversationActivity chat = open(shadowOf(from).getNextStartedActivity());
        assertEquals("小明", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }
}
