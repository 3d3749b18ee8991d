/*
 * Tests the two WeChat entry screens. WXPayEntryActivity shows a failure or success result, and
 * after a successful payment it opens a chat with the owner of the trip set in App.getIns().tsm.
 * ShowFromWXActivity shows the message passed in its extras. The paid answer is switched on per
 * test and reset after each one, so the unpaid case stays the default.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.chat.ConversationActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.wx.ShowFromWXActivity;
import com.lanbetra.yyhtml5android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job23WeChatCallbacksTest extends ServerTest {

    @After
    public void unpaid() {
        WXAPIFactory.answerPaidForTests(false);
    }

    /**
     * Sends a payment request, builds the result screen from the Intent it starts, checks the
     * message and the icon resource, presses back and checks the screen finishes; the returned
     * activity is then inspected for any further launch.
     */
    private WXPayEntryActivity payResult(Activity from, String text, int icon) {
        WXAPIFactory.createWXAPI(from, "YOUR_WECHAT_APP_ID").sendReq(new PayReq());
        WXPayEntryActivity r = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(text, ((TextView) r.findViewById(R.id.txtmsg)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) r.findViewById(R.id.imgicon)).getDrawable()).getCreatedFromResId());
        r.findViewById(R.id.btnback).performClick();
        assertTrue(r.isFinishing());
        return r;
    }

    @Test
    public void payResultUnpaidThenPaidOpensChatWithTheTripOwner() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A cancelled payment starts nothing after back is pressed.
        assertNull(shadowOf(payResult(from, "支付失败,已取消支付", R.drawable.ud)).getNextStartedActivity());

        TripSubItemModel trip = new TripSubItemModel();
        trip.setMobile("13800000001");
        trip.setNickname("旅行达人");
        trip.setHeadpicPath("/upload/1.png");
        // The paid result reads this trip: its mobile becomes the chat's targetId and its nickname
        // becomes the chat title.
        App.getIns().tsm = trip;
        WXAPIFactory.answerPaidForTests(true);
        WXPayEntryActivity paid = payResult(from, "支付成功", R.drawable.ug);
        ConversationActivity chat = Job22ChatScreenTest.open(shadowOf(paid).getNextStartedActivity());
        assertEquals("旅行达人", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("13800000001", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void showFromWeChatShowsItsMessage() {
        // The message text goes to txtmsg; the title extra is supplied but not checked here.
        ShowFromWXActivity a = Robolectric.buildActivity(ShowFromWXActivity.class, new android.content.Intent()
                .putExtra("showmsg_title", "约约会").putExtra("showmsg_message", "来自微信的消息")).setup().get();
        assertEquals("来自微信的消息", ((TextView) a.findViewById(R.id.txtmsg)).getText().toString());
    }
}
