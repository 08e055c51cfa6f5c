package com.cydanex.hgrcwandroid.application;

import android.app.Activity;
import android.app.Application;

import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.Const;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: global context, the stack of open activities and the start of the SDKs
 * that may only run after the user accepted the privacy terms.
 */
public class MyApplication extends Application {

    private static MyApplication myApp;

    /**
     * 1 while a WeChat sign-in started by the app is pending, 0 otherwise.
     */
    public static int wxState = 0;

    /**
     * WeChat API, created by initAgreePrivate().
     */
    public static IWXAPI wxApi;

    private final List<Activity> activities = new ArrayList<>();

    private boolean privateInited = false;

    public static MyApplication getMyApp() {
        return myApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        // Read before the first request: OkHttpUtilManager sends it with every call.
        ApplicationConst.getInstance().appVersion = PublicTools.getAppVersion(this);

        if (SharedPreferencesHelper.getInstance(this).getBooleanValue("hasLogon")) {
            initAgreePrivate();
        }
    }

    /**
     * Starts what may only run once the privacy terms are accepted. Called from onCreate when they
     * were accepted before, and by SplashActivity right after the user accepts them.
     */
    public void initAgreePrivate() {
        if (privateInited) {
            return;
        }
        privateInited = true;

        wxApi = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID, true);
        wxApi.registerApp(Const.WX_APP_ID);
        // IM; the user logs in to it from MainActivity, which also registers push (PushUtils).
        InitChatComponent.getInstance().initIMSDK(this);
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity.
     */
    public void removeAllActivity() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
