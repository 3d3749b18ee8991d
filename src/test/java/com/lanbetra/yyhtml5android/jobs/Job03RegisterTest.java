/*
 * Registers a new number from end to end. It goes from LoginActivity to RegisterActivity, opens
 * the agreement page, and uses the SMS code button with its 60-second countdown. A first attempt
 * with the agreement unticked is refused, and a second one succeeds; the new account then logs in.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.LoginActivity;
import com.lanbetra.yyhtml5android.acitivity.RegisterActivity;
import com.lanbetra.yyhtml5android.acitivity.XYActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job03RegisterTest extends ServerTest {

    @Test
    public void registersWithTheSentCodeThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtregister).performClick();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();

        a.findViewById(R.id.tv_look).performClick();
        XYActivity xy = Robolectric.buildActivity(XYActivity.class, started(XYActivity.class)).setup().get();
        assertEquals("file:///android_asset/sm.html", shadowOf((WebView) xy.findViewById(R.id.wv_xy)).getLastLoadedUrl());

        ((EditText) a.findViewById(R.id.etphonenum)).setText("13900000009");
        Button btcode = a.findViewById(R.id.btcode);
        btcode.performClick();
        // The label and the disabled state change at once on click, before the request returns.
        assertEquals("60秒", btcode.getText().toString());
        assertFalse(btcode.isEnabled());
        // A code stored on the server shows the request arrived; the looper then moves 3 s on, so
        // the success toast is shown and the countdown reads in the fifties.
        waitFor(() -> server.smsCode("13900000009", "1") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(btcode.getText().toString().matches("5\\d秒"));
        // Another 60 s of looper time runs the countdown out and restores the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("点击获取验证码", btcode.getText().toString());
        assertTrue(btcode.isEnabled());

        ((EditText) a.findViewById(R.id.etnickname)).setText("新朋友");
        ((EditText) a.findViewById(R.id.etcode)).setText(server.smsCode("13900000009", "1"));
        ((EditText) a.findViewById(R.id.etpwd)).setText("123456");
        ((EditText) a.findViewById(R.id.etpwd2)).setText("123456");
        CheckBox agree = a.findViewById(R.id.cbprotocol);
        // The box starts ticked, so this click unticks it and the register press below is refused;
        // the second click ticks it again.
        agree.performClick();
        a.findViewById(R.id.btnregister).performClick();
        assertEquals("同意注册协议，才可以注册哟！", ShadowToast.getTextOfLatestToast());
        agree.performClick();
        a.findViewById(R.id.btnregister).performClick();
        waitFor(a::isFinishing);
        // Logging in with the new number and the password typed above proves the account exists.
        login("13900000009");
    }
}
