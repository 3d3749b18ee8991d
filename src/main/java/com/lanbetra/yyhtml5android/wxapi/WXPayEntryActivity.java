/*
 * Activity that receives WeChat pay results, shows success or failure with an icon and text, and
 * after a successful payment makes its button open a RongIM private chat. onCreate binds the views
 * before handing the launching intent to the WeChat API, which calls back onResp; onNewIntent does
 * the same for a reused instance. onResp sets issuccess, which the click listener reads later, and
 * on success asks HomeFragment.self to refresh.
 */
package com.lanbetra.yyhtml5android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
    private ImageView imgicon;
	private TextView txtmsg;
	private Button btnok;
	/**
	 * Only onResp sets this, and only errCode 0 makes it true, so otherwise the button just closes
	 * the activity.
	 */
	private boolean issuccess = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.pay_result);
		
		imgicon = (ImageView) findViewById(R.id.imgicon);
		txtmsg = (TextView) findViewById(R.id.txtmsg);
		btnok = (Button) findViewById(R.id.btnback);
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The views are bound before this call because handleIntent may call onResp, which writes
        // to imgicon and txtmsg.
        api.handleIntent(getIntent(), this);
        
        btnok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(issuccess){
					//启动私聊
					if (RongIM.getInstance() != null)
					{
						RongIM.getInstance().startPrivateChat(WXPayEntryActivity.this, App.getIns().tsm.getMobile(),App.getIns().tsm.getNickname());
						RongIM.getInstance().refreshUserInfoCache(new UserInfo(App.getIns().tsm.getMobile(), App.getIns().tsm.getNickname(), Uri.parse(ContantsUrl.BASE_URL_1 + App.getIns().tsm.getHeadpicPath())));
					}
				}
				
				// Runs in every case, after any chat launch.
				WXPayEntryActivity.this.finish();
			}
		});
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() matching the latest delivery before it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests are ignored; only responses change the screen.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: response to a WeChat pay request
		if(resp.getType() == 5){
			
			// On errCode 0 the home fragment is refreshed if one exists, then success is shown.
			if(resp.errCode == 0){//成功
				if(HomeFragment.self != null){
					HomeFragment.self.refreshData();
				}
				
				imgicon.setImageResource(R.drawable.ug);
				txtmsg.setText("支付成功");
				issuccess = true;
			}
			else if(resp.errCode == -1){//错误
				imgicon.setImageResource(R.drawable.ud);
				txtmsg.setText("支付失败");
				issuccess = false;
			}
			else{//取消
				imgicon.setImageResource(R.drawable.ud);
				txtmsg.setText("支付失败,已取消支付");
				issuccess = false;
			}
		}
	}
}
