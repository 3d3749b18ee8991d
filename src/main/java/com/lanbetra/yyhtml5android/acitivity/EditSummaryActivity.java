/*
 * Lets the user edit one text field of the shared person profile, picked by the intent extra
 * "type" ("1" to "6"), with text prefilled from the extra "content" and a live counter of
 * characters left out of 300. The title and, on confirm, the profile setter are both chosen from
 * the same type value, so the two if chains must stay in step. Confirming writes the text into
 * App.getIns().personModel's data and asks the open EditPersonInfoActivity to save it; cancel just
 * closes the screen.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;

public class EditSummaryActivity extends BaseActivity implements View.OnClickListener {

	private EditText edtcontent;
	private Button btnok;
	private Button btncancel;
	private TextView hasnumTV;// 剩余可输入的字数
	private TextView txttitle;

	/**
	 * Character limit used both for the remaining-count label and for trimming input in the text
	 * watcher.
	 */
	int num = 300;
	/**
	 * Overwritten from the intent in initView before any click can read it.
	 */
	String type = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_summary);
		initView();
		addListener();
	}

	private void initView() {
		btncancel = (Button) findViewById(R.id.btncancel);
		btnok = (Button) findViewById(R.id.btnok);
		edtcontent = (EditText) this.findViewById(R.id.edtcontent);
		hasnumTV = (TextView) this.findViewById(R.id.af_tv_number);
		txttitle = (TextView) this.findViewById(R.id.txttitle);
		// 判断编辑类型
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			txttitle.setText("编辑简介");
		} else if (type.equals("2")) {
			txttitle.setText("编辑体重");
		} else if (type.equals("3")) {
			txttitle.setText("编辑身高");
		} else if (type.equals("4")) {
			txttitle.setText("编辑微信号");
		} else if (type.equals("5")) {
			txttitle.setText("编辑QQ");
		} else if (type.equals("6")) {
			txttitle.setText("编辑年龄");
		}

		edtcontent.setText(getIntent().getStringExtra("content"));
		// With prefilled text of 20 characters the label shows 280; with empty content the label
		// keeps its layout text.
		if (!edtcontent.getText().toString().equals("")) {
			hasnumTV.setText(num - edtcontent.getText().length() + "");
		}

		edtcontent.addTextChangedListener(new TextWatcher() {

			// Set in onTextChanged, which runs before afterTextChanged reads its length.
			private CharSequence temp;// 变化后的文本
			private int selectionStart;// 光标开始位置
			private int selectionEnd;// 光标结束位置

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Computed before trimming, so typing a 301st character briefly shows -1; the
				// setText below fires this watcher again with 300 characters, which shows 0 and
				// ends the trimming.
				int number = num - s.length();
				hasnumTV.setText(number + "");
				selectionStart = edtcontent.getSelectionStart();
				selectionEnd = edtcontent.getSelectionEnd();

				// Over the limit, removes the character just before the cursor and puts the cursor
				// where that character was.
				if (temp.length() > num) {
					// With the cursor at 150 after typing, this removes the character at index 149
					// and the cursor is put back at 149.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					edtcontent.setText(s);
					edtcontent.setSelection(tempSelection);
				}

			}

		});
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
			// Without an open profile screen nothing is saved, but the activity still closes.
			if (EditPersonInfoActivity.self != null) {
				
				if(type.equals("1"))
				{
					App.getIns().personModel.getData().setPersonal_desc(
							edtcontent.getText().toString());
				}else if(type.equals("2"))
				{
					App.getIns().personModel.getData().setWeight(edtcontent.getText().toString());					
				}else if(type.equals("3"))
				{
					App.getIns().personModel.getData().setHeight(edtcontent.getText().toString());					
				}else if(type.equals("4"))
				{
					App.getIns().personModel.getData().setWechat(edtcontent.getText().toString());					
				}else if(type.equals("5"))
				{
					App.getIns().personModel.getData().setQq(edtcontent.getText().toString());					
				}else if(type.equals("6"))
				{
					App.getIns().personModel.getData().setAge(edtcontent.getText().toString());					
				}
				// Receives the whole shared profile object, including any fields set by earlier
				// edits, not just the one changed here.
				EditPersonInfoActivity.self.savePersonInfo(App.getIns().personModel.getData());
			}
			finish();
			break;
		default:
			break;
		}
	}

}
