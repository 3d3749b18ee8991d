/*
 * Builds a dialog whose layout is assembled in code rather than inflated: an optional title, an
 * optional message and up to two equal-width buttons on a white rounded panel. Builder collects
 * the texts and listeners. create then builds the views and wires each button either to its
 * listener or to a plain dismiss.
 */
package com.lanbetra.yyhtml5android.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义提示对话框：标题、内容、确定/取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder so calls can be chained; nothing is built until create.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Has to be called before setContentView, which Android requires for
            // requestWindowFeature.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts dp sizes to pixels; at density 2, for example, pad is 32px and the corner
            // radius 16px.
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * dp);
            root.setBackgroundDrawable(bg);
            // A null title or message leaves that view out entirely, rather than showing an empty
            // line.
            if (title != null) {
                TextView tv = new TextView(context);
                tv.setText(title);
                tv.setTextSize(18);
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.CENTER);
                root.addView(tv);
            }
            if (message != null) {
                TextView tv = new TextView(context);
                tv.setText(message);
                tv.setTextSize(15);
                tv.setTextColor(Color.DKGRAY);
                tv.setPadding(0, pad, 0, pad);
                root.addView(tv);
            }
            // The button row is added even when both button texts are null, in which case it stays
            // empty.
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            // Positive is added first, so it sits on the left.
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            // A transparent window background lets only the rounded white panel show, not the
            // default rectangular frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means no button for that slot.
            if (text == null) {
                return;
            }
            Button b = new Button(context);
            b.setText(text);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set the dialog stays open unless the listener dismisses
                    // it; without a listener the click only closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 gives each button an equal share of the row.
            parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
