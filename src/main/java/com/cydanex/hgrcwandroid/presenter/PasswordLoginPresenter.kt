/*
 * Sends login and agreement-text requests and reports each outcome through IPasswordLoginView.
 * login either hands the view a phone number for verification or builds a LoginUser, runs
 * LoginUser.dealLoginData on it and then reports success. The two protocol loaders post to the
 * same "service" endpoint and differ only by the type parameter and the title they pass on.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.LoginUser
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PasswordLoginPresenter(private val view: IPasswordLoginView) : BasePresenter() {

    /**
     * 登录
     */
    fun login(username: String, password: String) {
        val params = HashMap<String, Any>()
        params["username"] = username
        params["password"] = password
        OkHttpUtilManager.getInstance().post("login", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // A non-map success result is dropped, and the view gets neither callback.
                if (result is Map<*, *>) {
                    val map = result
                    // A response carrying a mobile key is treated as needing authentication: no
                    // user is parsed or stored, only the number goes to the view.
                    if (map.containsKey("mobile")) {
                        view.needAuthentic(map["mobile"].toString())
                    } else {
                        val user = GsonUtil.fromJson(result, LoginUser::class.java)
                        // dealLoginData runs before loginSuccess, so whatever it records is in
                        // place when the view reacts.
                        LoginUser.dealLoginData(user)
                        view.loginSuccess(user)
                    }
                }

            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 加载用户协议
     */
    fun loadServiceProtocol() {
        OkHttpUtilManager.getInstance().post("service", object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The result must be a String; any other type throws ClassCastException inside
                // this callback.
                view.loadServiceProtocolSuccess("示例用户协议", result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 加载隐私政策
     */
    fun loadPrivacyProtocol() {
        val params = HashMap<String, Any>()
        params["type"] = "service"
        OkHttpUtilManager.getInstance().post("service", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.loadPrivacyProtocolSuccess("隐私政策", result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IPasswordLoginView : IBaseView {

        fun loginSuccess(user: LoginUser)

        fun needAuthentic(mobile: String)

        fun loadServiceProtocolSuccess(title: String, content: String)

        fun loadPrivacyProtocolSuccess(title: String, content: String)
    }

}
