/*
 * Launches the system camera so that it writes the captured photo to a file the caller picks, or
 * shows a toast when external storage is missing.
 */
package com.lanbetra.yyhtml5android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class PhotoUtils {

	private static PhotoUtils instance;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static PhotoUtils getInstance() {
		if (instance == null) {
			instance = new PhotoUtils();
		}
		return instance;
	}

	/**
	 * The context must be an Activity, because the cast below uses it to start the camera, and the
	 * result comes back under reqcode.
	 */
	public  void takePhoto(Context context, String photoSavePath,int reqcode) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 下面这句指定调用相机拍照后的照片存储的路径
			Uri photoUri = Uri.fromFile(new File(photoSavePath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			((Activity)context).startActivityForResult(intent, reqcode);
		} else {
			Toast.makeText(context, "内存卡不存在,操作无法完成", Toast.LENGTH_LONG).show();
		}
	}

}
