/*
 * Edits member 2's profile from EditPersonInfoActivity: nickname, summary, ID card, sex and
 * address. Each edit goes through saved(), which waits both for the success toast and for App's
 * personModel to be replaced. Finally the profile is fetched again from the server to show every
 * change was stored. The edit screen is kept in a field so that change() and the test body work on
 * the same instance.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.EditPersonInfoActivity;
import com.lanbetra.yyhtml5android.acitivity.EditSummaryActivity;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.acitivity.NickNameActivity;
import com.lanbetra.yyhtml5android.acitivity.PersonCardActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonSubModel;
import com.lanbetra.yyhtml5android.weight.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Job12EditProfileTest extends AppSteps {

    /**
     * The edit screen shared by change() and the test. It is set before change() is first called.
     */
    EditPersonInfoActivity edit;

    /** Opens the row's screen, puts the text into its field and confirms; waits for the save. */
    void change(int row, Class<? extends Activity> screen, int field, String text) throws Exception {
        edit.findViewById(row).performClick();
        // The row click's intent builds the sub-screen, so it gets whatever extras the edit screen
        // passed.
        Activity a = Robolectric.buildActivity(screen, started(screen)).setup().get();
        ((EditText) a.findViewById(field)).setText(text);
        saved(() -> a.findViewById(R.id.btnok).performClick());
        // A successful confirm closes the sub-screen.
        assertTrue(a.isFinishing());
    }

    /** Runs the action, then waits for the save's toast and MyFragment's reload of the profile it starts. */
    void saved(Runnable action) throws Exception {
        // Reference comparison: a reload stores a new personModel object, so a change of identity
        // shows the reload has happened.
        Object before = App.getIns().personModel;
        // Clearing old toasts keeps an earlier "修改成功" from satisfying this wait.
        ShadowToast.reset();
        action.run();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && App.getIns().personModel != before);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editsFieldsAndTheServerKeepsThem() throws Exception {
        HomeActivity home = me("13800000002");
        home.findViewById(R.id.my_edit).performClick();
        edit = Robolectric.buildActivity(EditPersonInfoActivity.class, started(EditPersonInfoActivity.class)).setup().get();
        assertEquals("小悦", text(edit, R.id.tv_nickname));
        assertEquals("女", text(edit, R.id.tv_sex));

        change(R.id.rl_nickname, NickNameActivity.class, R.id.filter_edit, "小悦悦");
        assertEquals("小悦悦", text(edit, R.id.tv_nickname));
        // The home screen's "me" tab picks up the new nickname once its profile reload finishes.
        waitFor(() -> "小悦悦".equals(text(home, R.id.my_tv_nickname)));
        change(R.id.rl_desc, EditSummaryActivity.class, R.id.edtcontent, "爱旅行");
        waitFor(() -> "个性签名：爱旅行".equals(text(home, R.id.my_tv_signal)));
        change(R.id.rl_idcard, PersonCardActivity.class, R.id.filter_edit, "320102199501011234");

        edit.findViewById(R.id.rl_sex).performClick();
        // Item 0 of the sex list is "男". The server stores it as sex "1", as the final check
        // shows.
        saved(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0));
        assertEquals("男", text(edit, R.id.tv_sex));

        edit.findViewById(R.id.rl_address).performClick();
        ((WheelView) edit.findViewById(R.id.wv_province)).setCurrentItem(2);
        saved(() -> edit.findViewById(R.id.btn_address_ok).performClick());
        assertEquals("江苏省 南京市 玄武区", text(edit, R.id.tv_address));

        // personModel is nulled and fetched again, so the final checks read what the server stored
        // rather than the copy in memory.
        App.getIns().personModel = null;
        new PersonBusiness().getUserDetail(App.getIns().userModel.getUid(), new Handler());
        waitFor(() -> App.getIns().personModel != null);
        PersonSubModel p = App.getIns().personModel.getData();
        assertEquals("小悦悦 爱旅行 320102199501011234 1 江苏省 南京市 玄武区", p.getNickname() + " " + p.getPersonal_desc()
                + " " + p.getId_card() + " " + p.getSex() + " " + p.getAddress());
    }
}
