/*
 * Shows the launch screen, gives the device a persistent id, asks for privacy consent on first
 * run, and then loads startup data through LaunchPresenter to decide between login, profile setup,
 * an ad page or the main screen. onCreate starts a 2-second timer. onResume, on its first call
 * only, waits another 2 seconds before it runs the consent check or begin(). begin() asks the
 * presenter for ads, and the presenter's callbacks (haveAds, loadSuccess, reloadSuccess,
 * reloadFailed, toLogin, httpError) choose the next screen. The login jump needs both animFinished
 * and loadSuccess to be true. jumpFlag, set by tapping the ad, stops loadSuccess, reloadSuccess
 * and reloadFailed from navigating.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.AdsModel;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.presenter.LaunchPresenter;
import com.cydanex.hgrcwandroid.push.PushUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.jaeger.library.StatusBarUtil;
import com.umeng.umcrash.UMCrash;

import java.util.UUID;

public class SplashActivity extends BaseActivity implements LaunchPresenter.ILaunchView {

    /**
     * Request code for SplashNetExceptionActivity, checked in onActivityResult together with that
     * activity's RESULT_CODE.
     */
    public static final int REQUEST_CODE = 0x194;

    ImageView splashImage;

    View logoLayout;

    /**
     * Set only when the user taps the ad image, which opens ActiveActivity; the other navigating
     * callbacks check it so they don't open a second screen.
     */
    private boolean jumpFlag = false;

    /**
     * Two halves of a gate: the onCreate timer sets animFinished and loadSuccess() sets
     * loadSuccess. Whichever of them finishes second opens LoginActivity, so the splash shows for
     * at least 2 seconds.
     */
    private boolean animFinished = false;
    private boolean loadSuccess = false;

    LaunchPresenter mPresenter;

    /**
     * Lets onResume run the device-id and startup steps once, not every time the activity comes
     * back to the foreground, for example after a protocol page is closed.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.alpha), 0);
        StatusBarUtil.setLightMode(this);
        mPresenter = new LaunchPresenter(this);
        logoLayout = findViewById(R.id.layout_logo);
        // If loading has already succeeded when the 2 seconds end, this timer does the login jump;
        // otherwise loadSuccess() does it later.
        new Handler().postDelayed(() -> {
            animFinished = true;
            if (loadSuccess && !jumpFlag) {
                LoginActivity.show(this);
                finish();
            }
        }, 2000);
        splashImage = (ImageView) findViewById(R.id.imageView_splash);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // The id is read once per launch. When none is stored, a new one is made from a
            // dash-free random UUID (32 hex characters) followed by the current epoch milliseconds
            // (13 digits), about 45 characters in all, and it is saved so later launches reuse it.
            ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(this).getStringValue("DEVID");//开机记录一次，不每次都调用
            if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
                ApplicationConst.getInstance().DEVID = UUID.randomUUID().toString().replaceAll("-", "") + System.currentTimeMillis();
                SharedPreferencesHelper.getInstance(this).putStringValue("DEVID", ApplicationConst.getInstance().DEVID);
            }
            goon();
            isFirst = false;
        }

    }

    /**
     * Waits 2 seconds and then makes sure DEVID is set. It first tries the MD5 of a UUID, falls
     * back to the raw UUID if that is empty, and appends the timestamp. Then it either shows the
     * consent dialog or starts loading, depending on the stored "hasLogon" flag.
     */
    protected void goon() {
        new Handler().postDelayed(() -> {
            if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
                ApplicationConst.getInstance().DEVID = PublicTools.md5(UUID.randomUUID().toString().replaceAll("-", ""));
                if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
                    ApplicationConst.getInstance().DEVID = UUID.randomUUID().toString().replaceAll("-", "");
                }
                ApplicationConst.getInstance().DEVID += System.currentTimeMillis();
                SharedPreferencesHelper.getInstance(this).putStringValue("DEVID", ApplicationConst.getInstance().DEVID);
            }
            if (!SharedPreferencesHelper.getInstance(this).getBooleanValue("hasLogon")) {//第一次安装启动
                showPrivacyDialog();
            } else {//非第一次安装启动
                begin();
            }
        }, 2000);
    }

    /**
     * Builds the first-run consent dialog. The user can't dismiss it by back or outside taps, so
     * only its two buttons move the flow on.
     */
    private void showPrivacyDialog() {
        Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_privacy_alert, null);
        TextView descText = view.findViewById(R.id.tv_desc);
        Button confirmButton = view.findViewById(R.id.btn_confirm);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("为了更好的保护您的权益，请您充分阅读示例招聘站《会员服务协议》和《隐私政策》，同时为了遵守相关部门的监管要求，特向您说明如下：\n" +
                "1、为向您提供基本服务，我们会遵循正当、合法、必要的原则收集和使用信息，但不会因您同意了隐私政策而进行强制捆绑式的信息收集；\n" +
                "2、 为保障我们服务所必须，我们可能会基于您的授权，收集和使用您的设备和位置、日志等信息，以便为你浏览人才信息提供、推荐和安全风控，您有权拒绝或取消授权；\n" +
                "3、 未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途；\n" +
                "4、 您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。");
        // The offsets 23–31 and 32–38 are fixed character positions that cover the two bracketed
        // titles in the first sentence (end exclusive). Editing any text before them moves the
        // titles out of these ranges.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.zerofiveczeroab)), 23, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the first title asks the presenter for the service agreement, and
        // loadServiceProtocolSuccess opens it. Underlines are turned off so that only the colour
        // marks the link.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mPresenter.loadServiceProtocol();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 23, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zerofiveczeroab)), 32, 38, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mPresenter.loadPrivacyProtocol();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 32, 38, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // ClickableSpan only gets taps when the TextView has a link movement method.
        descText.setMovementMethod(LinkMovementMethod.getInstance());//点击事件
        descText.setText(builder);
        // Agreeing starts loading at once and stores "hasLogon", so goon() skips this dialog on
        // later launches; initAgreePrivate is then called on the application.
        confirmButton.setOnClickListener(view1 -> {
            dialog.dismiss();
            begin();
            SharedPreferencesHelper.getInstance(this).putBooleanValue("hasLogon", true);
            MyApplication.getMyApp().initAgreePrivate();
        });
        // Declining doesn't exit straight away; it opens a second dialog that offers the consent
        // again.
        cancelButton.setOnClickListener(view1 -> {
            dialog.dismiss();
            showPrivacyRepeatDialog();
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Second-chance dialog: confirm goes back to the full consent dialog, and cancel exits through
     * onBackPressed. The dialog is shown first and its content set afterwards, and it also can't
     * be dismissed by back.
     */
    private void showPrivacyRepeatDialog() {
        Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_privacy_alert_repeat, null);
        Button confirmButton = view.findViewById(R.id.btn_confirm);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(view12 -> {
            dialog.dismiss();
            showPrivacyDialog();
        });
        cancelButton.setOnClickListener(view1 -> {
            dialog.dismiss();
            SplashActivity.this.onBackPressed();
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
    }

    /**
     * Without a network connection it replaces the splash with NetExceptionActivity. Otherwise it
     * shows a progress dialog, which each result callback hides, and requests ads.
     */
    private void begin() {
        if (!PublicTools.isNetworkConnected(this)) {
            startActivity(new Intent(this, NetExceptionActivity.class));
            finish();
        } else {
            showProgressDialog();
            mPresenter.loadAdsData();
        }
    }

    /**
     * The login jump happens here only if the 2-second timer has already ended; otherwise the
     * timer does it.
     */
    @Override
    public void loadSuccess() {
        hideProgressDialog();
        loadSuccess = true;
        if (!jumpFlag && animFinished) {
            LoginActivity.show(this);
            finish();
        }
    }

    /**
     * Routes a restored user in priority order: usertype 10 goes to identity choice, an unfinished
     * personal profile goes to PeopleInfoEditActivity with type "7000", an unfinished company
     * profile goes to CompanyInfoEditActivity with type "8000", and anything else goes to
     * MainActivity.
     */
    @Override
    public void reloadSuccess(LoginUser  loginUser) {
        hideProgressDialog();
        if (!jumpFlag) {
            if (10 == loginUser.getUsertype()) {
                ChooseIdentityActivity.show(this);
                finish();
                return;
            }
            if ("1".equals(loginUser.getNone())) {
                Intent intent = new Intent(this, PeopleInfoEditActivity.class);
                intent.putExtra("type", "7000");
                startActivity(intent);
                finish();
                return;
            }
            if ("1".equals(loginUser.getCompanyNone())) {
                Intent intent = new Intent(this, CompanyInfoEditActivity.class);
                intent.putExtra("type", "8000");
                startActivity(intent);
                finish();
                return;
            }
            Intent intent = new Intent(this, MainActivity.class);
            Intent mIntent = getIntent();
            //获取通知栏点击数据
            if (mIntent != null && !TextUtils.isEmpty(mIntent.getStringExtra("type"))) {
                String type = mIntent.getStringExtra("type");
                intent.putExtra("type", type);
                if (type.equals("active_company") || type.equals("active_people")) {
                    intent.putExtra("url", mIntent.getStringExtra("url"));
                } else if (type.equals("people_resume") || type.equals("invite_detail")) {
                    intent.putExtra("id", mIntent.getStringExtra("id"));
                }
            }
            //Oppo
            if (mIntent != null) {
                if (PushUtils.getInstance().isOppo()) {//如果监测到Oppo手机，那么判断是否通过oppo按钮启动,此处取出信息
                    intent.putExtra("PushUtils", PushUtils.getInstance().detailPushClick(mIntent));
                } else {
                    // The null check guards only the log call; the extra is put in either case.
                    String catString = mIntent.getStringExtra("PushUtils");
                    if (catString != null)
                    MyLog.d("PushUtils", catString);
                    intent.putExtra("PushUtils", catString);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void reloadFailed() {
        hideProgressDialog();
        if (!jumpFlag) {
            SharedPreferencesHelper.getInstance(this).putBooleanValue("autoLogin", false);
            SharedPreferencesHelper.getInstance(this).putStringValue("SID", null);
            SharedPreferencesHelper.getInstance(this).putStringValue("USERID", null);
            LoginActivity.show(this);
            finish();
        }
    }

    @Override
    public void haveAds(final AdsModel am) {
        try {
            if (isFinishing() || isDestroyed()) {//context 无效
                mPresenter.loadVersionData();//继续联网请求
                return;
            }
            Glide.with(this)
                    .load(am.getImageurl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mPresenter.loadVersionData();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Holds the ad on screen for 2 seconds before the next request.
                            // Returning false leaves Glide to place the drawable in splashImage.
                            new Handler().postDelayed(() -> mPresenter.loadVersionData(), 2000);
                            if (!TextUtils.isEmpty(am.getUrl())) {
                                // The image is clickable only when the ad has a target url.
                                splashImage.setOnClickListener(view -> {
                                    jumpFlag = true;
                                    Intent mainIntent = new Intent(SplashActivity.this, ActiveActivity.class);
                                    mainIntent.putExtra("url", am.getUrl());
                                    startActivity(mainIntent);
                                    finish();
                                });
                            }
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(splashImage);
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "SplashGlide_Exception");
            mPresenter.loadVersionData();//继续联网请求
        }
    }

    @Override
    public void interactionFailed(String error) {
        hideProgressDialog();
        if (!jumpFlag) {
            try {
                // Errors are shown only while no ad jump is under way. No navigation follows, so
                // the splash stays open.
                HGToast.makeText(this, error, 0).show();
            } catch (Exception e) {
                UMCrash.generateCustomLog(e, "SplashToast_Exception");
            }
        }
    }

    @Override
    public void loadServiceProtocolSuccess(String title, String content) {
        Intent intent = new Intent(this, ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        startActivity(intent);
    }

    @Override
    public void loadPrivacyProtocolSuccess(String title, String content) {
        Intent intent = new Intent(this, ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        startActivity(intent);
    }

    @Override
    public void httpError() {
        // For a result, so onActivityResult can restart loading when the user taps reload.
        startActivityForResult(new Intent(this, SplashNetExceptionActivity.class), REQUEST_CODE);
    }

    @Override
    public void toLogin() {
        hideProgressDialog();
        SharedPreferencesHelper.getInstance(this).putBooleanValue("autoLogin", false);
        SharedPreferencesHelper.getInstance(this).putStringValue("SID", null);
        SharedPreferencesHelper.getInstance(this).putStringValue("USERID", null);
        LoginActivity.show(this, "SPLASH");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == SplashNetExceptionActivity.RESULT_CODE) {
            // Re-runs the setup with a new presenter and timer, then starts loading again. isFirst
            // is already false, so onResume does not repeat goon().
            onCreate(null);
            // onCreate(null) does not close the progress dialog that begin() showed earlier, so it
            // is hidden here before begin() shows a new one.
            hideProgressDialog();
            begin();
        }
    }

    /**
     * Called for the back key and when consent is declined twice; it ends the whole process
     * instead of only finishing this activity.
     */
    @Override
    public void onBackPressed() {
        System.exit(0);//增加系统调用退出
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launcherIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
