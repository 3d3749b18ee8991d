/*
 * Pins down the numeric message codes that six business classes send to their handler, for
 * success, a server refusal and a network failure, with the second member logged in before each
 * test. expect() clears the record, makes one call, waits for a message and compares the first
 * message's what, returning its obj so the refusal texts can be checked. Calls receive either a
 * main-looper Handler or a WeakHandler around the same callback, depending on what each method
 * accepts. The failure test stops the server first, so every call ends in its network-error code.
 */
package com.lanbetra.yyhtml5android.rules;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.business.CollectBusiness;
import com.lanbetra.yyhtml5android.business.LoginBusiness;
import com.lanbetra.yyhtml5android.business.MyNumberBusiness;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.business.SupportBusiness;
import com.lanbetra.yyhtml5android.business.WalletBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The message codes business classes send for success, a server refusal and a network failure (uid 2 logged in). */
public class BusinessCodesRulesTest extends ServerTest {
    private final List<Message> got = new ArrayList<>();
    /**
     * Copies each message, because the looper recycles a Message once it has been dispatched,
     * which would clear what and obj before they are checked.
     */
    private final Handler.Callback rec = m -> got.add(Message.obtain(m));
    private final Handler h = new Handler(Looper.getMainLooper(), rec);

    @Before
    public void logIn() throws Exception {
        login("13800000002");
    }

    /** Makes the call and checks the code of the first message it sends; returns its obj. */
    private Object expect(int code, Runnable call) throws Exception {
        // Only the first message of the current call counts, so messages from earlier calls are
        // dropped first.
        got.clear();
        call.run();
        waitFor(() -> !got.isEmpty());
        assertEquals(code, got.get(0).what);
        return got.get(0).obj;
    }

    @Test
    public void success() throws Exception {
        expect(LoginBusiness.LOGIN_SUCCESS, () -> new LoginBusiness().Login("13800000002", "123456", new WeakHandler(rec)));
        expect(PersonBusiness.PERSON_SUCCESS, () -> new PersonBusiness().getUserDetail("2", h));
        expect(CollectBusiness.SUCCESS, () -> new CollectBusiness().AddCollect("3", "2", "2", new WeakHandler(rec)));
        expect(WalletBusiness.SUCCESS, () -> new WalletBusiness().getCashMoney(100, 2, "wx_xiaoyue", "小悦", new WeakHandler(rec)));
        expect(SupportBusiness.SUPPORT_SUCCESS, () -> new SupportBusiness().getSupport(1, "1", new WeakHandler(rec)));
        expect(MyNumberBusiness.SUCCESS, () -> new MyNumberBusiness().getData("5", h));
    }

    @Test
    public void serverRefusal() throws Exception {
        // A wrong password is reported with the user-error code, not a separate one.
        expect(LoginBusiness.LOGIN_ERROR_USER, () -> new LoginBusiness().Login("13800000002", "654321", new WeakHandler(rec)));
        assertEquals("用户不存在，请先登录", expect(PersonBusiness.PERSON_ERROR_CODE, () -> new PersonBusiness().getUserDetail("99", h)));
        // Trip 1 is already collected by this member, so adding it again is refused with "已收藏".
        assertEquals("已收藏", expect(CollectBusiness.FAIL_SERVER, () -> new CollectBusiness().AddCollect("1", "2", "2", new WeakHandler(rec))));
        // 500001 is above the balance, so the server refuses the withdrawal.
        assertEquals("提现金额大于余额", expect(WalletBusiness.FAIL_SERVER,
                () -> new WalletBusiness().getCashMoney(500001, 1, "wx_xiaoyue", "小悦", new WeakHandler(rec))));
        assertEquals("钱包余额不足", expect(SupportBusiness.FAIL_SERVER, () -> new SupportBusiness().SupportAdd("1", "5001", "1", h)));
        // Trip 2 is one this member has not joined, so there is no number to return.
        assertEquals("您未参与该项目", expect(MyNumberBusiness.FAIL_CODE, () -> new MyNumberBusiness().getData("2", h)));
    }

    @Test
    public void networkFailure() throws Exception {
        server.stop();
        expect(LoginBusiness.LOGIN_ERROR_NET, () -> new LoginBusiness().Login("13800000002", "123456", new WeakHandler(rec)));
        expect(PersonBusiness.PERSON_ERROR_NET, () -> new PersonBusiness().getUserDetail("2", h));
        expect(CollectBusiness.FAIL_NET, () -> new CollectBusiness().AddCollect("3", "2", "2", new WeakHandler(rec)));
        expect(WalletBusiness.FAIL_NET, () -> new WalletBusiness().getCashMoney(100, 2, "wx_xiaoyue", "小悦", new WeakHandler(rec)));
        expect(SupportBusiness.SUPPORT_ERROR_NET, () -> new SupportBusiness().getSupport(1, "1", new WeakHandler(rec)));
        expect(MyNumberBusiness.FAIL_NET, () -> new MyNumberBusiness().getData("5", h));
    }
}
