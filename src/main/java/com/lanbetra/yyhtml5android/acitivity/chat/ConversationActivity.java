/*
 * Opens a conversation screen whose title is read from the launching intent's data URI.
 */
package com.lanbetra.yyhtml5android.acitivity.chat;

import android.os.Bundle;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.BaseActivity;

public class ConversationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        // The intent must carry a data URI; a missing "title" parameter gives a null title.
        setTitle(getIntent().getData().getQueryParameter("title"));
        showBackButton(true);
    }
}
