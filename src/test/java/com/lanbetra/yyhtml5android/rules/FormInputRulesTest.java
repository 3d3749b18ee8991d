/*
 * Checks, under Robolectric, the toast that each button of the register, forgot-password and
 * feedback screens leaves. The fields are filled one at a time, so each click meets the next
 * missing or wrong field. Checks the screen makes itself are read straight after the click by
 * refuses. Answers from BackendServer arrive later and are awaited by serverSays through waitFor.
 * Every assertion reads ShadowToast's latest toast, which all three tests share, so the order of
 * clicks decides what is seen.
 */
package com.lanbetra.yyhtml5android.rules;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.FeedbackActivity;
import com.lanbetra.yyhtml5android.acitivity.ForgorPwdActivity;
import com.lanbetra.yyhtml5android.acitivity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormInputRulesTest extends ServerTest {

    /**
     * Goes through findViewById and a cast, so the id must name an EditText on the activity's
     * layout. setText replaces any earlier text, which lets a test retype a field later in the
     * same run.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the toast as soon as the click returns. It therefore fits only the checks a screen
     * makes before it sends anything; a toast shown later by a server answer would not be there
     * yet.
     */
    private static void refuses(Activity a, int button, String toast) {
        a.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Used where the toast comes from a server answer. It passes once the latest toast equals the
     * text, and any toast shown before that does not count.
     */
    private void serverSays(Activity a, int button, String toast) throws Exception {
        a.findViewById(button).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerFormRefusesEachMissingOrWrongField() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Both the code button and the register button refuse an empty phone number before any
        // request is made.
        refuses(a, R.id.btcode, "请输入手机号码");
        refuses(a, R.id.btnregister, "请输入手机号码");
        type(a, R.id.etphonenum, "13800000002");
        refuses(a, R.id.btnregister, "请输入昵称");
        type(a, R.id.etnickname, "小红");
        refuses(a, R.id.btnregister, "请输入验证码");
        type(a, R.id.etcode, "123456");
        refuses(a, R.id.btnregister, "请输入密码");
        type(a, R.id.etpwd, "abc");
        refuses(a, R.id.btnregister, "请输入确认密码");
        type(a, R.id.etpwd2, "abd");
        // "abc" and "abd" differ, so the screen refuses the pair; retyping "abc" in the next step
        // makes the two match.
        refuses(a, R.id.btnregister, "两次输入的密码不一致，请检查后重新输入");
        type(a, R.id.etpwd2, "abc");
        // 13800000002 is a seeded member, and BackendServer.sendSms refuses a mobile that is
        // already taken for vtype "1" with exactly this message.
        serverSays(a, R.id.btcode, "该手机号已注册");
        type(a, R.id.etphonenum, "13900000008");
        // 13900000008 is no member, so register passes the taken-number and password checks and
        // reaches checkCode. checkCode finds no code stored under "13900000008#1" and refuses.
        serverSays(a, R.id.btnregister, "请先获取验证码");
        // A refusal, local or from the server, leaves the register screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgotPasswordFormRefusesEachMissingOrWrongField() throws Exception {
        ForgorPwdActivity a = Robolectric.buildActivity(ForgorPwdActivity.class).setup().get();
        refuses(a, R.id.btnreset, "请输入手机号码");
        type(a, R.id.etphonenum, "13800000003");
        refuses(a, R.id.btnreset, "请输入验证码");
        // Three letters pass the screen's own check; only the server can tell that the code is
        // wrong.
        type(a, R.id.etcode, "abc");
        refuses(a, R.id.btnreset, "请输入新密码");
        type(a, R.id.etpwd, "abc");
        refuses(a, R.id.btnreset, "请输入确认密码");
        type(a, R.id.etpwd2, "abd");
        refuses(a, R.id.btnreset, "两次输入的密码不一致，请检查后重新输入");
        type(a, R.id.etpwd2, "abc");
        // 13800000003 is seeded, so sendSms with vtype "2" stores a six-digit code for it and
        // answers with success.
        serverSays(a, R.id.btcode, "发送成功！");
        // The typed "abc" can never equal the six-digit code sendSms stored, so checkCode refuses
        // with "验证码错误", which the screen shows after "重置失败：".
        serverSays(a, R.id.btnreset, "重置失败：验证码错误");
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(a, R.id.etphonenum, "13900000008");
        // The second number is no member, so sendSms with vtype "2" refuses it.
        serverSays(a, R.id.btcode, "该手机号未注册");
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsToTheServer() throws Exception {
        // Member 2 is a seeded account. BackendServer.feedback refuses a request whose memberId
        // names no member.
        login("13800000002");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        refuses(a, R.id.OneButton, "请输入您的反馈信息！");
        type(a, R.id.af_et_feedback, "希望增加更多路线");
        // The typed text is 8 characters long, and the counter beside the box reads 132 after it.
        assertEquals("132", ((TextView) a.findViewById(R.id.af_tv_number)).getText().toString());
        a.findViewById(R.id.OneButton).performClick();
        // This is read right after the click, before the server answers: the button stays disabled
        // while the feedback is being sent.
        assertFalse(a.findViewById(R.id.OneButton).isEnabled());
        waitFor(() -> "意见反馈完成".equals(ShadowToast.getTextOfLatestToast()));
        // Once the answer's toast has shown, the button can be used again.
        assertTrue(a.findViewById(R.id.OneButton).isEnabled());
    }
}
