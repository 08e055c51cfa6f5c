/*
 * Shows the company's VIP plan list and membership status, and sends the user on to purchase once
 * a mobile number is known to be bound. The plan list comes from a cached "vipset" JSON in
 * SharedPreferences when its version matches ApplicationConst.vipsetVer. Otherwise it comes from
 * the "vipset" request, which also refreshes the cache and the version. Membership status comes
 * from a separate "company" index request, and the account state comes from
 * AccountSecurityPresenter on every onResume. The open button stays disabled until
 * getStatusSuccess, so a click only happens after a state reply has arrived.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.VipAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.AccountState;
import com.cydanex.hgrcwandroid.bean.CompanyIndex;
import com.cydanex.hgrcwandroid.bean.VIPModel;
import com.cydanex.hgrcwandroid.bean.VIPVersionModel;
import com.cydanex.hgrcwandroid.presenter.AccountSecurityPresenter;
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyVIPActivity extends BaseActivity implements AccountSecurityPresenter.IAccountSecurityView {
    RelativeLayout vipHead;
    ListView vipListView;
    TextView vipRemain;
    ProgressBar vipProgressBar;
    /**
     * Plan rows for VipAdapter, taken either from the cached JSON or from the network reply.
     */
    List<VIPModel> vipsetDatas;
    VipAdapter adapter;
    TextView kaitongBtn;

    AccountSecurityPresenter mPresenter;

    LinearLayout ll_kaitong;

    /**
     * Registered in onCreate only when a cached vipset string exists, so it may stay null;
     * onDestroy checks for that before unregistering.
     */
    private FinishPageReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyvip);
        setTitle("");
        canBack();

        initView();
        // The presenter must exist before onResume, which calls getAccountState on it.
        mPresenter = new AccountSecurityPresenter(this);
        // An empty cache, a null parse result or a version that differs from
        // ApplicationConst.vipsetVer forces a network fetch; otherwise the cached plans are shown
        // at once.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(this).getStringValue("vipset"))) {
            initData();
        }else {
            VIPVersionModel vipSetModel = GsonUtil.fromJson(SharedPreferencesHelper.getInstance(this).getStringValue("vipset"), VIPVersionModel.class);
            if (vipSetModel == null || !ApplicationConst.getInstance().vipsetVer.equals(vipSetModel.getVer())) {
                initData();
            }else {
                vipsetDatas = vipSetModel.getDatas();
                adapter = new VipAdapter(this, vipsetDatas);
                vipListView.setAdapter(adapter);
                addListener();
            }

            mReceiver = new FinishPageReceiver(this);
            registerReceiver(mReceiver, new IntentFilter(FinishPageReceiver.ACTION_PAGE_FINISH));
        }
        // The membership status request runs in every case, whichever source supplied the plans.
        initVipdata();

    }

    private void initVipdata() {
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "index");

        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object s) {
                CompanyIndex companyIndex = GsonUtil.fromJson(s, CompanyIndex.class);
                MyLog.d("companyIndex", s.toString());
                try{
                    // limit is a Unix time in seconds, hence the multiplication by 1000. A parse
                    // failure or null field lands in the catch, which only logs and leaves the
                    // header unchanged.
                    Long limit = Long.parseLong(companyIndex.getLimit());
                    if ("1".equals(companyIndex.getVip()) && limit > 0) {
                        if (vipProgressBar.getVisibility() != View.VISIBLE) {
                            vipProgressBar.setVisibility(View.VISIBLE);

                        }
                        Date date1 = new Date(limit * 1000);
                        Date date2 = new Date();
                        // Counts whole days left, truncated, using 86,400,000 ms per day. Less
                        // than one full day left gives 0, which is shown the same way as a lapsed
                        // membership.
                        int daysBetween = (int) ((date1.getTime() - date2.getTime()) / (1000 * 3600 * 24));
                        if (daysBetween > 0) {
                            vipRemain.setText(companyIndex.getLimit_txt());
                            // Progress is the share of the vip_days period already used. For
                            // example, vip_days 30 with 10 days left gives (30-10)/30*100 = 66.67,
                            // shown as 66.
                            Float value = (companyIndex.getVip_days() - daysBetween) / (float) companyIndex.getVip_days() * 100;
                            vipProgressBar.setProgress(Math.abs(value.intValue()));
                            kaitongBtn.setText("立即续费");
                        }else {
                            vipRemain.setText(companyIndex.getNo_vip_msg());
                            kaitongBtn.setText("立即开通");
                            vipProgressBar.setVisibility(View.GONE);
                        }
                    }else {
                        vipRemain.setText(companyIndex.getNo_vip_msg());
                        kaitongBtn.setText("立即开通");
                        vipProgressBar.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    MyLog.e("VIPActivity", "出错了");
                }

            }

            @Override
            public void onFail(String msg) {
                HGToast.makeText(CompanyVIPActivity.this, msg, 0).show();
            }

        });
    }

    @Override
    protected void initView() {
        vipHead = findViewById(R.id.layout_vipHead);
        vipListView = findViewById(R.id.list_vip);
        vipRemain = findViewById(R.id.tv_vipremain);
        vipProgressBar = findViewById(R.id.progressBar_vip);
        kaitongBtn = findViewById(R.id.btn_dredge);
        ll_kaitong = findViewById(R.id.ll_kaitong);
        ll_kaitong.setEnabled(false); //进来获取是否绑定手机号，再开放提交
    }
    protected void initData() {
        OkHttpUtilManager.getInstance().post("vipset", new ResultCallback() {
            @Override
            public void onSuccess(Object s) {
                // The reply is turned back into a JSON string so the same text can be both parsed
                // and stored. Saving the version lets a later onCreate reuse the cache.
                String json = GsonUtil.toJson(s);
                VIPVersionModel model = GsonUtil.fromJson(json, VIPVersionModel.class);

                SharedPreferencesHelper.getInstance(CompanyVIPActivity.this).putStringValue("vipset", json);
                ApplicationConst.getInstance().vipsetVer = model.getVer();

                vipsetDatas = model.getDatas();

                adapter = new VipAdapter(CompanyVIPActivity.this, vipsetDatas);
                vipListView.setAdapter(adapter);

                // The listener is attached only after the plans are set, in both the cached and
                // the fetched paths; if the fetch fails, no click listener is set.
                addListener();
            }

            @Override
            public void onFail(String msg) {
                HGToast.makeText(CompanyVIPActivity.this, msg, 0).show();
            }
        });
    }

    @Override
    protected void addListener() {
        ll_kaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountState state = mPresenter.getState();
                // Purchase needs at least one of the two mobile numbers; with neither, a dialog
                // offers gotoPhone instead.
                if (TextUtils.isEmpty(state.getuCenterMobile()) && TextUtils.isEmpty(state.getContactMobile())) {
                    new AlertDialog.Builder(CompanyVIPActivity.this).setTitle("绑定手机号")
                            .setMessage("为了您的账号安全，绑定后可开通VIP")
                            .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoPhone();
                        }
                    }).setNegativeButton("取消"
                            , (dialog, which) -> {
                        dialog.dismiss();
                            })
                            .create()
                            .show();
                }else {
                    // The purchase screen class is supplied by VersionControl.getVipPurchase()
                    // rather than fixed here.
                    Intent intent = new Intent(CompanyVIPActivity.this, VersionControl.getVipPurchase());
                    startActivity(intent);
                }
            }
        });
    }

    protected void gotoPhone() {
        AccountState state = mPresenter.getState();
        int userType = ApplicationConst.getInstance().userType;
        // Only user types 11 and -11 are routed; any other type does nothing. A uCenter mobile is
        // passed if present. Without a contact mobile the screen opens with no number. Otherwise
        // the contact mobile is passed together with the uCenter status.
        if (userType == -11 || userType == 11) {
            if (!TextUtils.isEmpty(state.getuCenterMobile())) {
                CompanyPhoneActivity.show(this, 2, state.getuCenterMobile());
            } else if (TextUtils.isEmpty(state.getContactMobile())) {
                CompanyPhoneActivity.show(this, 2);
            } else {
                CompanyPhoneActivity.show(this, 2, state.getContactMobile(), state.getuCenterMobileStatus());
            }
        }
    }

    public AccountSecurityPresenter getmPresenter() {
        return this.mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the progress dialog and requests the account state again, so a number
        // bound on another screen is picked up on return; getStatusSuccess or interactionFailed
        // hides the dialog.
        showProgressDialog();
        mPresenter.getAccountState();
    }

    @Override
    public void getStatusSuccess(AccountState state) {
        hideProgressDialog();
        ll_kaitong.setEnabled(true);

    }

    @Override
    public void bindStatusChangedSuccess() {
        // A changed binding triggers a fresh state request, which again ends in getStatusSuccess
        // and re-enables the button.
        mPresenter.getAccountState();
    }

    @Override
    public void interactionFailed(String msg) {
        hideProgressDialog();
        HGToast.makeText(this, msg, 0).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}
