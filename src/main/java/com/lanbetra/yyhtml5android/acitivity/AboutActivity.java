/*
 * Shows the about screen with a back button, filling the app-name label from the string resource
 * and the version label with BaseTools' version name for this context.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.util.BaseTools;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the labels are looked up, or findViewById returns null.
        setContentView(R.layout.activity_about);
        setTitle("关于");
        showBackButton(true);
        ((TextView) findViewById(R.id.tv_app_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + BaseTools.getInstance().getVersionName(this));
    }
}
