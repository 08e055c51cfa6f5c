/*
 * Hosts one step of résumé editing, chosen by the "type" intent extra, inside a single fragment
 * container. Types 1, 2, 3, 6001 and 7000 first fetch the shared "other" option lists from the
 * server, because their fragments are built from otherDatas. Types 4 and 5 build their fragments
 * straight away. Type 7000 also asks the presenter for the résumé before it shows the base-info
 * fragment. For the userType -12 flow, back presses step back through the fragments by their tags
 * instead of closing the activity. Activity results are passed down to every fragment and their
 * nested children.
 */
package com.cydanex.hgrcwandroid.activity;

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
import com.cydanex.hgrcwandroid.bean.InfoOtherData;
import com.cydanex.hgrcwandroid.bean.InfoOtherModel;
import com.cydanex.hgrcwandroid.bean.OtherModel;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.PeopleViewId;
import com.cydanex.hgrcwandroid.fragment.EduResumeEditFragment;
import com.cydanex.hgrcwandroid.fragment.JobResumeEditFragment;
import com.cydanex.hgrcwandroid.fragment.PeopleBaseInfoFragment;
import com.cydanex.hgrcwandroid.fragment.PeopleJobIntentionFragment;
import com.cydanex.hgrcwandroid.fragment.TagFragment;
import com.cydanex.hgrcwandroid.function.CommonFunction;
import com.cydanex.hgrcwandroid.presenter.PeopleInfoPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 个人简历编辑
 */

public class PeopleInfoEditActivity extends BaseActivity implements PeopleInfoPresenter.IPeopleInfoView{


    /**
     * Screen selector read from the "type" extra; it stays null when the extra is missing or
     * empty.
     */
    private String editType;
    /**
     * Fragment currently shown in the container. onBackPressed reads it to pick the previous step.
     */
    public Fragment currentFragment;
    public  Boolean noWorkExperience=false;
    FragmentManager fragmentManager;
    PeopleInfoPresenter mPresenter;
    public PeopleView peopleView;
    public PeopleViewId peopleViewId;
    /**
     * Option lists from the "other" request. It is set only after loadOtherData succeeds, so it
     * stays null for types 4 and 5.
     */
    public InfoOtherData otherDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_info_edit);
        fragmentManager = getSupportFragmentManager();
        mPresenter = new PeopleInfoPresenter(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        Intent intent = getIntent();
        // With no "type" extra, neither branch runs and the container stays empty.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("type"))) {
            editType = intent.getStringExtra("type");
            // These types read otherDatas when their fragments are built, so the option data must
            // arrive before loadChildView runs.
            if ("1".equals(editType) ||"2".equals(editType) ||"3".equals(editType) ||"6001".equals(editType) ||"7000".equals(editType)) {
                loadOtherData();
            } else {
                loadChildView();
            }
        }
    }

    /*
     * 获取与求职者信息相关的共用数据
     */
    private void loadOtherData() {
        // Asynchronous request. loadChildView runs only in onSuccess, so a failure shows a toast
        // and no fragment is added.
        OkHttpUtilManager.getInstance().post("other", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String jsStr = GsonUtil.toJson(response);
                // Caches the raw response JSON in shared preferences under "other" before it is
                // parsed.
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("other", jsStr);
                InfoOtherModel model = GsonUtil.fromJson(jsStr, InfoOtherModel.class);
                otherDatas = model.getDatas();
                loadChildView();
            }

            @Override
            public void onFail(String message) {
                HGToast.makeText(PeopleInfoEditActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 加载子界面
     */
    private void loadChildView() {
        Intent intent = getIntent();
        // Any exception while a fragment is built is caught, for example a missing "bundle" extra
        // or a null list in otherDatas. The catch only logs otherDatas, so the screen stays empty.
        try {
            if ("1".equals(editType)) {
//           添加求职者基本信息
                List<OtherModel> edus = otherDatas.getEdu_people();
                // Uses the people-specific education list when it has entries and otherwise falls
                // back to the general education list. Types 6001 and 7000 repeat this choice.
                if (edus == null || edus.size() == 0) {
                    edus = otherDatas.getEdu();
                }
                currentFragment = PeopleBaseInfoFragment.newInstance(intent.getBundleExtra("bundle"), edus, otherDatas.getExperience(),intent.getBundleExtra("bundle").getSerializable("weixin"));
                // Uses commitAllowingStateLoss because this runs from a network callback that may
                // arrive after the activity state is saved, where commit() would throw.
                fragmentManager.beginTransaction().add(R.id.layout_container, currentFragment, "baseInfo").commitAllowingStateLoss();
            } else if ("2".equals(editType)) {
//           添加求职者求职期望信息
                currentFragment = PeopleJobIntentionFragment.newInstance(intent.getBundleExtra("bundle"), otherDatas.getMoney(), otherDatas.getWorktype());
                fragmentManager.beginTransaction().add(R.id.layout_container, currentFragment, "jobIntention").commitAllowingStateLoss();
            } else if ("3".equals(editType)) {
//           加载标签
                String selectTag = intent.getStringExtra("tags");
                // Tags come as one comma-separated string, e.g. "a,b" becomes the list [a, b] of
                // preselected tags; an empty string means none are preselected.
                if (TextUtils.isEmpty(selectTag)) {
                    currentFragment = TagFragment.newInstance(otherDatas.getTags().getPeople(), null, intent.getBundleExtra("bundle").getInt("tagtype"));
                } else {
                    /**
                     * 将str,分割成需要显示的数据
                     */
                    currentFragment = TagFragment.newInstance(otherDatas.getTags().getPeople(), Arrays.asList(selectTag.split(",")), intent.getBundleExtra("bundle").getInt("tagtype"));
                }
                fragmentManager.beginTransaction().add(R.id.layout_container, currentFragment, "tag").commitAllowingStateLoss();
            } else if ("4".equals(editType)) {
//           添加教育经历
                currentFragment = EduResumeEditFragment.newInstance(intent.getBundleExtra("bundle"));
                // Plain commit() is used here because types 4 and 5 reach this point synchronously
                // from onCreate, before any state is saved.
                fragmentManager.beginTransaction().add(R.id.layout_container, currentFragment, "edu").commit();
            } else if ("5".equals(editType)) {
//            添加工作经历
                currentFragment = JobResumeEditFragment.newInstance(intent.getBundleExtra("bundle"));
                fragmentManager.beginTransaction().add(R.id.layout_container, currentFragment, "job").commit();
            } else if ("6001".equals(editType)) {
                List<OtherModel> edus = otherDatas.getEdu_people();
                if (edus == null || edus.size() == 0) {
                    edus = otherDatas.getEdu();
                }
                currentFragment = PeopleBaseInfoFragment.newInstance(intent.getBundleExtra("bundle"),edus, otherDatas.getExperience(),intent.getBundleExtra("bundle").getSerializable("weixin"));
                fragmentManager.beginTransaction().add(R.id.layout_container, currentFragment, "baseInfo").commitAllowingStateLoss();
            }else if ("7000".equals(editType)) {
//           先加载简历信息，再显示基本信息界面
                showProgressDialog();
                mPresenter.loadResumeInfo();
            }
        }catch (Exception e){

            MyLog.Log(GsonUtil.toJson(otherDatas));
        }
    }


    @Override
    public void loadPeopleInfoIdSuccess(String info, String infoid, String edus, String intros, Object weixin) {
        // Repackages the loaded résumé strings under the same keys the other base-info paths read
        // from the intent bundle, so PeopleBaseInfoFragment gets the same arguments either way.
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putString("infoid", infoid);
        bundle.putString("edus", edus);
        bundle.putString("intros", intros);
        bundle.putSerializable("weixin", (Serializable) weixin);
        // otherDatas is already set here, because type 7000 reaches loadResumeInfo only after
        // loadOtherData succeeds.
        List<OtherModel> edus2 = otherDatas.getEdu_people();
        if (edus2 == null || edus2.size() == 0) {
            edus2 = otherDatas.getEdu();
        }
        currentFragment = PeopleBaseInfoFragment.newInstance(bundle, edus2, otherDatas.getExperience(), weixin);
        fragmentManager.beginTransaction().add(R.id.layout_container, currentFragment, "baseInfo").commitAllowingStateLoss();
        hideProgressDialog();

    }

    @Override
    public void interactionFailed(String message) {
        hideProgressDialog();
        HGToast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Only when userType is -12 does back navigation step through the fragments. It goes job →
        // edu → tag → jobIntention → baseInfo, finding each earlier fragment by the tag it was
        // added under.
        if (ApplicationConst.getInstance().userType == -12) {
            if (currentFragment instanceof JobResumeEditFragment) {
                Fragment fragment = fragmentManager.findFragmentByTag("edu");
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
                currentFragment = fragment;
            } else if (currentFragment instanceof EduResumeEditFragment) {
                Fragment fragment = fragmentManager.findFragmentByTag("tag");
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
                currentFragment = fragment;
            } else if (currentFragment instanceof TagFragment) {
                Fragment fragment = fragmentManager.findFragmentByTag("jobIntention");
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
                currentFragment = fragment;
            } else if (currentFragment instanceof PeopleJobIntentionFragment) {
                Fragment fragment = fragmentManager.findFragmentByTag("baseInfo");
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
                currentFragment = fragment;
            } else if (currentFragment instanceof PeopleBaseInfoFragment) {
                // On the base-info screen, a userNone of "1" makes back log the user out instead
                // of closing the activity.
                if("1".equals(ApplicationConst.getInstance().userNone)){
//           在基本信息界面返回时退出登录
                    CommonFunction.logout(this);
                }else {
                    super.onBackPressed();
                }
            } else if (currentFragment == null) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager manager = getSupportFragmentManager();
        // Gives each fragment of the activity the result, so a fragment that started an activity
        // receives its result however deep it is nested.
        for (int i = 0; i < manager.getFragments().size(); i++) {
            Fragment fragment = manager.getFragments().get(i);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Recursive, depth first: each fragment receives the result before its child fragments, then
     * each child is handled the same way.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childs = fragment.getChildFragmentManager().getFragments();
        if (childs != null) {
            for (Fragment f : childs) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }



}
