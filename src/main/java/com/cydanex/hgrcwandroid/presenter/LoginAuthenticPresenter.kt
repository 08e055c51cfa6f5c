/*
 * Drives login by verification code. sendCode asks the server to send a code, and authCode submits
 * the code the user entered. Only authCode receives data, a LoginUser, which is processed through
 * LoginUser.dealLoginData before the view is told about the login.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.LoginUser
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class LoginAuthenticPresenter(private val view: ILoginAuthenticView) : BasePresenter() {

    fun sendCode() {

        // No parameter map is passed, so the request carries nothing this presenter adds.
        OkHttpUtilManager.getInstance().post("sendCodeLogin", object : ResultCallback {
            override fun onSuccess(result: Any?) {
                view.sendAuthCodeSuccess("发送成功")
            }

            override fun onFail(msg: String?) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * Sends the entered code to "checkLoginMobile". Any failure goes to interactionFailed.
     */
    fun authCode(code: String) {
        val map = HashMap<String, Any>();
        map.put("code", code)
        OkHttpUtilManager.getInstance().post("checkLoginMobile", map, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                val loginUser = GsonUtil.fromJson(result, LoginUser::class.java)
                // This runs before view.loginSuccess, so whatever dealLoginData stores is already
                // in place when the view reacts.
                LoginUser.dealLoginData(loginUser)
                view.loginSuccess(loginUser)
            }

            override fun onFail(msg: String?) {
                view.interactionFailed(msg)
            }
        })
    }

    interface ILoginAuthenticView : IBaseView {
        fun sendAuthCodeSuccess(msg: String)

        fun loginSuccess(user: LoginUser)
    }
}
