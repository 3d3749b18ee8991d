/*
 * Builds higher-level steps on ServerTest. me logs in and opens the profile tab, trip fetches one
 * trip through the same business call the home list uses, and pay drives a screen's payment
 * dialog. Each step waits for, or idles, the main looper so the screen's asynchronous work has
 * landed before the test looks at it.
 */
package com.lanbetra.yyhtml5android.jobs;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.ServerTest;
import com.lanbetra.yyhtml5android.acitivity.HomeActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.HomeBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by jobs 8, 9 and 12-15. */
abstract class AppSteps extends ServerTest {

    /** Logs in and opens HomeActivity's me tab, waiting until MyFragment has loaded the profile and pictures. */
    HomeActivity me(String mobile) throws Exception {
        login(mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        // Both models must be set, so a test may read the profile and the pictures right away.
        waitFor(() -> App.getIns().personModel != null && App.getIns().pictureModel != null);
        return home;
    }

    /** A trip of the home list, as HomeFragment loads it. */
    TripSubItemModel trip(int id) throws Exception {
        List<TripSubItemModel> list = new ArrayList<>();
        new HomeBusiness().getTripList("1", 1, ContantsUrl.DEFAULT_CITY_CODE,
                new WeakHandler(m -> list.addAll(((TripModel) m.obj).getData().getList())));
        waitFor(() -> !list.isEmpty());
        for (TripSubItemModel t : list) if (t.getId() == id) return t;
        throw new AssertionError("no trip " + id);
    }

    /** Clicks the screen's btnok, then in LoadPayDialogFragment the option (0: none) and btnokzf; returns the price shown. */
    String pay(Activity screen, int option) {
        screen.findViewById(R.id.btnok).performClick();
        // Runs the posted fragment transaction so that the dialog tagged pay exists before the
        // lookup.
        shadowOf(getMainLooper()).idle();
        View d = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("pay")).getView();
        // Read before any option is clicked, so the returned price is the one shown when the
        // dialog opens.
        String price = ((android.widget.TextView) d.findViewById(R.id.tvprice)).getText().toString();
        // option is a view id in the dialog; 0 skips the click.
        if (option != 0) d.findViewById(option).performClick();
        d.findViewById(R.id.btnokzf).performClick();
        return price;
    }
}
