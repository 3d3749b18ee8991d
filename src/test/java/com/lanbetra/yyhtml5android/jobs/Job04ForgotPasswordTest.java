/*
 * Resets a password through ForgorPwdActivity. The code button first refuses an empty number and
 * then sends a code, which the test reads back from the server. The reset with a new password is
 * followed by a direct login.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.widget.EditText;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.ForgorPwdActivity;
import com.lanbetra.yyhtml5android.acitivity.LoginActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.LoginBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class Job04ForgotPasswordTest extends ServerTest {

    @Test
    public void resetsWithTheSentCodeThenTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtforgetpwd).performClick();
        ForgorPwdActivity a = Robolectric.buildActivity(ForgorPwdActivity.class, started(ForgorPwdActivity.class)).setup().get();
        a.findViewById(R.id.btcode).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etphonenum)).setText("13800000003");
        a.findViewById(R.id.btcode).performClick();
        // Waiting for the success toast means the server holds the code, so the read below finds
        // it.
        waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.etcode)).setText(server.smsCode("13800000003", "2"));
        ((EditText) a.findViewById(R.id.etpwd)).setText("654321");
        ((EditText) a.findViewById(R.id.etpwd2)).setText("654321");
        // Finishing is the sign the reset succeeded; its toast is checked afterwards.
        a.findViewById(R.id.btnreset).performClick();
        waitFor(a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Logs in directly because ServerTest.login always uses 123456; uid 3 shows that the new
        // password opened the same account.
        new LoginBusiness().Login("13800000003", "654321", new WeakHandler(msg -> false));
        waitFor(() -> App.getIns().userModel != null);
        assertEquals("3", App.getIns().userModel.getUid());
    }
}
