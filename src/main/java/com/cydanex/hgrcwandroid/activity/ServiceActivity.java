/*
 * Displays one text screen whose toolbar title and body both come from the launching intent's
 * extras. onCreate sets a white status bar with dark icons and applies the title, then calls
 * initView to fill the body as HTML or as plain text.
 */
package com.cydanex.hgrcwandroid.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.jaeger.library.StatusBarUtil;

/**
 * Shows an agreement or policy text: extras "title" (toolbar) and "content" (HTML or plain text).
 */
public class ServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        String title = getIntent().getStringExtra("title");
        // A missing title extra becomes an empty title instead of null.
        setTitle(title == null ? "" : title);
        canBack();
        initView();
    }

    @Override
    protected void initView() {
        TextView contentTv = findViewById(R.id.tv_content);
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            contentTv.setText("");
        } else if (content.contains("<")) {
            contentTv.setText(Html.fromHtml(content));
        } else {
            contentTv.setText(content);
        }
    }
}
