/*
 * Signs in with a mobile number and SMS code while linking the third-party identity already held
 * in ApplicationConst.user, and fetches the service agreement text. Code sending comes from
 * SendAuthCodePresenter. Each result goes back to the view as a success callback or as
 * interactionFailed with the error message.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.bean.LoginUser
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class AccountAuthCodeBindPresenter(private val view: IAccountAuthCodeBindView) : SendAuthCodePresenter(view) {

    fun login(mobile: String, authCode: String) {
        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["mobile_code"] = authCode
        // ApplicationConst.user is read without a null check, so it must already hold the
        // third-party profile whose unionid, openid and nickname go with the request.
        map["unionid"] = ApplicationConst.getInstance().user.unionid
        map["openid"] = ApplicationConst.getInstance().user.openid
        map["nickname"] = ApplicationConst.getInstance().user.nickname
        OkHttpUtilManager.getInstance().post("checkLogin", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The response is parsed into a LoginUser and passed through dealLoginData before
                // loginSuccess, so the view's handler runs after that step.
                val loginUser = GsonUtil.fromJson(result, LoginUser::class.java)
                LoginUser.dealLoginData(loginUser)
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
                // The response must be a String, because any other type makes this cast throw.
                view.loadServiceProtocolSuccess("晨曦用户协议", result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    interface IAccountAuthCodeBindView : ISendAuthCodeView {
        fun loginSuccess(loginUser: LoginUser)
        fun loadServiceProtocolSuccess(title:String, content:String)
    }
}
