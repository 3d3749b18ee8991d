/*
 * Shows a rating bar and comment box for one pending trip evaluation and submits them through
 * EvaluateBusiness. The item being rated arrives as a serialized PrepareEvalSubItemModel in the
 * intent; on submit its trip member id and trip id are sent together with the current user's uid,
 * the comment, the rating and the current time. The result comes back asynchronously to mHandler,
 * which refreshes the pending list and closes the screen on success.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.EvaluateBusiness;
import com.lanbetra.yyhtml5android.entity.nmodel.PrepareEvalSubItemModel;
import com.lanbetra.yyhtml5android.fragment.evaluate.PrapareEvaluateFragment;
import com.lanbetra.yyhtml5android.util.BaseTools;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;

public class EvalRecActivity extends BaseActivity implements View.OnClickListener {

	private Button btnsubmit;
	private RatingBarEx ratingBarEx;
	private TextView edtcontent;
	private EvaluateBusiness biz;
	/**
	 * Read from the intent once in initView and used only when submitting.
	 */
	private PrepareEvalSubItemModel model;

	/**
	 * On SUBMIT_SUCESS the open pending-evaluation list is refreshed and the screen closes; SUBMIT_NET
	 * shows 网络不给力, SUBMIT_CODE and SUBMIT_SERVER only show msg.obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EvaluateBusiness.SUBMIT_SUCESS:
				showToast(msg.obj.toString());
				if (PrapareEvaluateFragment.self != null) {
					PrapareEvaluateFragment.self.refresh();
				}
				finish();
				break;
			case EvaluateBusiness.SUBMIT_NET:
				showToast("网络不给力");
				break;
			case EvaluateBusiness.SUBMIT_CODE:
				showToast("" + msg.obj.toString());
				break;
			case EvaluateBusiness.SUBMIT_SERVER:
				showToast(msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_eva_rec);
		this.setTitle("评价");
		this.showBackButton(true);
		initView();
	}

	private void initView() {
		ratingBarEx = (RatingBarEx) this.findViewById(R.id.ratingBar);
		edtcontent = (TextView) this.findViewById(R.id.edtcontent);
		btnsubmit = (Button) this.findViewById(R.id.btnsubmit);
		btnsubmit.setOnClickListener(this);
		ratingBarEx.setClickable(true);
		biz = new EvaluateBusiness();
		model = (PrepareEvalSubItemModel) this.getIntent().getSerializableExtra(
				"PrepareEvalSubItemModel");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnsubmit:
			// Comments of up to 300 characters are sent; 301 or more only show a toast and send
			// nothing.
			if(edtcontent.getText().length()<=300)
			{
				// The rating is sent as text, so a rating of 4.5 goes out as "4.5".
				biz.SubmitCommon(App.getIns().userModel.getUid(), model.getTrip_member_id(),
						model.getTrip_id(), edtcontent.getText().toString(),
						"" + ratingBarEx.getRating(), BaseTools.getTime(),
						mHandler);				
			}
			else
			{
				showToast("字符数大于300");
			}
			
			break;
		default:
			break;
		}
	}
}
