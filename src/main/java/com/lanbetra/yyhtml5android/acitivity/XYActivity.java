/*
 * Shows the user agreement by loading a page bundled in the app's assets into a WebView, under a
 * fixed title with a back button.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lanbetra.yyhtml5android.R;

public class XYActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        showBackButton(true);
        setTitle("用户协议");
        WebView wv= (WebView) findViewById(R.id.wv_xy);
        // The android_asset scheme reads from the packaged assets, so no network is needed.
        wv.loadUrl("file:///android_asset/sm.html");
    }
}
