/*
 * Checks whether a user is stored in App.getIns().userModel; if none is, it starts LoginActivity
 * from the supplied context and returns false so the caller can stop.
 */
package com.lanbetra.yyhtml5android.business;

import android.content.Context;
import android.content.Intent;

import com.lanbetra.yyhtml5android.acitivity.LoginActivity;
import com.lanbetra.yyhtml5android.app.App;

public class LoginForCheckBusiness {

	private Context mcontext;

	public LoginForCheckBusiness(Context context) {
		mcontext = context;
	}

	public boolean CheckisLogin() {
		if (App.getIns().userModel != null){
			return true;
		}
		else {
			Intent intent = new Intent(mcontext, LoginActivity.class);
			mcontext.startActivity(intent);
			return false;
		}
	}
}
