/*
 * Edits one part of a company profile, chosen by the "type" extra. Each type maps to a base-info,
 * tag or intro fragment inside companyInfo_content. Types "1", "2", "5001" and "8000" first fetch
 * option lists from the "other" endpoint, which are also cached in shared preferences under
 * "other". Other types build their fragment at once. Type "8000" loads the profile and
 * certification status through CompanyInfoPresenter and adds the base fragment in the presenter's
 * success callback. For userType -11, back navigation steps from intro to tag to base by tag name.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyInfo;
import com.cydanex.hgrcwandroid.bean.CompanyInfoId;
import com.cydanex.hgrcwandroid.bean.InfoOtherData;
import com.cydanex.hgrcwandroid.bean.InfoOtherModel;
import com.cydanex.hgrcwandroid.fragment.CompanyBaseFragment;
import com.cydanex.hgrcwandroid.fragment.CompanyIntroFragment;
import com.cydanex.hgrcwandroid.fragment.TagFragment;
import com.cydanex.hgrcwandroid.function.CommonFunction;
import com.cydanex.hgrcwandroid.presenter.CompanyInfoPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 单位信息编辑界面
 */
public class CompanyInfoEditActivity extends BaseActivity implements CompanyInfoPresenter.ICompanyInfoView {
    private CompanyInfoPresenter mPresenter;

    public CompanyInfo companyInfo;
    public CompanyInfoId companyInfoId;
    /**
     * Option lists from the "other" endpoint. Base and tag fragments dereference it, so they only
     * work for types that call loadOtherData first.
     */
    public InfoOtherData otherDatas;

    FragmentManager fragmentManager;
    /**
     * The fragment now shown. onBackPressed uses its class to choose the previous step.
     */
    public Fragment currentFragment;

    /**
     * 认证状态
     */
    public int realStatus = -1;
    /**
     * Read once in onCreate. An empty type extra loads nothing and leaves the container empty.
     */
    private String editType;

    /**
     * Uses plain startActivity, so unlike editInfo in CompanyInfoActivity, no result code goes
     * back to the caller.
     */
    public static void show(Context context, String type, CompanyInfo companyInfo, CompanyInfoId companyInfoId) {
        Intent intent = new Intent(context, CompanyInfoEditActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtra("type", type);
        bundle.putString("info", GsonUtil.toJson(companyInfo));
        bundle.putString("infoid", GsonUtil.toJson(companyInfoId));
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_edit);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        mPresenter = new CompanyInfoPresenter(this);
        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("type"))) {
            editType = intent.getStringExtra("type");
            if ("1".equals(editType) || "2".equals(editType) || "5001".equals(editType)
                    || "8000".equals(editType)) {
                //先从服务器获取其他数据
                loadOtherData();
            } else {
                loadChildView();
            }
        }
    }

    private void loadOtherData() {
        OkHttpUtilManager.getInstance().post("other", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is turned back into a JSON string so the same text can be both
                // cached and parsed into InfoOtherModel.
                String otherStr = GsonUtil.toJson(response);
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("other", otherStr);
                InfoOtherModel o = GsonUtil.fromJson(otherStr, InfoOtherModel.class);
                otherDatas = o.getDatas();
                loadChildView();
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(CompanyInfoEditActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the fragment for editType under the name "base", "tag" or "intro". onBackPressed later
     * finds fragments by these names.
     */
    private void loadChildView() {
        Intent intent = getIntent();
        if ("1".equals(editType)) {
            currentFragment = CompanyBaseFragment.newInstance(
                    intent.getBundleExtra("bundle"),
                    otherDatas.getBusiness_area(), otherDatas.getEmployees()
            );
            fragmentManager.beginTransaction().add(R.id.companyInfo_content, currentFragment, "base").commit();
        } else if ("2".equals(editType)) {
            // A null tags extra gives an empty list. "A,B" gives ["A","B"].
            String tagMsg = intent.getStringExtra("tags");
            currentFragment = TagFragment.newInstance(
                    otherDatas.getTags().getCompany(),
                    tagMsg != null ? Arrays.asList(tagMsg.split(",")) : new ArrayList<String>(),
                    intent.getBundleExtra("bundle").getInt("tagtype"));
            fragmentManager.beginTransaction().add(R.id.companyInfo_content, currentFragment, "tag").commit();
        } else if ("3".equals(editType)) {
            currentFragment = CompanyIntroFragment.newInstance(intent.getBundleExtra("bundle").getString("intro"));
            fragmentManager.beginTransaction().add(R.id.companyInfo_content, currentFragment, "intro").commit();
        } else if ("5001".equals(editType)) {
            // The certification status loads alongside the fragment, so realStatus stays -1 until
            // realStatusLoadSuccess arrives.
            mPresenter.loadRealStatus();
            currentFragment = CompanyBaseFragment.newInstance(
                    intent.getBundleExtra("bundle"),
                    otherDatas.getBusiness_area(), otherDatas.getEmployees()
            );
            fragmentManager.beginTransaction().add(R.id.companyInfo_content, currentFragment, "base").commit();
        } else if ("8000".equals(editType)) {
            // The progress dialog is hidden by loadCompanyIdInfoSuccess or interactionFailed,
            // whichever the presenter calls.
            showProgressDialog();
            mPresenter.loadCompanyInfo();
            mPresenter.loadRealStatus();
        }
    }

    @Override
    public void loadCompanyIdInfoSuccess(CompanyInfo companyInfo, CompanyInfoId companyInfoId) {
        this.companyInfo = companyInfo;
        this.companyInfoId = companyInfoId;
        Bundle bundleInfo = new Bundle();
        bundleInfo.putString("info",GsonUtil.toJson(companyInfo));
        bundleInfo.putString("infoid",GsonUtil.toJson(companyInfoId));
        currentFragment = CompanyBaseFragment.newInstance(
                bundleInfo,
                otherDatas.getBusiness_area(), otherDatas.getEmployees()
        );
        fragmentManager.beginTransaction().add(R.id.companyInfo_content, currentFragment, "base").commit();
        hideProgressDialog();
    }

    @Override
    public void interactionFailed(String msg) {
        hideProgressDialog();
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void realStatusLoadSuccess(int status) {
        realStatus = status;
    }

    @Override
    public void onBackPressed() {
        if (ApplicationConst.getInstance().userType == -11) {
            if (currentFragment instanceof CompanyIntroFragment) {
                Fragment f = fragmentManager.findFragmentByTag("tag");
                fragmentManager.beginTransaction().hide(currentFragment).show(f).commit();
                currentFragment = f;
            } else if (currentFragment instanceof TagFragment) {
                Fragment f = fragmentManager.findFragmentByTag("base");
                fragmentManager.beginTransaction().hide(currentFragment).show(f).commit();
                currentFragment = f;
            } else if (currentFragment instanceof CompanyBaseFragment) {
                if ("1".equals(ApplicationConst.getInstance().companyNone)) {
                    CommonFunction.logout(this);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }
}
