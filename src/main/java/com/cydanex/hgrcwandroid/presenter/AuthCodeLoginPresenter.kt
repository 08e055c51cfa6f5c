/*
 * Drives the login screen: signing in by mobile and SMS code or by a WeChat code, and loading the
 * service agreement and privacy policy texts. Each call posts to the server and routes the result
 * to one view callback, with any failure sent to interactionFailed. Code sending is inherited from
 * SendAuthCodePresenter.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.bean.LoginUser
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class AuthCodeLoginPresenter(private val view: IAuthCodeLoginView) : SendAuthCodePresenter(view) {

    /**
     * Sends only mobile and mobile_code to checkLogin, with no third-party identity attached.
     */
    fun login(mobile: String, authCode: String) {
        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["mobile_code"] = authCode
        OkHttpUtilManager.getInstance().post("checkLogin", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val loginUser = GsonUtil.fromJson(result, LoginUser::class.java)
                LoginUser.dealLoginData(loginUser);
                view.loginSuccess(loginUser)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    /**
     * Kotlin picks this overload by argument count: a single String posts wx_code to wxLogin.
     * Unlike the mobile overload, the parsed LoginUser goes straight to loginSuccess without
     * LoginUser.dealLoginData.
     */
    fun login(wxCode:String) {
        val map = HashMap<String, Any>()
        map["wx_code"] = wxCode
        OkHttpUtilManager.getInstance().post("wxLogin", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val loginUser = GsonUtil.fromJson(result, LoginUser::class.java)
                view.loginSuccess(loginUser)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    fun loadServiceProtocol() {
        OkHttpUtilManager.getInstance().post("service", object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.loadServiceProtocolSuccess("晨曦用户协议", result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    fun loadPrivacyProtocol() {
        val map = HashMap<String, Any>()
        // This uses the same service endpoint as loadServiceProtocol. Only the type parameter
        // separates the request, and the result is shown under the privacy title.
        map["type"] = "service"
        OkHttpUtilManager.getInstance().post("service", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.loadPrivacyProtocolSuccess("隐私政策", result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    interface IAuthCodeLoginView : ISendAuthCodeView {
        fun loginSuccess(loginUser: LoginUser)
        fun loadServiceProtocolSuccess(title:String, content:String)
        fun loadPrivacyProtocolSuccess(title:String, content:String)
    }
}
