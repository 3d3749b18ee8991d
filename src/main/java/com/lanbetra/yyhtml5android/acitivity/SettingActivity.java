/*
 * Settings screen that opens the feedback and about pages, checks for a newer app version,
 * downloads and installs it, and logs the user out. Version checks and downloads go through
 * UpdateBusiness, which answers with messages to mHandler. A CHECK_SUCCESS reply may open a
 * confirm dialog that starts Down, and a SUCCESS message hands the saved file to the system
 * installer. The progress bar is the state shared along this path: shown when the download is
 * confirmed, filled by the listener, and hidden on every result. Logout posts straight to the
 * server with OkHttp and, on success, finishes every activity registered in App's arries list.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.UpdateBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.AppVModel;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.okhttp.OkHttpUtil;
import com.lanbetra.yyhtml5android.okhttp.UIProgressResponseListener;
import com.lanbetra.yyhtml5android.util.BaseTools;
import com.lanbetra.yyhtml5android.util.Logger;
import com.lanbetra.yyhtml5android.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Stays hidden until the user confirms a download; every result message handled in mHandler
	 * except CHECK_SUCCESS hides it again.
	 */
	private 	ProgressBar downloadProgeress;
	
	
	
	private LinearLayout as_rl_logout;
	private RelativeLayout  as_rl_about,as_rl_suggest,as_rl_update;
	
	private UpdateBusiness ub;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitle("设置");
		showBackButton(true);
		initView();
		// Adds this screen to the shared list that logout walks to finish all open activities.
		App.getIns().arries.add(this);
	}
	
	
	private void initView() {
		as_rl_logout = (LinearLayout) findViewById(R.id.as_rl_logout);
		as_rl_about = (RelativeLayout) findViewById(R.id.as_rl_about);
		as_rl_suggest = (RelativeLayout) findViewById(R.id.as_rl_suggest);
		as_rl_update = (RelativeLayout) findViewById(R.id.as_rl_update);
		downloadProgeress = (ProgressBar) findViewById(R.id.down_progress);
		downloadProgeress.setVisibility(View.GONE);
		
		as_rl_logout.setOnClickListener(this);
		as_rl_about.setOnClickListener(this);
		as_rl_suggest.setOnClickListener(this);
		as_rl_update.setOnClickListener(this);
		ub=new UpdateBusiness();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.as_rl_suggest://意见反馈
			startActivity(new Intent(SettingActivity.this,FeedbackActivity.class));//意见反馈
			break;
			
		case R.id.as_rl_update://版本更新
			// Sends the installed version name; mHandler receives the outcome as CHECK_SUCCESS or
			// one of the CHECK_ error cases.
			ub.CheckVersion(BaseTools.getInstance().getVersionName(this), mHandler);	
			break;
			
		case R.id.as_rl_about://关于
			
			startActivity(new Intent(SettingActivity.this,AboutActivity.class));//关于界面
			break;
			
			
		case R.id.as_rl_logout://注销账号
			
			logout();
			
			break;
		default:
			break;
		}
	}
	
	
	
	

	
	private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			
			// FAIL_NET has no break and falls through into CHECK_NET, so both network failures
			// show the same toast.
			case UpdateBusiness.FAIL_NET:
				
			case UpdateBusiness.CHECK_NET:
				//网络不给力
				downloadProgeress.setVisibility(View.GONE);
				showToast("网络不给力");
				break;

			case UpdateBusiness.SUCCESS:
				//新版本下载升级
				downloadProgeress.setVisibility(View.GONE);
				showToast(msg.obj + "");
				
				//安装下载文件
				installApk(ContantsUrl.SD_APK+"yueyuehui.apk");
				// The path is built here rather than taken from the message, so it has to agree
				// with where the downloaded file is written.
				break;
			// FAIL_CODE falls through to the check error cases; all of them show the text carried
			// in msg.obj.
			case UpdateBusiness.FAIL_CODE:
				
			case UpdateBusiness.CHECK_SERVER:
			case UpdateBusiness.CHECK_CODE:
				
				downloadProgeress.setVisibility(View.GONE);
				showToast(msg.obj + "");
				break;
				
			case UpdateBusiness.CHECK_SUCCESS:
				 final 	AppVModel appVModel = (AppVModel) msg.obj;
				
				// Only a value of "-1" opens the update dialog; any other value is reported as
				// already being the latest version.
				if(appVModel.getData().getValue().equals("-1"))
				{
					//检测到更新
					new AlertDialog.Builder(SettingActivity.this)
					.setTitle("版本更新")
					.setMessage("检测到新版本是否更新？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							downloadProgeress.setVisibility(View.VISIBLE);
							// The version field of the reply is what Down receives as the download
							// address.
							Down(appVModel.getData().getVersion());
						}
					})
					.setNegativeButton("否", null)
					.show();
				}else{
					
					//当前已经是最新版本
					showToast("当前已经是最新版本");
				}
				
				
				break ;
			}
			return false;
		}
	});
	
	/**
	 * Builds a progress listener and passes it with mHandler to DownApk, so progress fills the bar
	 * while the outcome reaches the same result switch.
	 */
	private void Down(String downLoadUlr) {
		
		   	UIProgressResponseListener uiProgressResponseListener = new UIProgressResponseListener() {
	            @Override
	            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
	                Logger.LOGD("TAG","bytesRead:" + bytesRead);
	                Logger.LOGD("TAG","contentLength:" + contentLength);
	                Logger.LOGD("TAG", "done:" + done);
	                // A positive length is required before dividing, which rules out division by
	                // zero and negative lengths. Multiplying by 100 first keeps integer precision,
	                // e.g. 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
	                if (contentLength > 0) {
	                    //长度未知的情况下回返回-1
	                    Logger.LOGD("TAG","" + (100 * bytesRead) / contentLength + "% done");
	                    // The arithmetic stays in long until the final cast, so 100 * bytesRead
	                    // cannot overflow an int for large files.
	                    downloadProgeress.setProgress((int) ((100 * bytesRead) / contentLength));
	                }
	                Logger.LOGD("TAG", "================================");
	              
	            }
	        };
	   
	        ub.DownApk(downLoadUlr,uiProgressResponseListener,mHandler );
	}

	
	/**
	 * ACTION_VIEW with the APK MIME type lets the system package installer open the file.
	 */
	protected void  installApk(String apkPath){
		 File apkfile = new File(apkPath);

         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW);
         intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");
         startActivity(intent);          
	}
	
	/**
	 * 注销用户登录
	 */
	private void logout(){
		OkHttpUtil.post(ContantsUrl.URL_LOGOUT, new okhttp3.Callback() {
			
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// Only HTTP 200 is parsed; the whole body is read into a string, then turned into
				// a CommonResult.
				if (response.code()  == 200) {
					final String result = response.body().string(); 
					
					JSONObject object = JSONObject.parseObject(result);
					CommonResult commonResult = JSONObject.toJavaObject(object, CommonResult.class);
					// A result code of "1" is the only case that logs out; any other code leaves
					// the session and screens unchanged.
					if (commonResult.getCode().equals("1")) {
						//logout
						if (App.getIns().arries.size()>0) {
							for(Activity act:App.getIns().arries){
								if (act != null) 
									act.finish();
							}
							// Drops the in-memory user and the static self references so nothing
							// keeps pointing at the finished instances.
							App.getIns().userModel = null;
							HomeActivity.self=null;
							HomeFragment.self = null;
							//清除username password
							SharedPreferencesUtil.savePreferences(context, "username", "username", "");
							SharedPreferencesUtil.savePreferences(context, "pwd", "pwd", "");
							// Every registered activity, this one included, has just been
							// finished, so the new HomeActivity becomes the screen the user
							// returns to.
							Intent intent = new Intent(SettingActivity.this,
									HomeActivity.class);
							startActivity(intent);
						}
					}
				}else{
					// The status code is still read after close, since it comes from the response
					// line and not from the body.
					response.close();
					final int code = response.code();
					// OkHttp answers on its own thread, and a toast needs the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("错误代码"+code+";退出失败");
						}
					});
				}
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				// Any transport failure ends here with a generic toast, and no login state is
				// cleared.
				runOnUiThread(new Runnable() {
					public void run() {
						showToast("退出失败；请检查网络！");
					}
				});
			}
		});
	}
}
