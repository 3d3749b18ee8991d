/*
 * Shows the wallet summary. initView fetches the user's details behind a progress dialog, and
 * mHandler turns the result into one HTML line with the total, the gift balance and the
 * withdrawable cash. Every handled result dismisses the dialog. The main button opens the
 * withdrawal form, and the title-bar button and its layout both open WithDrawalsActivity.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonModel;

public class WalletActivity extends BaseActivity implements View.OnClickListener{

    private PersonBusiness pb;
    private TextView tvvalue;
    private Button Onebutton;
    private Button btnsqtx;
    private RelativeLayout rightOneLayout;

    /**
     * Created with no looper argument during construction, so it handles results on the thread
     * that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PersonBusiness.PERSON_SUCCESS:
                    DialogDismiss();
                    PersonModel personModel = (PersonModel)msg.obj;
                    // balance is used as already in yuan, while wallet_money is divided by 100 as
                    // fen. With balance 20 and wallet_money 12345, money is 123.45, the total
                    // shows (int)143.45 = 143, the gift shows 20 and the withdrawable amount shows
                    // 123.
                    double balance = personModel.getData().getBalance();
                    double money = personModel.getData().getWallet_money() / 100.0;

                    // Each (int) cast drops the fractional part of the amount shown.
                    String prices = "共有<font color='red'>¥" + (int)(money+balance) + "</font>元，" +
                            "其中系统赠送<font color='red'>¥"+(int)balance+"</font>元，只可今日使用，不能提现。"+
                            "可提现现金<font color='red'>¥" + (int)money + "</font>元，能随时使用。";
                    tvvalue.setText(Html.fromHtml(prices));
                    tvvalue.setMovementMethod(LinkMovementMethod.getInstance());

                    break;
                case PersonBusiness.PERSON_ERROR_CODE:
                case PersonBusiness.PERSON_ERROE_SERVER:
                    DialogDismiss();
                    showToast(""+msg.obj);
                    break;
                case PersonBusiness.PERSON_ERROR_NET:
                    DialogDismiss();
                    showToast("网络不给力！");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallect);
        setTitle("钱包");
        showBackButton(true);
        initView();
    }

    private void initView(){
        btnsqtx = (Button)findViewById(R.id.btnsqtx);
        tvvalue = (TextView)findViewById(R.id.tvalue);
        btnsqtx.setOnClickListener(this);

        Onebutton = (Button)findViewById(R.id.OneButton);
        // The shared title-bar button is shown and relabelled here. It and its enclosing layout
        // lead to the same screen.
        Onebutton.setVisibility(View.VISIBLE);
        Onebutton.setText("明细");
        Onebutton.setTextColor(Color.parseColor("#FFFFFF"));
        Onebutton.setOnClickListener(this);

        rightOneLayout = (RelativeLayout)findViewById(R.id.rightOneLayout);
        rightOneLayout.setOnClickListener(this);

        // The dialog is dismissed in each handled result branch of mHandler.
        showDialog();
        pb = new PersonBusiness();
        // Requests the logged-in user's details using the uid from the shared user model.
        pb.getUserDetail(App.getIns().userModel.getUid(),mHandler);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnsqtx: //申请提现
                // The withdrawal form reads its balance from App.getIns().userModel, not from the
                // value fetched on this screen.
                Intent walletintent = new Intent(WalletActivity.this,WallectCashActivity.class);
                startActivity(walletintent);
                break;
            case R.id.OneButton: //明细
            case R.id.rightOneLayout:
                Intent wintent = new Intent(WalletActivity.this,WithDrawalsActivity.class);
                startActivity(wintent);
                break;
        }
    }
}
