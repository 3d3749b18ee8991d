/*
 * Lets the user type feedback of at most num characters, shows how many remain, and sends it
 * through FeedbackBusiness. A click on the header button or its layout checks that the text is not
 * empty, shows a dialog, disables the button and passes the text along with mHandler. The result
 * comes back to mHandler as a Message, which undoes the busy state and shows a toast chosen by its
 * code. The TextWatcher keeps the counter in hasnumTV in step with the text and takes back a
 * character typed past the limit.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.business.FeedbackBusiness;

/**
 * 意见反馈界面
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private Button Onebutton;
    private RelativeLayout rightOneLayout;
    private EditText contentET;
    private TextView hasnumTV;
    private FeedbackBusiness biz;
    /**
     * Character limit. The counter starts at this value and afterTextChanged shows num minus the
     * current length, so 135 typed characters show 5.
     */
    int num = 140;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissing the dialog and re-enabling the button come before the switch, so every
            // result code, including unknown ones, undoes what onClick set up.
            DialogDismiss();
            Onebutton.setEnabled(true);
            switch (msg.what) {
                case FeedbackBusiness.FAIL_NET:
                    showToast("网络不给力");
                    break;
                case FeedbackBusiness.FAIL_SERVER:
                case FeedbackBusiness.FAIL_CODE:
                    // Server and code failures show the text carried in msg.obj; concatenating
                    // with "" turns a null obj into the text "null".
                    showToast(msg.obj + "");
                    break;
                case FeedbackBusiness.SUCCESS:
                    showToast("意见反馈完成", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        showBackButton(true);
        initView();
    }

    /**
     * 加载页面控件
     */
    private void initView() {
        Onebutton = (Button) findViewById(R.id.OneButton);
        Onebutton.setVisibility(View.VISIBLE);
        Onebutton.setText("发送");
        Onebutton.setTextColor(Color.parseColor("#FFFFFF"));
        Onebutton.setOnClickListener(this);
        rightOneLayout = (RelativeLayout) findViewById(R.id.rightOneLayout);
        rightOneLayout.setOnClickListener(this);
        hasnumTV = (TextView) findViewById(R.id.af_tv_number);
        hasnumTV.setText(num + "");
        biz = new FeedbackBusiness();
        contentET = (EditText) findViewById(R.id.af_et_feedback);
        contentET.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the text after the change so afterTextChanged can compare its length with
                // num.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = num - s.length();
                hasnumTV.setText(number + "");
                selectionStart = contentET.getSelectionStart();
                selectionEnd = contentET.getSelectionEnd();

                // Over the limit, the character just before the cursor is removed, the text is
                // reset and the cursor goes back one place. For example, with 141 characters and
                // the cursor at 141, the range 140..141 is deleted and the cursor is set to 140;
                // setText runs the watcher again, which recounts to 0.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    contentET.setText(s);
                    contentET.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightOneLayout:
            case R.id.OneButton:
                // The check uses the untrimmed text, so input made only of spaces is still sent.
                if (TextUtils.isEmpty(contentET.getText().toString())) {
                    showToast("请输入您的反馈信息！");
                    return;
                }
                showDialog();
                // Disabled until mHandler gets a result, so the button cannot start a second send
                // meanwhile.
                Onebutton.setEnabled(false);
                biz.sendFeedback(contentET.getText().toString(), mHandler);
                break;
            default:
                break;
        }
    }
}
