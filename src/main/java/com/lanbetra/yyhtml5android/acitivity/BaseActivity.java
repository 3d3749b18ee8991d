/*
 * Base screen that other activities extend: it caches the application object and a context in
 * onCreate, and gives subclasses helpers for runtime permissions, a non-cancelable loading dialog,
 * the header title and back button, and short toasts. Subclasses must call super.onCreate before
 * using app, context or showToast, because both fields are only assigned there.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.fragment.LoadingFragment;

public class BaseActivity extends FragmentActivity {

	/**
	 * Assigned in onCreate to this activity; it stays null before then.
	 */
	public Context context;
	public App app;  //全局对象
	private LoadingFragment loading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		context = this;

	}


	/**
	 * Fragment tag under which the loading dialog is added.
	 */
	private static final String TAG = "f5";

	/**
	 * Request code passed with every permission request made by showPermissionDialog.
	 */
	public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

	/**
	 * 检测权限
	 */
	public static boolean checkPermission(Activity activity,String permession)
	{
		// Below API 23, permissions are granted at install time, so the method returns true
		// without asking the system.
		if (Build.VERSION.SDK_INT >= 23) {
			int permissionState = ActivityCompat.checkSelfPermission(activity,
					permession);
			if (permissionState != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void showPermissionDialog(Activity activity,String permession){

		// Either way the same single permission is requested with code 100, and the user's answer
		// arrives in the activity's permission-result callback.
		if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permession)) {
			ActivityCompat.requestPermissions(activity,
					new String[] { permession }, REQUEST_CODE_ASK_PERMISSIONS);

		}else{
			ActivityCompat.requestPermissions(activity,
					new String[] { permession }, REQUEST_CODE_ASK_PERMISSIONS);

		}
	}
	public void showDialog()
	{
		// Runs queued transactions first so that isAdded reflects earlier commits and a second
		// call does not add the dialog twice.
		getFragmentManager().executePendingTransactions();
		if(!LoadingFragment.newIns().isAdded())
		{
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// The user cannot dismiss it with back or an outside tap; it closes only through
			// DialogDismiss.
			LoadingFragment.newIns().setCancelable(false);
			ft.add(LoadingFragment.newIns(), TAG);
			ft.commitAllowingStateLoss();
			ft.show(LoadingFragment.newIns());
		}
	}
	
	public void DialogDismiss()
	{
		// Uses state-loss dismissal so it does not throw when called after the activity has saved
		// its state.
		LoadingFragment.newIns().dismissAllowingStateLoss();
	}

	/**
	 * Takes a String, so calls with a String argument bind here rather than to Activity.setTitle.
	 * It writes into the layout's tv_title inside ll_layout, and silently does nothing if either
	 * view is absent.
	 */
	public final void setTitle(String title){
		RelativeLayout ll_layout = (RelativeLayout)findViewById(R.id.ll_layout);
		if(ll_layout != null){
			TextView tv_title = (TextView) ll_layout.findViewById(R.id.tv_title);
			if(tv_title != null){
				tv_title.setText(title);
			}
		}
	}
	public final void showBackButton(boolean needShow){
		// False only skips the setup; it never hides a button that is already visible.
		if(!needShow)return;
		RelativeLayout ll_layout = (RelativeLayout)findViewById(R.id.ll_layout);
		if(ll_layout == null)return;
		LinearLayout ll_back = (LinearLayout) ll_layout.findViewById(R.id.ll_back);
		// Looked up in the whole activity rather than inside ll_layout, but only reached when
		// ll_layout exists.
		Button backButton = (Button) findViewById(R.id.backButton);
		if(ll_back == null && backButton == null)return;
		// Each view that exists is shown and closes the screen on tap.
		if(backButton != null){
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if(ll_back != null){
			ll_back.setVisibility(View.VISIBLE);
			ll_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}


	
	//自定义TOAST
	public void showToast(String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	public void showToast(String content,int TIME){
		Toast.makeText(context, content, TIME).show();
	}


}
