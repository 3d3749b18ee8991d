/*
 * Shows a payment dialog with an amount, two image-button toggles for choosing a payment type, a
 * close button and a confirm button. newIns stores the amount under "value", onCreate reads it
 * back, and onCreateView displays it and marks both toggles unselected. Each toggle's tag holds
 * the drawable id it is showing, and onClick reads and rewrites these tags so that at most one
 * toggle is selected. Confirm reports a PayEnum value to the listener given through
 * setPayClickListener.
 */
package com.lanbetra.yyhtml5android.fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.entity.cusenum.PayEnum;

public class LoadPayDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button btnclose, btnokzf;
    private String price;
    private TextView tvprice;
    private ImageButton iv_check, iv_checkw;
    /**
     * Set by newIns to the most recently created instance.
     */
    private static LoadPayDialogFragment lastInstance;
    private PayClickListener listener;

    public interface PayClickListener {
        void onClickPay(String paytype);
    }

    public void setPayClickListener(PayClickListener listener) {
        this.listener = listener;
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment; price stays
     * empty until onCreate reads the arguments.
     */
    public LoadPayDialogFragment() {
        // Empty constructor required for DialogFragment
        price = "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle resBundle = getArguments();
        // Requires arguments set as newIns does; without them getArguments returns null and this
        // line throws.
        price = resBundle.getString("value");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_load_pay, container, false);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        btnclose = (Button) view.findViewById(R.id.btnclose);
        btnokzf = (Button) view.findViewById(R.id.btnokzf);
        iv_check = (ImageButton) view.findViewById(R.id.iv_check);
        iv_checkw = (ImageButton) view.findViewById(R.id.iv_checkw);
        tvprice = (TextView) view.findViewById(R.id.tvprice);
        // For an amount of "12.50" the label reads "¥12.50".
        tvprice.setText("¥" + price);
        // The tags must be set before any click, because getDrawableId unboxes them and a missing
        // tag would fail there.
        iv_check.setTag(R.drawable.weixuanzhong);
        iv_checkw.setTag(R.drawable.weixuanzhong);
        iv_check.setOnClickListener(this);
        iv_checkw.setOnClickListener(this);
        btnclose.setOnClickListener(this);
        btnokzf.setOnClickListener(this);
        return view;
    }


    private int getDrawableId(ImageButton imgbtn) {
        // Returns the drawable id last stored in the tag, which is kept in step with the
        // background set alongside it.
        return (int) imgbtn.getTag();
    }

    /**
     * Clears both toggles, in background and tag, before one is selected.
     */
    private void restbutton() {
        iv_check.setBackgroundResource(R.drawable.weixuanzhong);
        iv_check.setTag(R.drawable.weixuanzhong);
        iv_checkw.setBackgroundResource(R.drawable.weixuanzhong);
        iv_checkw.setTag(R.drawable.weixuanzhong);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A dim amount of zero keeps the screen behind the dialog undimmed; this runs in onStart,
        // after the dialog's window exists.
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    public static LoadPayDialogFragment newIns(String amount) {
        lastInstance = new LoadPayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("value", amount);
        lastInstance.setArguments(bundle);
        return lastInstance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnclose:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_check:
                restbutton();
                // Since restbutton has just reset the tag, this reads weixuanzhong, so the else
                // branch runs and this toggle ends selected while the other is cleared.
                if (getDrawableId(iv_check) == R.drawable.xuanzhong) {
                    iv_check.setBackgroundResource(R.drawable.weixuanzhong);
                    iv_check.setTag(R.drawable.weixuanzhong);
                } else {
                    iv_check.setBackgroundResource(R.drawable.xuanzhong);
                    iv_check.setTag(R.drawable.xuanzhong);
                }
                break;
            case R.id.iv_checkw:
                restbutton();
                if (getDrawableId(iv_checkw) == R.drawable.xuanzhong) {
                    iv_checkw.setBackgroundResource(R.drawable.weixuanzhong);
                    iv_checkw.setTag(R.drawable.weixuanzhong);
                } else {
                    iv_checkw.setBackgroundResource(R.drawable.xuanzhong);
                    iv_checkw.setTag(R.drawable.xuanzhong);
                }
                break;
            case R.id.btnokzf:
                // The listener must be set before confirm is pressed. iv_check is tested first and
                // maps to alipay, iv_checkw to wxpay, and with neither selected nopay is sent.
                if (getDrawableId(iv_check) == R.drawable.xuanzhong) {
                    listener.onClickPay(PayEnum.alipay.getValue());//支付宝支付
                } else if (getDrawableId(iv_checkw) == R.drawable.xuanzhong) {
                    listener.onClickPay(PayEnum.wxpay.getValue());//微信支付
                } else {
                    listener.onClickPay(PayEnum.nopay.getValue());
                }
                break;
            default:
                break;
        }
    }
}
