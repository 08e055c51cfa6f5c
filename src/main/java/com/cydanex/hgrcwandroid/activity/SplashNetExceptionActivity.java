/*
 * Shows a network-error screen for the splash flow: the reload button returns RESULT_CODE to
 * SplashActivity, which restarts loading, while the back icon just closes the screen without a
 * result.
 */
package com.cydanex.hgrcwandroid.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cydanex.hgrcwandroid.R;

public class SplashNetExceptionActivity extends BaseActivity {

    public static final int RESULT_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_net_exception);
        initTitleView();
        initView();
    }

    @Override
    protected void initTitleView() {
        ImageView back = (ImageView) findViewById(R.id.imageView_back);
        back.setOnClickListener(view -> finish());
    }

    @Override
    protected void initView() {
        findViewById(R.id.button_reLoad).setOnClickListener(view -> {
            setResult(RESULT_CODE);
            finish();
        });
    }
}
