/*
 * Screen shown when the network is down. netFlag records connectivity: initView sets it once, then
 * a CONNECTIVITY_ACTION receiver updates it on each change. A tap on the layout while online shows
 * progress and asks LaunchPresenter to load version data. The presenter's callbacks then choose
 * where to go, and each callback that navigates also finishes this screen. The receiver registered
 * in initView is unregistered in onDestroy.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.AdsModel;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.presenter.LaunchPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;

public class NetExceptionActivity extends BaseActivity implements LaunchPresenter.ILaunchView {

    LaunchPresenter mPresenter;

    LinearLayout ll_layout;

    private BroadcastReceiver connectionReceiver = null;

    /**
     * Written by the receiver and read by the tap handler; both run on the main thread, as the
     * receiver is registered without a handler.
     */
    boolean netFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netexception);

        mPresenter = new LaunchPresenter(this);
        initTitleView();
        // initView must run before addListener, which uses the ll_layout it looks up.
        initView();
        addListener();
    }

    @Override
    protected void initTitleView() {
        ImageView onback = (ImageView) findViewById(R.id.imageView_back);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        // Gives netFlag a starting value, so a tap before any connectivity broadcast still sees
        // the real state.
        if (PublicTools.isNetworkConnected(NetExceptionActivity.this)) {
            netFlag = true;
        } else {
            netFlag = false;
        }

        //广播接收者
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PublicTools.isNetworkConnected(NetExceptionActivity.this)) {
                    netFlag = true;
                } else {
                    netFlag = false;
                }
            }

        };

        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void addListener() {
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while offline are dropped with no message, and no request is made.
                if (!netFlag) {
                    return;
                }
                showProgressDialog();
                mPresenter.loadVersionData();
            }
        });
    }


    @Override
    public void loadSuccess() {
        hideProgressDialog();
        LoginActivity.show(NetExceptionActivity.this);
        finish();
    }

    @Override
    public void reloadSuccess(LoginUser loginUser) {
        hideProgressDialog();
        // Checked in order, so the first match wins. User type 10 goes to identity choice even if
        // the profile flags are "1". Then a missing personal profile opens editing with type 7000,
        // then a missing company profile with 8000, and only otherwise the main screen.
        if (10 == loginUser.getUsertype()) {
            ChooseIdentityActivity.show(NetExceptionActivity.this);
            finish();
        } else if ("1".equals(loginUser.getNone())) {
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
            MainActivity.show(NetExceptionActivity.this);
            finish();
        }
    }

    @Override
    public void reloadFailed() {
        hideProgressDialog();
        // Clears auto-login and the stored SID, so the next launch goes to login instead of
        // retrying the failed session.
        SharedPreferencesHelper.getInstance(NetExceptionActivity.this).putBooleanValue("autoLogin", false);
        SharedPreferencesHelper.getInstance(NetExceptionActivity.this).putStringValue("SID", null);
        LoginActivity.show(NetExceptionActivity.this);
        finish();
    }


    @Override
    public void haveAds(AdsModel result) {

    }

    @Override
    public void interactionFailed(String errorMessage) {
        // Hides the dialog first so a failed load does not leave progress spinning; the user stays
        // here and can tap again.
        hideProgressDialog();
        HGToast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void httpError() {

    }

    @Override
    public void toLogin() {

    }

    @Override
    public void loadServiceProtocolSuccess(String title, String content) {

    }

    @Override
    public void loadPrivacyProtocolSuccess(String title, String content) {

    }


    @Override
    protected void onDestroy() {

        // Unregistering pairs with registerReceiver in initView; a receiver left registered would
        // outlive the activity.
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        super.onDestroy();
    }
}
