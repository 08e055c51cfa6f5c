/*
 * Logs the current user out of each service the app touches and returns to the login screen.
 * logout first tells push, chat and the server about the sign-out. It then clears the in-memory
 * session in ApplicationConst and the saved login in shared preferences, and only after that opens
 * LoginActivity and finishes the calling activity.
 */
package com.cydanex.hgrcwandroid.function

import android.app.Activity
import cn.jpush.android.api.JPushInterface
import com.cydanex.hgrcwandroid.activity.LoginActivity
import com.cydanex.hgrcwandroid.application.MyApplication
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.chat.InitChatComponent
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.umeng.analytics.MobclickAgent

class CommonFunction {
    companion object {
        @JvmStatic
        fun logout(target: Activity) {
            //退出时，删除推送别名
            JPushInterface.deleteAlias(MyApplication.getMyApp(), 0);
            //聊天登出
            InitChatComponent.getInstance().logout();
            // Both request maps read SESSIONID before it is blanked further down, so the alias and
            // logout posts still carry the live session id. Moving the reset above them would send
            // an empty SID.
            val map = HashMap<String, Any>()
            val sid = ApplicationConst.getInstance().SESSIONID
            map["SID"] = sid;
            map["type"] = "1";
            OkHttpUtilManager.getInstance().post("alias", map)
            //注销登录
            val map2 = HashMap<String, Any>()
            val sid2 = ApplicationConst.getInstance().SESSIONID
            map2["SID"] = sid2;
            OkHttpUtilManager.getInstance().post("logout", map2)
            ApplicationConst.getInstance().isOnline = false //退出
            ApplicationConst.getInstance().SESSIONID = "" //清除sessionid
            ApplicationConst.getInstance().userId = null
            ApplicationConst.getInstance().userType = 0 //清除用户类型
            ApplicationConst.getInstance().user = null
            MobclickAgent.onProfileSignOff();
            // Turning off autoLogin and nulling the stored SID and USERID keeps the next launch
            // from restoring this session.
            SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putBooleanValue("autoLogin", false)
            SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("SID", null)
            SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("USERID", null)
            ApplicationConst.getInstance().wxNoticeClose = false //重置微信通知关闭状态
            // The login screen is started first, and then target is finished so it is removed
            // behind it.
            LoginActivity.show(target)
            target.finish()
        }
    }


}
