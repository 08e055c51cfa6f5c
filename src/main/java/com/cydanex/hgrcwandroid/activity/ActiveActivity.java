/*
 * Shows a web page passed in the launching intent and, when the user leaves it, asks
 * LaunchPresenter to load version data and routes to the next screen from its callbacks. The back
 * arrow and the system back key both go through loadMainData, which shows the progress dialog.
 * Each handled presenter result hides that dialog, and every callback that navigates also finishes
 * this activity so it does not stay on the back stack.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.AdsModel;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.presenter.LaunchPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;

public class ActiveActivity extends BaseActivity implements LaunchPresenter.ILaunchView{
    WebView webView;
    LaunchPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        mPresenter = new LaunchPresenter(this);
        initView();

        Intent intent  = getIntent();
        // Nothing is loaded when the extra is missing or empty, which leaves a blank page.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("url"))){
            webView.loadUrl(intent.getStringExtra("url"));
        }
    }

    @Override
    protected void initView() {
        ImageView imageView = findViewById(R.id.imageView_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMainData();
            }
        });

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());//该方法使点击链接后不使用其他的浏览器打开。
        //如果不设置WebViewClient,请求会跳转系统浏览器。
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置webView能执行javascript脚本。
    }
    class MyWebViewClient extends WebViewClient {
        /**
         * Returning true tells the WebView that this client handled the navigation itself by
         * loading the url in the same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url); //复写WebViewClient类的shouldOverrideUrlLoading方法
            return true;
        }
    }

    //加载首页数据
    protected void loadMainData() {
        showProgressDialog();
        mPresenter.loadVersionData();
    }
    //屏蔽返回
    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; it triggers the same load as the back arrow, and
        // the screen is left only from a presenter callback.
        loadMainData();
    }

    @Override
    public void loadSuccess() {
        hideProgressDialog();
        LoginActivity.show(this);
        finish();
    }

    @Override
    public void reloadSuccess(LoginUser loginUser) {
        hideProgressDialog();
        // The checks run in order: usertype 10 first, then getNone, then getCompanyNone. For
        // example, a user of type 3 with getNone "1" and getCompanyNone "1" opens
        // PeopleInfoEditActivity with type "7000" and never reaches the company editor.
        if (10 == loginUser.getUsertype()) {
            ChooseIdentityActivity.show(this);
            finish();
        } else {

            if ("1".equals(loginUser.getNone())) {
                Intent intent = new Intent(this, PeopleInfoEditActivity.class);
                intent.putExtra("type", "7000");
                startActivity(intent);
                finish();
            } else if ("1".equals(loginUser.getCompanyNone())) {
                Intent intent = new Intent(this, CompanyInfoEditActivity.class);
                intent.putExtra("type", "8000");
                startActivity(intent);
                finish();
            } else {
                MainActivity.show(this);
                finish();
            }
        }

    }

    @Override
    public void reloadFailed() {
        hideProgressDialog();
        // Turns off autoLogin and stores null under SID before LoginActivity opens, so these saved
        // values no longer point at the old session.
        SharedPreferencesHelper.getInstance(this).putBooleanValue("autoLogin", false);
        SharedPreferencesHelper.getInstance(this).putStringValue("SID", null);
        LoginActivity.show(this);
        finish();
    }

    /**
     * Left empty, as are haveAds, httpError and both protocol callbacks. If the presenter reports
     * through one of them, the progress dialog shown by loadMainData stays up.
     */
    @Override
    public void toLogin() {

    }

    @Override
    public void interactionFailed(String message) {
        // Hides the dialog and shows the message but stays on this screen, so pressing back again
        // retries the load.
        hideProgressDialog();
        HGToast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void haveAds(AdsModel adsModel) {

    }

    @Override
    public void httpError() {

    }

    @Override
    public void loadServiceProtocolSuccess(String title, String url) {

    }

    @Override
    public void loadPrivacyProtocolSuccess(String title, String url) {

    }

}
