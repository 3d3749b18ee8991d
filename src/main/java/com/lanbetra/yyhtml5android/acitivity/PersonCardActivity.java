/*
 * Edits the ID card value. The field is pre-filled from the "person" intent extra. OK stores the
 * text with setId_card in App's personModel data and asks the open EditPersonInfoActivity to save
 * it, then closes; cancel only closes.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.weight.ClearEditText;

public class PersonCardActivity extends BaseActivity implements View.OnClickListener {
    private Button btncancel, btnok;
    private ClearEditText filter_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_modfy);
        setTitle("编辑身份");
        initView();
        addListener();
    }

    private void initView() {
        btncancel = (Button) findViewById(R.id.btncancel);
        btnok = (Button) findViewById(R.id.btnok);
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        // The initial text comes from the extra named "person".
        filter_edit.setText(getIntent().getStringExtra("person"));

    }

    private void addListener() {
        btnok.setOnClickListener(this);
        btncancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncancel:
                finish();
                break;
            case R.id.btnok:
                // Without an open EditPersonInfoActivity, OK closes the screen and leaves the
                // model unchanged.
                if (EditPersonInfoActivity.self != null) {
                    App.getIns().personModel.getData().setId_card(filter_edit.getText().toString());
                    EditPersonInfoActivity.self.savePersonInfo(App.getIns().personModel.getData());
                }
                finish();
                break;
        }
    }
}
