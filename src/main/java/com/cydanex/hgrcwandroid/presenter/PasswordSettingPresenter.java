/*
 * Sends password changes to the server for the view. changePass picks the path from changeType:
 * type 0 posts a code-verified reset to getPass, and types 1 and 2 post to resetPassword with the
 * session id. A getPass reply that is a Map counts as success. A List reply means several accounts
 * match, so it is handed to hasMultiUser, and the public username overload can resend for one
 * account. A resetPassword success returns a new session id, which replaces SESSIONID. Every
 * failure goes to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.PasswordUser;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasswordSettingPresenter extends SendAuthCodePresenter {
    IPasswordChangeView view;
    public PasswordSettingPresenter(IPasswordChangeView view) {
        super(view);
        this.view = view;
    }

    /**
     * Only 0, 1 and 2 are handled; any other changeType sends nothing and gives the view no
     * callback.
     */
    public void changePass(String mobile, String authCode, String password, int changeType){
        if(changeType == 0){
            resetPass(mobile,authCode,password);
        }else if(1 == changeType || 2 == changeType){
            resetPass(mobile,authCode,password,changeType);
        }
    }

    /**
     * Sends no SID, so this path works without a logged-in session.
     */
    private void resetPass(String mobile, String authCode, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("mobile_code",authCode);
        map.put("password",password);
        OkHttpUtilManager.getInstance().post("getPass", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response shape decides the outcome, and a reply that is neither a Map nor a
                // List is ignored without calling the view.
                if(response instanceof Map){
                    view.changePassSuccess("密码设置成功");
                }else if(response instanceof List){
                    // Converts the parsed list into PasswordUser objects through a TypeToken,
                    // because a plain class literal would lose the element type.
                    ArrayList<PasswordUser> users = GsonUtil.fromJson(response, new TypeToken<ArrayList<PasswordUser>>() {
                    }.getType());
                    view.hasMultiUser(users);
                }
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }

    /**
     * Adds username to the getPass fields so a single account is chosen; any success here is
     * reported as set, with no List check.
     */
    public void resetPass(String mobile, String authCode, String password, String username) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("mobile_code",authCode);
        map.put("password",password);
        map.put("username",username);
        OkHttpUtilManager.getInstance().post("getPass", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                view.changePassSuccess("密码设置成功");
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }

    private void resetPass(String mobile, String authCode, String password, int changeType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("mobile_code",authCode);
        map.put("password",password);
        map.put("SID",ApplicationConst.getInstance().SESSIONID);
        // changeType 1 maps to "1", and anything else maps to "2"; only 2 can reach here besides
        // 1.
        map.put("type_id",1 == changeType ? "1" : "2");
        OkHttpUtilManager.getInstance().post("resetPassword", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast straight to String, so this path requires the server to
                // answer with the new session id as text.
                ApplicationConst.getInstance().SESSIONID = (String)response;
                // the stored SID too: reloadLogin and restarts read it
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("SID", (String) response);
                view.changePassSuccess("密码修改成功");
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }

    /**
     * Extends the auth-code view, because this presenter also inherits the code-sending requests
     * from SendAuthCodePresenter.
     */
    public interface IPasswordChangeView extends ISendAuthCodeView{
        /**
         * 修改成功
         * @param message
         */
        void changePassSuccess(String message);
        void hasMultiUser(ArrayList<PasswordUser> users);
    }
}
