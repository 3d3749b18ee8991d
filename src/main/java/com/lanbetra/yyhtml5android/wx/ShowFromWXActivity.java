/*
 * Activity that shows a message passed in through intent extras on the show_from_wx layout.
 * onCreate inflates the layout first, then initView reads the extras and binds the views.
 */
package com.lanbetra.yyhtml5android.wx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;

public class ShowFromWXActivity extends Activity{
	
	private ImageView imgicon;
	private TextView txtmsg;
	private Button btnok;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_from_wx);
        initView();
    }
	
	private void initView(){
		// getStringExtra returns null for an absent key, and setText(null) then shows empty text.
		String title = getIntent().getStringExtra("showmsg_title");
		String message = getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = getIntent().getByteArrayExtra("showmsg_thumb_data");

		
		// findViewById only finds these views after setContentView, so initView must run after it
		// in onCreate.
		imgicon = (ImageView) findViewById(R.id.imgicon);
		txtmsg = (TextView) findViewById(R.id.txtmsg);
		txtmsg.setText(message);
		btnok = (Button) findViewById(R.id.btnok);
		
		if (thumbData != null && thumbData.length > 0) {

		}
	}
}
