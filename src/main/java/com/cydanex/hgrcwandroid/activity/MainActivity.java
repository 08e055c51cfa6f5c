/*
 * Hosts the main screen: a bottom bar with three tabs (home, message, my) that swap fragments
 * inside R.id.main_content by hiding the shown fragment and then showing or adding one found by
 * tag. onCreate works out userType, builds the views, adds the home fragment, starts either the
 * version check or ad loading, and routes on the intent extras "pic", "type" and "PushUtils".
 * currentFragment and currentIndex are shared state that changeFragment, requestIndexData,
 * changeViewState and onResume keep in step; changeViewState reads the old currentIndex, so it
 * runs before currentIndex changes. EventBus events update an unread badge, defer a jump to the
 * message tab until onResume, or refresh the message fragment.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.Const;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.ActiveItem;
import com.cydanex.hgrcwandroid.bean.AdItem;
import com.cydanex.hgrcwandroid.bean.AppVersion;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.ShareInviteBgBean;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.fragment.ChatMessageCompanyFragment;
import com.cydanex.hgrcwandroid.chat.fragment.ChatMessagePeopleFragment;
import com.cydanex.hgrcwandroid.fragment.HomeCompanyFragment;
import com.cydanex.hgrcwandroid.fragment.HomePeopleFragment;
import com.cydanex.hgrcwandroid.fragment.MyCompanyFragment;
import com.cydanex.hgrcwandroid.fragment.MyPerFragment;
import com.cydanex.hgrcwandroid.presenter.MainPresenter;
import com.cydanex.hgrcwandroid.util.CustomUpdateUtils;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, MainPresenter.IMainView {

    /**
     * The three tab containers; onClick maps their ids to tab indexes 0, 2 and 3.
     */
    RelativeLayout home;// 首页
    RelativeLayout message;// 消息
    RelativeLayout my;// 我的

    ImageView image_home, image_message, image_my;// 底部图片
    /**
     * node_message is selected in initView every time; node_my depends on ApplicationConst red and
     * becomes selected whenever the "my" tab is highlighted.
     */
    ImageView node_message, node_my;// 提示红点
    TextView text_home, text_message, text_my;// 底部

    /* FragmentManager管理器 */
    FragmentManager fragmentManager;

    /**
     * The fragment now on screen. Every tab switch hides it first, so it must be non-null before
     * changeFragment runs; addListener makes sure of this by adding the home fragment.
     * onActivityResult also reads its tag.
     */
    public Fragment currentFragment;

    /**
     * Stored type 11 or -11 gives 1 and 12 or -12 gives 0. An offline user or any other value
     * keeps the int default 0. The value picks the people or company fragments and the casts made
     * in changeFragment and onMessageEvent.
     */
    int userType;

    /**
     * The tab indexes in use are 0 (home), 2 (message) and 3 (my); there is no 1. changeFragment
     * returns early when asked for the index already held here.
     */
    int currentIndex = 0;//当前主界面切换位置

    /**
     * Set by a Type 5 event and cleared in onResume, which then opens the message tab.
     */
    boolean skipTag = false;//是否跳转到消息界面

    /**
     * The activity implements IMainView, so the presenter reports back through hasNewVersion,
     * loadAdSuccess and interactionFailed.
     */
    MainPresenter mPresenter;
    /**
     * description：跳转首页
     */
    public static void show(Context context) {
        // Posts a MessageEvent with empty text and Type 7 on the default EventBus, then starts
        // this activity from the given context.
        EventBus.getDefault().post(new MessageEvent("", 7));
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be assigned before addListener adds the home fragment and before
        // checkFragmentManager is ever consulted.
        fragmentManager = getSupportFragmentManager();

        //去除状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,null);

        // Created before the checkVersion or loadAdData call below, which need it.
        mPresenter = new MainPresenter(this);

        // userType is settled before addListener, because addListener picks the home fragment
        // class from it.
        if (ApplicationConst.getInstance().isOnline) {// 已登录
            if (ApplicationConst.getInstance().userType == -11 || ApplicationConst.getInstance().userType == 11) {// 雇主端
                userType = 1;
            } else if (ApplicationConst.getInstance().userType == -12 || ApplicationConst.getInstance().userType == 12) {// 求职端
                userType = 0;
            }
        }
        // initView must run before addListener, because addListener calls changeViewState, which
        // touches the tab views.
        initView();
        addListener();

        // 检测版本更新
        Intent intent = getIntent();
        // The flags are compared for equality, so only an intent whose flags are exactly
        // FLAG_ACTIVITY_CLEAR_TOP skips the version check. For example, CLEAR_TOP combined with
        // NEW_TASK still checks the version. A null intent also takes the else branch. After a
        // version check, ads load from the update dialog's callback in hasNewVersion.
        if (null != intent && intent.getFlags() != Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            mPresenter.checkVersion();
        } else {
            mPresenter.loadAdData();
        }

        // A non-empty "pic" extra is the image URL shown in the coupon dialog.
        if (intent != null && ! TextUtils.isEmpty(intent.getStringExtra("pic"))) {
            showCouponDialog(intent.getStringExtra("pic"));
        }

        // Routes a notification "type". Several routes switch the tab first and then open a detail
        // screen on top of it. onNewIntent repeats this routing, but there the active types open
        // ActiveActivity instead of SpecialWebViewActivity.
        if (intent != null && ! TextUtils.isEmpty(intent.getStringExtra("type"))) {
            String type = intent.getStringExtra("type");
            if (type.equals("new_position")) {// 新职位申请
                // Only the people message fragment reacts to "newjob" (it opens page 2). The
                // company branch checks for "newPeople", so this value only switches the tab for
                // employers.
                changeFragment(2,"newjob");
            } else if (type.equals("new_people")) {// 新人才申请消息
                CompanyNewPeopleActivity.show(this);
            } else if (type.equals("apply")) {// 求职－申请记录－已申请
                // When online this shows the "my" fragment under the activity started next; when
                // offline changeFragment launches LoginActivity instead.
                changeFragment(3,"");
                Intent it = new Intent(this, CompanyBiddingActivity.class);
                it.putExtra("type",type);
                startActivity(it);
            } else if (type.equals("invite")) {// 求职－申请记录－邀请记录
                changeFragment(3,"");
                PeopleApplicationRecordActivity.show(this, 1);
            }else if (type.equals("top")){// 雇主－职位修改－置顶
                changeFragment(3,"");
                Intent it = new Intent(this, CompanySetTopActivity.class);
                it.putExtra("type",type);
                startActivity(it);
            }else if (type.equals("active_company") || type.equals("active_people")) {// 专区
                String url = intent.getStringExtra("url");
                Intent it = new Intent(this, SpecialWebViewActivity.class);
                it.putExtra("type",type);
                it.putExtra("url",url);
                startActivity(it);
            } else if (type.equals("people_resume")) {// 雇主－求职者简历
                String people_resume = intent.getStringExtra("id");
                PeopleResumeActivity.show(this, people_resume);
            } else if (type.equals("invite_detail")) {// 求职－招聘详情
                String job_id = intent.getStringExtra("id");
                RecruitDetailActivity.show(this, job_id);
            }
        }

        // When the session id is empty, this returns before the push jump and before
        // initShareInviteBg.
        if (VersionControl.sidIsEmpty()) return;
        if (intent != null && "PushUtils".equals(intent.getStringExtra("PushUtils"))) {
            // The jump to the message tab waits for the chat component's init-over callback, so it
            // happens only after chat has finished initialising.
            InitChatComponent.getInstance().addInitOverCallback(() -> {
                MyLog.d("PushUtils", "跳转");
                changeFragment(2, "");
            });
        }

        // Runs only when a session id exists, because of the early return above.
        initShareInviteBg();
    }

    /**
     * 聊天登录
     */
    private void chatLogin() {
        // Sends the session id as SID to "getIMSign". On success the returned value becomes the
        // user's sign before InitChatComponent.init, which needs it; a null result does nothing.
        // On failure the message is toasted and logged to UMCrash and Bugly. onResume calls this
        // whenever chat is not logged in.
        Map<String,Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getIMSign", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    MyLog.d("GETIMSIGN",result.toString());
                    ApplicationConst.getInstance().user.setUserSign(String.valueOf(result));
                    InitChatComponent.getInstance().init(MainActivity.this);
                }
            }

            @Override
            public void onFail(String msg) {
                HGToast.showToast(msg);
                UMCrash.generateCustomLog("GETIMSIGN_Fail"+msg,"GETIMSIGN_Exception");
                CrashReport.putUserData(MyApplication.getMyApp(),"GETIMSIGN_Exception","GETIMSIGN_Fail"+msg);
            }
        });
    }

    /**
     * 显示广告弹框
     */
    @Override
    public void loadAdSuccess(final AdItem adModel) {
        // Ad dialog built from the AdItem the presenter delivers.
        final Dialog dialog = new Dialog(this, R.style.couponDialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_ad, null);
        ImageView ivAD = (ImageView) view.findViewById(R.id.iv_ad);

        LinearLayout.LayoutParams ivMakeUpParams = (LinearLayout.LayoutParams) ivAD.getLayoutParams();
        // Width and height are halved with a right shift and then passed to dip2px as dp. For
        // example, width 600 becomes 300 and height 301 becomes 150, because the odd bit is
        // dropped.
        ivMakeUpParams.width = PublicTools.dip2px(this, adModel.getWidth() >> 1);
        ivMakeUpParams.height = PublicTools.dip2px(this, adModel.getHeight() >> 1);
        ivAD.setLayoutParams(ivMakeUpParams);

        Glide.with(this).load(adModel.getImgurl()).into(ivAD);
        // Holds the ad fields in the form SpecialWebViewActivity reads, as JSON in the "content"
        // extra.
        final ActiveItem activeItem = new ActiveItem(adModel.getName(),adModel.is_share(),adModel.getTitle(),adModel.getContent(),adModel.getImgurl(),adModel.getUrl(),adModel.getUrl2(),adModel.getPic(),adModel.getAndroid());

        ivAD.setOnClickListener(v -> {
            // Each tap first fires a GET to the ad's url and ignores the response, whether or not
            // any screen opens.
            OkHttpUtilManager.getInstance().get(adModel.getUrl());
            // When the "android" value is "1", url2 opens through an ACTION_VIEW intent outside
            // the app; otherwise it opens in SpecialWebViewActivity. With an empty url2 the tap
            // does only the GET, and the dialog stays open.
            if ("1".equals(adModel.getAndroid())) {
                if (! TextUtils.isEmpty(adModel.getUrl2())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getUrl2()));
                    startActivity(intent);
                    dialog.dismiss();
                }
            } else {
                if (! TextUtils.isEmpty(adModel.getUrl2())) {
                    Intent it = new Intent(this, SpecialWebViewActivity.class);
                    it.putExtra("content",GsonUtil.toJson(activeItem));
                    startActivity(it);
                    dialog.dismiss();
                }
            }
        });

        // Back presses and outside touches are turned off below, so a tap on the root view or a
        // navigating tap on the image is the only way to close the dialog.
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示对话框
     */
    protected void showCouponDialog(final String url) {
        // Coupon dialog that uses the same non-cancelable setup as the ad dialog.
        final Dialog dialog = new Dialog(this, R.style.couponDialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_coupon, null);
        ImageView ivCoupon = (ImageView) view.findViewById(R.id.iv_coupon);
        TextView tvUsenow = (TextView) view.findViewById(R.id.tv_usenow);

        Glide.with(this).load(url).into(ivCoupon);

        // "Use now" opens the user's coupon list and closes the dialog.
        tvUsenow.setOnClickListener(v -> {
            MyCouponActivity.show(MainActivity.this);
            dialog.dismiss();
        });
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void initView() {
        //底部导航
        home = (RelativeLayout) findViewById(R.id.bottomlayout_home);
        message = (RelativeLayout) findViewById(R.id.bottomlayout_message);
        my = (RelativeLayout) findViewById(R.id.bottomlayout_my);

        image_home = (ImageView) findViewById(R.id.imageView_home);
        image_message = (ImageView) findViewById(R.id.imageView_message);
        image_my = (ImageView) findViewById(R.id.imageView_my);

        node_message = (ImageView) findViewById(R.id.node_message);
        // The message dot is always selected at start.
        node_message.setSelected(true);
        node_my = (ImageView) findViewById(R.id.node_my);

        // red 0 selects the dot and 1 clears it; any other value leaves the dot in its layout
        // state.
        if (ApplicationConst.getInstance().red == 0) {
            node_my.setSelected(true);
        } else if (ApplicationConst.getInstance().red == 1) {
            node_my.setSelected(false);
        }

        text_home = (TextView) findViewById(R.id.bottombtn_home);
        text_message = (TextView) findViewById(R.id.bottombtn_message);
        text_my = (TextView) findViewById(R.id.bottombtn_my);
        // Badge for the unread conversation count, driven by Type 3 events.
        unreadText = findViewById(R.id.conversation_unread);
    }

    @Override
    protected void addListener() {
        //底部导航按钮点击绑定
        home.setOnClickListener(this);
        message.setOnClickListener(this);
        my.setOnClickListener(this);

        // Adds the home fragment with tag "home", which changeFragment(0) later looks up.
        // changeViewState(0) runs while currentIndex is still 0, so it only highlights home.
        if (userType == 0) {
            currentFragment = HomePeopleFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.main_content, currentFragment, "home").commit();
            changeViewState(0);
        } else {
            currentFragment = HomeCompanyFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.main_content, currentFragment, "home").commit();
            changeViewState(0);
        }
    }

    @Override
    public void hasNewVersion(Boolean isUpdate, String newVersion, final String url, AppVersion.Messages messages) {
        // Ads are loaded from the dialog callback, so the ad dialog follows the update dialog
        // instead of covering it.
        CustomUpdateUtils.init(this).showUpdateDialog(messages, isUpdate, true, it -> mPresenter.loadAdData());
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Tab indexes: home 0, message 2, my 3.
        switch (v.getId()) {
            case R.id.bottomlayout_home:
                changeFragment(0,"");
                break;
            case R.id.bottomlayout_message:
                changeFragment(2,"");
                break;
            case R.id.bottomlayout_my:
                changeFragment(3,"");
                break;

            default:
                break;
        }
    }

    /**
     * Fragment改变
     * @param position
     */
    public void changeFragment(int position,String from) {
        // Aborts when the fragment manager cannot take transactions, as checked in
        // checkFragmentManager.
        if (checkFragmentManager()) return;

        // Tapping the tab already shown does nothing, so it neither reloads nor refreshes.
        if (position == currentIndex) return;
        // Runs before currentIndex is updated, so changeViewState can clear the previous tab's
        // highlight. It is skipped when the session id is empty.
        if (!VersionControl.sidIsEmpty()) changeViewState(position);
        switch (position) {
            case 0:
                // The "home" fragment always exists because addListener added it. The refresh call
                // sits in a try block, so a cast that does not match userType only prints a stack
                // trace.
                StatusBarUtil.setDarkMode(this);
                MobclickAgent.onEvent(this,"iu-click-main");// iu-click 功能click-主页面
                Fragment fragment = fragmentManager.findFragmentByTag("home");
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
                currentFragment = fragment;
                currentIndex = position;
                try {
                    if (userType == 0) {
                        HomePeopleFragment homePeopleFragment = (HomePeopleFragment) fragment;
                        homePeopleFragment.refreshRecommendData();
                    } else {
                        HomeCompanyFragment homeCompanyFragment = (HomeCompanyFragment) fragment;
                        homeCompanyFragment.refreshRecommendData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Offline: starts login with REQUESTCODE_LOGIN and leaves currentFragment and
                // currentIndex unchanged.
                if (!ApplicationConst.getInstance().isOnline){//未登录
                    startActivityForResult(new Intent(this, LoginActivity.class), Const.REQUESTCODE_LOGIN);
                } else {
                    StatusBarUtil.setLightMode(this);
                    MobclickAgent.onEvent(this,"iu-click-message");//消息主页
                    //没有对应的fragment
                    Fragment fragment1 = fragmentManager.findFragmentByTag("message");
                    if (userType == 0) {
                        if (fragment1 == null){
                            fragment1 = new ChatMessagePeopleFragment();
                            // A fresh fragment gets initPage(2) before it is added. An existing
                            // one gets changePage(2) and then refreshData after it is shown.
                            if ("newjob".equals(from)) {
                                ((ChatMessagePeopleFragment)fragment1).initPage(2);
                            }
                            // A new fragment loads its data once its view exists (onCreateView); loading here
                            // could answer before that and touch views not made yet.
                            fragmentManager.beginTransaction().hide(currentFragment).add(R.id.main_content ,fragment1, "message").commit();
                        } else {
                            fragmentManager.beginTransaction().hide(currentFragment).show(fragment1).commit();
                            if ("newjob".equals(from)) {
                                ((ChatMessagePeopleFragment)fragment1).changePage(2);
                            }
                            ((ChatMessagePeopleFragment) fragment1).refreshData();
                        }

                    } else {
                        if (null == fragment1){
                            fragment1 = new ChatMessageCompanyFragment();
                            // The company fragment uses "newPeople" and page 1 in the same
                            // pattern.
                            if ("newPeople".equals(from)) {
                                ((ChatMessageCompanyFragment)fragment1).initPage(1);
                            }
                            // As above: the new fragment loads its data in onCreateView.
                            fragmentManager.beginTransaction().hide(currentFragment).add(R.id.main_content,fragment1,"message").commit();
                        } else {
                            fragmentManager.beginTransaction().hide(currentFragment).show(fragment1).commit();
                            if ("newPeople".equals(from)) {
                                ((ChatMessageCompanyFragment)fragment1).changePage(1);
                            }
                            ((ChatMessageCompanyFragment) fragment1).refreshData();
                        }
                    }

                    // Both state fields change only on the logged-in path, so the shown fragment
                    // and the index stay paired.
                    currentFragment = fragment1;
                    currentIndex = position;
                }
                break;

            case 3:
                // The status bar mode and the analytics event apply even when the tap leads to
                // login.
                StatusBarUtil.setLightMode(this);
                MobclickAgent.onEvent(this,"iu-click-mine");//iu-click 我的
                if (!ApplicationConst.getInstance().isOnline){//未登录
                    startActivityForResult(new Intent(this, LoginActivity.class), Const.REQUESTCODE_LOGIN);
                } else {// 已登录
                    // requestIndexData updates currentFragment; currentIndex is set afterwards to
                    // match.
                    requestIndexData();
                    currentIndex = position;
                }
                break;
            default:
                break;
        }
    }

    private void requestIndexData() {
        // Chooses by the stored ApplicationConst userType, not the field. 11/-11 shows
        // MyCompanyFragment (tag "company") and removes any "people" fragment; 12/-12 does the
        // reverse, so only one kind of "my" fragment is kept. Any other type changes nothing here,
        // though callers still set currentIndex to 3.
        if (ApplicationConst.getInstance().userType == 11 || ApplicationConst.getInstance().userType == -11) {// 雇主-我的
            Fragment fragment = fragmentManager.findFragmentByTag("company");
            if (fragment == null) {
                fragment = MyCompanyFragment.newInstance();
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.main_content, fragment, "company").commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
            Fragment fragmentCompany = fragmentManager.findFragmentByTag("people");
            if (fragmentCompany != null) {
                fragmentManager.beginTransaction().remove(fragmentCompany).commit();
            }
        } else if (ApplicationConst.getInstance().userType == 12 ||
                ApplicationConst.getInstance().userType == -12) {// 个人-我的页面
            Fragment fragment = fragmentManager.findFragmentByTag("people");
            if (fragment == null) {
                fragment = MyPerFragment.newInstance();
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.main_content, fragment, "people").commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
            Fragment fragmentCompany = fragmentManager.findFragmentByTag("company");
            if (fragmentCompany != null) {
                fragmentManager.beginTransaction().remove(fragmentCompany).commit();
            }
        }
    }

    private void changeViewState(int position){
        // Offline, the "my" tab leads to login, so the highlight is left untouched.
        if (position == 3 && !ApplicationConst.getInstance().isOnline) return;
        // First clears the tab held in currentIndex, then selects the new position.
        switch (currentIndex) {
            case 0:
                text_home.setSelected(false);
                image_home.setSelected(false);
                break;

            case 2:
                text_message.setSelected(false);
                image_message.setSelected(false);
                break;

            case 3:
                text_my.setSelected(false);
                image_my.setSelected(false);
                break;
            default:
                break;
        }

        switch (position) {
            case 0:
                text_home.setSelected(true);
                image_home.setSelected(true);
                break;

            case 2:
                text_message.setSelected(true);
                image_message.setSelected(true);
                break;

            case 3:
                text_my.setSelected(true);
                image_my.setSelected(true);
                // Viewing the "my" tab also selects its dot.
                node_my.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化邀请海报内容
     */
    private void initShareInviteBg() {
        // Fetches when no version is cached or when the cached version differs from
        // ApplicationConst shareInviteBg. On success the new version is stored first, and then
        // each "big" image is preloaded into Glide's disk cache (RESOURCE strategy). If the list
        // cannot be read, the exception is caught and printed, and the version is still stored.
        String ShareInviteBg = SharedPreferencesHelper.getInstance(this).getStringValue("ShareInviteBg");
        if (TextUtils.isEmpty(ShareInviteBg) || !ShareInviteBg.equals(ApplicationConst.getInstance().shareInviteBg)){
            OkHttpUtilManager.getInstance().post("shareInviteBg", new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        ShareInviteBgBean shareInviteBgBean = GsonUtil.fromJson(result, ShareInviteBgBean.class);

                        SharedPreferencesHelper.getInstance(MainActivity.this).putStringValue("ShareInviteBg", shareInviteBgBean.getVer());
                        List<String> items = shareInviteBgBean.getDatas().getBig();
                        for (String item : items) {
                            Glide.with(MainActivity.this).load(item).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // On failure nothing is stored, so the next onCreate with a session id tries
                // again.
                @Override
                public void onFail(String msg) {

                }
            });

        }
    }

    @Override
    protected void onResume() {
        // MAIN_INDEX 2 asks for the "my" tab. It is reset to 0 so this happens once, and
        // changeViewState(3) runs before currentIndex = 3 so the old tab is cleared. This all runs
        // before super.onResume.
        if (ApplicationConst.getInstance().MAIN_INDEX == 2) {
            ApplicationConst.getInstance().MAIN_INDEX = 0;
            requestIndexData();
            changeViewState(3);
            currentIndex = 3;
        }
        super.onResume();
        // Carries out the message-tab jump that a Type 5 event deferred.
        if (skipTag) {
            skipTag = false;
            changeFragment(2,"");
        }
        // Reset to 0 on every resume.
        MyApplication.wxState = 0;
        // Chat login is retried on each resume until the chat component reports it is logged in.
        if (!InitChatComponent.getInstance().getLoginStatus()) {
            chatLogin();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it and not the launch intent.
        setIntent(intent);

        // Same routes as onCreate, but here the detail screens start before the tab switch.
        if (intent != null && ! TextUtils.isEmpty(intent.getStringExtra("type"))) {
            String type = intent.getStringExtra("type");
            if (type.equals("new_position")) {// 新职位申请
                changeFragment(2,"newjob");
            } else if (type.equals("new_people")) {// 新人才申请消息
                CompanyNewPeopleActivity.show(this);
            } else if (type.equals("apply")) {// 求职－申请记录－已申请
                Intent it = new Intent(this, CompanyBiddingActivity.class);
                it.putExtra("type",type);
                startActivity(it);
                changeFragment(3,"");
            } else if (type.equals("invite")) {// 求职－申请记录－邀请记录
                PeopleApplicationRecordActivity.show(this, 1);
                changeFragment(3,"");
            } else if (type.equals("top")){// 雇主－职位修改－置顶
                Intent it = new Intent(this, CompanySetTopActivity.class);
                it.putExtra("type",type);
                startActivity(it);
                changeFragment(3,"");
            } else if (type.equals("active_company") || type.equals("active_people")) {// 专区
                String url = intent.getStringExtra("url");
                Intent it = new Intent(this, ActiveActivity.class);
                it.putExtra("type",type);
                it.putExtra("url",url);
                startActivity(it);
            } else if (type.equals("people_resume")) {// 雇主－求职者简历
                String people_resume = intent.getStringExtra("id");
                PeopleResumeActivity.show(this, people_resume);
            } else if (type.equals("invite_detail")) {// 求职－招聘详情
                String job_id = intent.getStringExtra("id");
                RecruitDetailActivity.show(this, job_id);
            }
        }
        // Here the jump is immediate: it does not wait for chat init and has no session id check.
        if (intent != null && "PushUtils".equals(intent.getStringExtra("PushUtils"))){
            changeFragment(2,"");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the "my" fragments (tags "people" and "company") get the result forwarded.
        // currentFragment is never null here because addListener set it.
        if ("people".equals(currentFragment.getTag()) ||
                "company".equals(currentFragment.getTag())) {
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    long touchTime;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at t and another at t+1500 gives
        // 1500, so the app exits; a press at t+2500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - touchTime > 2000) {
            HGToast.makeText(this, "再按一次退出示例应用", Toast.LENGTH_SHORT).show();
            touchTime = System.currentTimeMillis();
        } else {
            // This branch ends the app's process.
            System.exit(0);
            Intent i= new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Found in initView and updated only by Type 3 events.
     */
    protected TextView unreadText;

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event != null) {
            MyLog.d("MessageEvent",event.toString());
            // Type 3 carries the unread count. 150 shows "99+", 42 shows "42", and 0 or less hides
            // the badge.
            if (event.Type == 3) {
                if (event.count > 0) {
                    unreadText.setVisibility(View.VISIBLE);
                    if (event.count > 99) {
                        unreadText.setText("99+");
                    } else {
                        unreadText.setText(event.count +"");
                    }
                } else {
                    unreadText.setVisibility(View.GONE);
                }
            }else if (event.Type == 5) {
                // Type 5 does not switch tabs at once; onResume performs the switch.
                skipTag = true;
            } else if (event.Type == 6){
                // Type 6 refreshes the message fragment only if it was already created, casting by
                // userType.
                Fragment fragment = fragmentManager.findFragmentByTag("message");
                if (fragment != null) {
                    if (userType == 0) {
                        ((ChatMessagePeopleFragment) fragment).refreshData();
                    } else {
                        ((ChatMessageCompanyFragment) fragment).refreshData();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the conversation manager after the superclass has handled destruction.
        ConversationManagerKit.getInstance().destroyConversation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also forwards the permission results to the update utility.
        CustomUpdateUtils.init(this).callbackPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Returns true, meaning skip the switch, when the manager is null, the activity is finishing
     * or the manager is destroyed, since a transaction cannot be committed in those states.
     */
    private boolean checkFragmentManager() {
        if (fragmentManager == null) {
            return true;
        }

        if (isFinishing()) {
            return true;
        }

        if (fragmentManager.isDestroyed()) {
            return true;
        }

        return false;
    }
}
