/*
 * Switches the logged-in account to its other user type through a server call, then routes the
 * given activity to the next screen. changeUserType sends the session id. On a Map reply it logs
 * out of chat, then either asks for mobile authentication or stores the new login data and hands
 * off to goon, sometimes after a three-second dialog. goon picks the destination from the user
 * type and the incomplete-profile flags, and finishes the calling activity.
 */
package com.cydanex.hgrcwandroid.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.LoginAuthenticActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class SwitchIdentity {

    // 切换工具 用于切换身份
    public static void changeUserType(Activity activity) {
        // The activity is cast to BaseActivity to show the progress dialog, so callers must pass a
        // BaseActivity.
        if (activity != null) {
            ((BaseActivity) activity).showProgressDialog();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("changeUsertype", param, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof Map) {
                    //1.先退出
                    InitChatComponent.getInstance().logout();
                    Map dataMap = GsonUtil.fromJson(data, Map.class);
                    // A "mobile" key in the reply takes priority: its value goes to the
                    // authentication screen and no login data is stored.
                    if (dataMap.containsKey("mobile")) {//如果未绑定手机号
                        LoginAuthenticActivity.Companion.show(activity, dataMap.get("mobile").toString());
                    } else {
                        LoginUser loginUser = GsonUtil.fromJson(data, LoginUser.class);
                        LoginUser.dealLoginData(loginUser);
                        // When is_pre is 1, the non-cancelable dialog blocks input for 3000 ms
                        // before navigating. The progress dialog below is hidden right away, not
                        // after this delay.
                        if (1 == loginUser.getIs_pre()) {
                            Dialog dialog = new Dialog(activity, R.style.hongbaoDialog);//自定义dialog样式

                            dialog.setContentView(R.layout.layout_hongbao);//设置内容
                            dialog.setCancelable(false);//返回键是否能够取消
                            dialog.setCanceledOnTouchOutside(false);//点击外部是否能够取消
                            dialog.show();

                            new Handler().postDelayed(() -> {
                                dialog.dismiss();
                                goon(loginUser, activity);
                            }, 3000);

                        } else {
                            goon(loginUser, activity);
                        }
                    }
                }

                // Runs for every success reply, including non-Map ones, which otherwise do
                // nothing.
                if (activity != null) {
                    ((BaseActivity) activity).hideProgressDialog();
                }
            }

            @Override
            public void onFail(String msg) {
                if (activity != null) {
                    ((BaseActivity) activity).hideProgressDialog();
                }
                HGToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void goon(LoginUser loginUser, Activity activity) {
        // Order of checks: user type 10 goes to identity choice whatever the flags say. Otherwise
        // a personal "1" flag (extra type "7000") wins over the company flag (extra type "8000"),
        // and if neither is set the main screen opens.
        if (10 == loginUser.getUsertype()) {
            ChooseIdentityActivity.show(activity);
        } else {
            if ("1".equals(loginUser.getNone())) {
                Intent noneIntent = new Intent(activity, PeopleInfoEditActivity.class);
                noneIntent.putExtra("type", "7000");
                activity.startActivity(noneIntent);
                activity.finish();
            } else if ("1".equals(loginUser.getCompanyNone())) {
                Intent companyNoneIntent = new Intent(activity, CompanyInfoEditActivity.class);
                companyNoneIntent.putExtra("type", "8000");
                activity.startActivity(companyNoneIntent);
                activity.finish();
            } else {
                MainActivity.show(activity);
            }
        }
        // The calling activity is finished on every path, so it leaves the back stack after any of
        // the screens above is opened.
        activity.finish();
    }
}
