/*
 * Walks LoginActivity through its checks: a missing username, a missing password, and a refused
 * password that leaves no user. A good login then saves both fields and starts HomeActivity with
 * login set to 1. A second login with a home screen already built fills in that screen's slogan
 * and starts nothing.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.LoginActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Job02LogInTest extends ServerTest {

    @Test
    public void checksFieldsRefusesWrongPasswordThenSavesLoginAndOpensHome() throws Exception {
        // Cleared so that the first login takes the path with no open home screen and starts one.
        HomeActivity.self = null;
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = a.findViewById(R.id.edusername), pwd = a.findViewById(R.id.edpwd);
        a.findViewById(R.id.btnlogin).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        user.setText("13800000002");
        a.findViewById(R.id.btnlogin).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("654321");
        a.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> "登录失败，请检查用户名密码！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(App.getIns().userModel);
        pwd.setText("123456");
        a.findViewById(R.id.btnlogin).performClick();
        // Finishing marks a successful login, so the model and the preferences are checked only
        // after it.
        waitFor(a::isFinishing);
        assertEquals("2", App.getIns().userModel.getUid());
        assertEquals("13800000002", SharedPreferencesUtil.getPerferences(a, "username", "username"));
        assertEquals("123456", SharedPreferencesUtil.getPerferences(a, "pwd", "pwd"));
        Intent home = started(HomeActivity.class);
        assertEquals(1, home.getIntExtra("login", 0));

        // With the home screen already open, logging in (saved fields prefilled) shows its slogan instead.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Building HomeActivity first gives LoginActivity an open home screen to report to; the
        // fields come prefilled from the saved preferences, so only the button is pressed.
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000002", ((EditText) b.findViewById(R.id.edusername)).getText().toString());
        b.findViewById(R.id.btnlogin).performClick();
        TextView slogan = h.findViewById(R.id.tv_promotion);
        waitFor(() -> b.isFinishing() && slogan.length() > 0);
        assertEquals("约约会，让爱心陪你去旅行", slogan.getText().toString());
        // Null proves this login opened no further screen.
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
