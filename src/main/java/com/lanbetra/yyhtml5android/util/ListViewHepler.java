/*
 * Sets a ListView's height to the total height of all its rows, so it can sit inside a scrolling
 * parent and show every row. Each row is built through the adapter and measured, then padding and
 * dividers are added and the sum is written into the layout params.
 */
package com.lanbetra.yyhtml5android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHepler {

    //按所有子项的高度设置ListView高度(嵌在ScrollView中时使用)
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        int w = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        // Before layout the usable width is 0 or less, so rows are then measured with an
        // unspecified width instead of an exact zero.
        int width = w > 0 ? View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view builds a fresh row, so every row of the adapter is
            // created again on each call.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Example: 3 rows of 100px, a 2px divider and 10px top and
        // bottom padding give 300 + 20 + 4 = 324.
        params.height = total + listView.getPaddingTop() + listView.getPaddingBottom()
                + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        // The view must already have layout params from its parent; setting them again requests a
        // new layout with the new height.
        listView.setLayoutParams(params);
    }
}
