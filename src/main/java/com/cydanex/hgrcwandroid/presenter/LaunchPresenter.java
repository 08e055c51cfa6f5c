/*
 * Runs the startup requests and routes their results to an ILaunchView. loadAdsData fetches ads,
 * and if that fails it falls straight through to loadVersionData. loadVersionData copies version
 * fields into the ApplicationConst singleton and then either attempts an automatic login or
 * reports loadSuccess. reloadLogin sends the stored session id, device id and user id, and on
 * failure it reads the error text to choose between sending the user to login and a plain reload
 * failure. The two protocol loaders fetch text from the "service" endpoint and pass it on with a
 * fixed title.
 */
package com.cydanex.hgrcwandroid.presenter;

import android.text.TextUtils;

import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.AdsModel;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.bean.VersionModel;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class LaunchPresenter extends BasePresenter {

    /**
     * Set once in the constructor and used by every callback.
     */
    ILaunchView view;

    public LaunchPresenter(ILaunchView iLaunchView) {
        this.view = iLaunchView;
    }

    public void loadAdsData() {
        // The post carries no parameter map.
        OkHttpUtilManager.getInstance().post("getAds", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                AdsModel adsModel = GsonUtil.fromJson(response,AdsModel.class);
                view.haveAds(adsModel);
            }

            @Override
            public void onFail(String error) {
                // An ad failure is not reported to the view; launch continues with the version
                // check instead. On success this method does not start the version request itself.
                loadVersionData();
            }
        });
    }

    public void loadVersionData() {
        OkHttpUtilManager.getInstance().post("version", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                VersionModel model = GsonUtil.fromJson(response, VersionModel.class);
                // The version values are stored on the singleton before any branching, so they are
                // set whichever path follows.
                ApplicationConst.getInstance().positionVer = model.getPositionVer();
                ApplicationConst.getInstance().vipsetVer = model.getVipsetVer();
                ApplicationConst.getInstance().searchPositionVer = model.getSearchPositionVer();
                ApplicationConst.getInstance().shareInviteBg = model.getShareInviteBg();

                // Auto-login needs both the autoLogin flag and a non-empty stored SID. If either
                // is missing, no login request is made and the view just gets loadSuccess.
                if (SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getBooleanValue("autoLogin")) {
                    if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID")))
                        reloadLogin();
                    else
                        view.loadSuccess();
                } else {
                    view.loadSuccess();
                }
            }

            @Override
            public void onFail(String error) {
                view.interactionFailed(error);
            }
        });
    }


    public void loadServiceProtocol() {
        OkHttpUtilManager.getInstance().post("service", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The raw response is cast to String and passed on as the agreement text.
                view.loadServiceProtocolSuccess("云帆用户协议", (String) response);
            }

            @Override
            public void onFail(String error) {
                view.interactionFailed(error);
            }
        });
    }

    public void loadPrivacyProtocol() {
        final Map<String, Object> map = new HashMap<>();
        // Differs from loadServiceProtocol only by the added "type" parameter; both post to
        // "service".
        map.put("type", "service");
        OkHttpUtilManager.getInstance().post("service", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                view.loadPrivacyProtocolSuccess("隐私政策", (String) response);
            }

            @Override
            public void onFail(String error) {
                view.interactionFailed(error);
            }
        });
    }


    /**
     * 自动登录功能
     */
    private void reloadLogin() {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID"));
        // The device id is read from preferences only when the in-memory one is empty, and it is
        // written back to ApplicationConst so later requests reuse it.
        if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
            ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
        }
        map.put("devid", ApplicationConst.getInstance().DEVID);
        map.put("id", SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("USERID"));
        OkHttpUtilManager.getInstance().post("reloadLogin", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LoginUser loginUser = GsonUtil.fromJson(response, LoginUser.class);
                // dealLoginData runs before reloadSuccess, so its processing is finished by the
                // time the view reacts.
                LoginUser.dealLoginData(loginUser);
                view.reloadSuccess(loginUser);
            }

            @Override
            public void onFail(String error) {
                // interactionFailed is always called first, followed by exactly one of toLogin or
                // reloadFailed.
                view.interactionFailed(error);
                // The match ignores case. An error such as "Invalid SID" contains "invalid" and
                // leads to toLogin, while an empty message or one without "token", "refresh" or
                // "invalid" leads to reloadFailed.
                if (!TextUtils.isEmpty(error) && (error.toLowerCase().contains("token")
                        || error.toLowerCase().contains("refresh")
                        || error.toLowerCase().contains("invalid"))) {
                    view.toLogin();
                } else {
                    view.reloadFailed();
                }
            }
        });
    }

    public interface ILaunchView extends IBaseView {
        void loadSuccess();

        void httpError();

        void loadServiceProtocolSuccess(String title, String serviceAgreement);

        void loadPrivacyProtocolSuccess(String title, String privacyPolicy);

        void reloadSuccess(LoginUser loginUser);

        void reloadFailed();

        void toLogin();

        void haveAds(AdsModel adsModel);
    }

}
