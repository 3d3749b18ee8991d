/*
 * Builds and shows a full-width dialog anchored to the bottom of the screen, with three stacked
 * text rows for choosing where a picture comes from. showSheet creates the dialog, adds each row
 * through addItem, wires the clicks and sets up the window before showing it. The first two rows
 * dismiss the dialog and report CAMERA or ALBUM to the listener. The third row cancels it, as does
 * a tap outside, so only the cancel listener hears about those.
 */
package com.lanbetra.yyhtml5android.weight.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部选图菜单：拍照(6)、相册(7)、取消
 */
public class ActionSheetPic {
    public static final int CAMERA = 6;
    public static final int ALBUM = 7;

    public static Dialog showSheet(Context context, final OnActionSheetListener.OnActionSheetSelected listener,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android refuses window features requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey root shows through the 1 dp gaps between the white rows as divider lines, and
        // through the wider gap above the cancel row.
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addItem(root, "拍照", dp, 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, unlike cancel, does not fire the cancel listener, so a chosen source is
                // reported only through onClick.
                dialog.dismiss();
                listener.onClick(CAMERA);
            }
        });
        addItem(root, "相册", dp, 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(ALBUM);
            }
        });
        addItem(root, "取消", dp, 8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel runs the OnCancelListener set below, which is the same path a tap outside
                // takes.
                dialog.cancel();
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * Appends a white row 48 dp tall with gapDp of top margin and returns it so the caller can
     * attach a click listener; at density 3 a row is 144 px and the cancel row's 8 dp gap is 24
     * px.
     */
    private static TextView addItem(LinearLayout root, String text, float dp, int gapDp) {
        TextView tv = new TextView(root.getContext());
        tv.setText(text);
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp));
        lp.topMargin = (int) (gapDp * dp);
        root.addView(tv, lp);
        return tv;
    }
}
