/*
 * Base class for the app's activities that ties each one to app-wide services for its lifetime and
 * offers shared title, progress-dialog and re-login dialog helpers. onCreate registers the
 * activity with MyApplication, EventBus, TUIKit and V2TIMManager, and onDestroy removes it from
 * all four, so subclasses must call through to both super methods. IM kick-out and
 * expired-signature callbacks, and some EventBus messages, open modal dialogs that offer a new
 * login.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.company.FreeExperienceChatGetActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.function.CommonFunction;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.view.MyProgressDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全局Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Both fields are assigned only in setTitle. changeTitle and canBack use them, so those
     * methods must run after setTitle or they throw NullPointerException.
     */
    protected Toolbar mToolbar;
    protected TextView toolbar_title;     //标题栏
    /**
     * Created lazily by getProgressDialog and then reused; hideProgressDialog never creates it.
     */
    private MyProgressDialog progressDialog;
    /**
     * Holds the latest dialog from showIMReload so a Type 6 event can dismiss it.
     * showRestartLoadDialog uses its own local dialog, which this field does not track.
     */
    private Dialog dialog;

    // IM相关监听
    protected IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onForceOffline() {
            // 被其他终端踢下线
            // 显示异地登录dialog
            showIMReload(getResources().getString(R.string.repeat_login_tip));
        }

        @Override
        public void onUserSigExpired() {
            // 用户签名过期了，需要刷新userSig重新登录imSDK
            // 显示用户签名过期dialog
            showIMReload(getResources().getString(R.string.expired_login_tip));

        }

        @Override
        public void onNewMessage(V2TIMMessage msg) {
            MyLog.Log("onNewMessage");
            //收到新消息
        }
    };
    // IM相关监听
    private final V2TIMSDKListener loginStatusListener = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            //被迫下线
            showIMReload(getResources().getString(R.string.repeat_login_tip));
        }

        @Override
        public void onUserSigExpired() {
            // 用户sig失效
            showIMReload(getResources().getString(R.string.expired_login_tip));
        }
    };

    public BaseActivity() {
        super();
    }

    protected void addListener() {

    }


    protected void initTitleView() {

    }

    protected void setListAdapter() {

    }

    protected void initView() {

    }

    /**
     * Needs a layout that contains R.id.toolbar and R.id.toolbar_title. It installs the toolbar as
     * the action bar and hides the default title, so only toolbar_title shows text.
     */
    protected void setTitle(String titles) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(titles);
        setSupportActionBar(mToolbar);
        //去除默认Title显示
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void changeTitle(String titles){
        toolbar_title.setText(titles);
    }


    protected void canBack() {
        // The navigation arrow routes to onBackPressed, so an override of onBackPressed also
        // handles the arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    private MyProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        return progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getMyApp().addActivity(this);
        // EventBus.register requires the class to have a @Subscribe method, which onMessageEvent
        // provides, so each BaseActivity instance receives MessageEvent posts.
        EventBus.getDefault().register(this);
        TUIKit.addIMEventListener(mIMEventListener);
        V2TIMManager.getInstance().addIMSDKListener(loginStatusListener);

        if (savedInstanceState != null) {
            // 这里触发了重新初始化的操作，Application 被回收了，如果主 Activity 是 SplashActivity 的话，直接定向到那里去取处理。
            reStartApp();
        }
    }

    /**
     * 显示轮询加载dialog
     */
    public void showProgressDialog() {
        // Returns early for a finishing activity, because showing a dialog on a window that is
        // going away can throw. Any other exception from show is printed and ignored.
        if (isFinishing()) {
            return;
        }
        try {
            if (!getProgressDialog().isShowing()) {
                getProgressDialog().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏轮询加载dialog
     */
    public void hideProgressDialog() {
        try {
            // Checks for null first, so calling this before any showProgressDialog does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TUIKit.removeIMEventListener(mIMEventListener);
        V2TIMManager.getInstance().removeIMSDKListener(loginStatusListener);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        MyApplication.getMyApp().removeActivity(this);
    }

    //接收EventBus订阅的消息
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Handled type codes: 0 shows the offline dialog with event.message, 6 dismisses the
        // dialog from showIMReload, 7 finishes every registered BaseActivity at once, and 13 opens
        // FreeExperienceChatGetActivity. Any other type is ignored.
        if(event!=null) {
            if (event.Type == 0) { //任意界面掉线提示
                showRestartLoadDialog(event.message);
            }else if (event.Type == 6) {
                if (null!=dialog){
                    dialog.dismiss();
                }
            } else if (event.Type == 7){
                finish();
            }else if (event.Type == 13 && getLifecycle().getCurrentState()
                    .isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {  // 免费体验提示 (once: the screen in front)
                startActivity(new Intent(this, FreeExperienceChatGetActivity.class));
            }
        }
    }

    /**
     * 对话框提示重新加载
     */
    protected void showRestartLoadDialog(String message) {

        if(VersionControl.sidIsEmpty()) return;     //sid为空不再弹

        if (isFinishing())
            return;
        // The dialog cannot be cancelled with back or outside taps, so its single re-login button,
        // which calls CommonFunction.logout, is the only way out.
        final Dialog dialog = new Dialog(this, R.style.MyCustomDialog);
        dialog.setCancelable(false);
        dialog.show();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden, null);
        TextView tv_desc = (TextView) dialogView.findViewById(R.id.tv_desc);
        Button btn_one = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button btn_two = (Button) dialogView.findViewById(R.id.btn_confirm);
        View line = dialogView.findViewById(R.id.line);

        if (TextUtils.isEmpty(message)) {
            tv_desc.setText("账号已退出，请重新登录");
        } else {
            tv_desc.setText(message);
        }
        btn_two.setText("重新登录");
        btn_two.setTextColor(getResources().getColor(R.color.dialog_quit));
        // Hides the cancel button and its divider so that only one button remains.
        line.setVisibility(View.GONE);
        btn_one.setVisibility(View.GONE);
        btn_two.setOnClickListener(v -> {
            dialog.dismiss();
            CommonFunction.logout(this);
        });

        dialog.setContentView(dialogView);
    }


    protected void showIMReload(String message) {
        MyLog.Log(message);
        if (isFinishing())
            return;
        // Each call replaces the field with a new dialog. An earlier dialog that is still showing
        // is not dismissed and can no longer be reached through the field.
        dialog = new Dialog(this, R.style.MyCustomDialog);
        dialog.setCancelable(false);
        dialog.show();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden, null);
        TextView tv_desc = (TextView) dialogView.findViewById(R.id.tv_desc);
        TextView titles = (TextView) dialogView.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button btn_two = (Button) dialogView.findViewById(R.id.btn_confirm);
        View line = dialogView.findViewById(R.id.line);
        titles.setText("下线提示");
        if (TextUtils.isEmpty(message)) {
            tv_desc.setText(getResources().getString(R.string.repeat_login_tip));
        } else {
            tv_desc.setText(message);
        }
        btn_two.setText("重新登录");
        btn_two.setTextColor(getResources().getColor(R.color.dialog_quit));
        // Re-login asks InitChatComponent to reload the signature and keeps the user in the app,
        // while the other button logs out.
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InitChatComponent.getInstance().reloadSign();
                dialog.dismiss();
            }
        });
        btn_one.setText("退出");
        btn_one.setOnClickListener(v -> {
            CommonFunction.logout(this);
            dialog.dismiss();
        });
        dialog.setContentView(dialogView);
    }

    private void reStartApp() {

        try {
            String sid = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue ("SID");

            // Restarts from SplashActivity when the saved SID, the in-memory SESSIONID or the
            // isOnline flag shows no live session. When all three are present, the recreated
            // activity carries on normally.
            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(ApplicationConst.getInstance().SESSIONID) || !ApplicationConst.getInstance().isOnline) {
                Intent intent = new Intent(MyApplication.getMyApp().getApplicationContext(), SplashActivity.class);
                intent.setAction (Intent.ACTION_VIEW);
                intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
                // context rather than an activity. removeAllActivity then clears the activities
                // that MyApplication tracks.
                intent.addFlags (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

                MyApplication.getMyApp().getApplicationContext().startActivity(intent);
                MyApplication.getMyApp().removeAllActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so OkHttpUtilManager is handed whichever BaseActivity came to the
        // foreground last.
        OkHttpUtilManager.getInstance().setmCon(this);

    }

}
