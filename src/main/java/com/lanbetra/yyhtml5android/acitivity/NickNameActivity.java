/*
 * Edits the nickname. The field is pre-filled from the "phone" intent extra. OK writes the text
 * into App's personModel data and asks the open EditPersonInfoActivity to save it, then closes;
 * cancel just closes.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.weight.ClearEditText;

/**
 * 修改昵称
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener {
    private Button btncancel, btnok;
    private ClearEditText filter_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modfy);
        setTitle("编辑昵称");
        initView();
        addListener();
    }

    /**
     * 加载页面控件
     */
    private void initView() {
        btncancel = (Button) findViewById(R.id.btncancel);
        btnok = (Button) findViewById(R.id.btnok);
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        // The initial text comes from the extra named "phone".
        filter_edit.setText(getIntent().getStringExtra("phone"));

    }

    /**
     * 控件添加事件
     */
    private void addListener() {
        btnok.setOnClickListener(this);
        btncancel.setOnClickListener(this);
    }

    /**
     * 按钮控件事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncancel:
                finish();
                break;
            case R.id.btnok:
                // The model is changed and saved only when EditPersonInfoActivity.self is set;
                // otherwise OK just closes and nothing is stored.
                if (EditPersonInfoActivity.self != null) {
                    App.getIns().personModel.getData().setNickname(filter_edit.getText().toString());
                    EditPersonInfoActivity.self.savePersonInfo(App.getIns().personModel.getData());
                }
                finish();
                break;
        }
    }
}
