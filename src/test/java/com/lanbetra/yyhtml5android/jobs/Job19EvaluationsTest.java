/*
 * Walks the evaluation flow. The second member rates the one pending trip in EvalRecActivity; the
 * pending tab then empties and the rating shows in their own comments tab. After that, the trip's
 * owner logs in and finds the comments under the received tab. The tabs are located through the
 * tab() helper from Job18MySupportsTest.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.EvalRecActivity;
import com.lanbetra.yyhtml5android.acitivity.MyEvaluateActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lanbetra.yyhtml5android.jobs.Job16MyLaunchesTest.rows;
import static com.lanbetra.yyhtml5android.jobs.Job16MyLaunchesTest.text;
import static com.lanbetra.yyhtml5android.jobs.Job18MySupportsTest.tab;
import static org.junit.Assert.assertEquals;

public class Job19EvaluationsTest extends ServerTest {

    @Test
    public void rateThePendingTripThenSeeTheComments() throws Exception {
        login("13800000002");
        MyEvaluateActivity a = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
        ListView pending = tab(a, R.id.tv_tab1, R.id.lv_eva);
        waitFor(() -> rows(pending) == 1);
        assertEquals("旅行达人", text(pending, 0, R.id.tv_nickname));
        // Position 1 is the first data row; its evaluate button opens the rating screen.
        pending.getAdapter().getView(1, null, pending).findViewById(R.id.btnpingjia).performClick();

        EvalRecActivity e = Robolectric.buildActivity(EvalRecActivity.class, started(EvalRecActivity.class)).setup().get();
        RatingBarEx stars = (RatingBarEx) e.findViewById(R.id.ratingBar);
        // The touch lands at 70% of the bar's width and half its height, a point the assertion
        // below expects to give a rating of 4.
        float x = stars.getWidth() * 0.7f, y = stars.getHeight() / 2f;
        // A press followed by a release at the same point, both at time 0, so the custom bar takes
        // it as a single tap.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(4f, stars.getRating(), 0f);
        ((TextView) e.findViewById(R.id.edtcontent)).setText("行程很棒");
        e.findViewById(R.id.btnsubmit).performClick();
        waitFor(e::isFinishing);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        // On success the pending list reloads; its now-empty page raises the end-of-data toast,
        // which replaces the success toast checked above.
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(pending));

        ListView mine = tab(a, R.id.tv_tab3, R.id.lv_eva);
        waitFor(() -> rows(mine) == 1);
        View row = mine.getAdapter().getView(1, null, mine);
        // The own-comments row adds the prefix "内容：" to the submitted text and repeats the same
        // 4-star rating.
        assertEquals("内容：行程很棒", ((TextView) row.findViewById(R.id.tv_mynumber)).getText().toString());
        assertEquals(4f, ((RatingBarEx) row.findViewById(R.id.ratingBar)).getRating(), 0f);

        // the trip's owner receives the comments
        App.getIns().userModel = null;
        login("13800000001");
        MyEvaluateActivity o = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
        ListView from = tab(o, R.id.tv_tab2, R.id.lv_eva);
        waitFor(() -> rows(from) == 1);
        assertEquals("桂林山水", text(from, 0, R.id.tv_title));
        // A received row carries two separate comment texts, tv_conent1 and tv_conent2.
        assertEquals("很棒的旅行，达人很靠谱！", text(from, 0, R.id.tv_conent1));
        assertEquals("风景很美，行程安排合理。", text(from, 0, R.id.tv_conent2));
    }
}
