// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): application context and IM event listeners.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static Context sAppContext;
    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();

    /** Forwards the SDK's events to the kit's listeners. */
    private static final V2TIMSDKListener SDK_FORWARDER = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onForceOffline();
            }
        }

        @Override
        public void onUserSigExpired() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onUserSigExpired();
            }
        }
    };
    /** The application the listeners belong to; a new start of the app drops the old ones. */
    private static Context sListenersApp;

    static {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (IMEventListener listener : sIMEventListeners) {
                    listener.onNewMessage(msg);
                }
            }
        });
    }

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
        V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID, new V2TIMSDKConfig(), null);
    }

    /** The context given to init, or else the running application. */
    public static Context getAppContext() {
        Context app = currentApplication();
        return app != null ? app : sAppContext;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void addIMEventListener(IMEventListener listener) {
        Context app = currentApplication();
        if (app != sListenersApp) {
            sIMEventListeners.clear();
            sListenersApp = app;
        }
        // initSDK drops the SDK listeners of an earlier start; adding again is a no-op otherwise
        V2TIMManager.getInstance().addIMSDKListener(SDK_FORWARDER);
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sIMEventListeners.remove(listener);
    }
}
