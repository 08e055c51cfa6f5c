/*
 * Signs in with username and password on the login endpoint while attaching the third-party
 * unionid, openid and nickname from ApplicationConst.user, so the account is linked in the same
 * call. It also loads the service agreement. Unlike the code-based bind presenter, it extends
 * BasePresenter directly, and its view interface adds no code-sending callbacks.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.LoginUser
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class AccountPasswordBindPresenter(private val view: IAccountPasswordBindView) : BasePresenter() {

    fun login(username: String, password: String) {
        val map = HashMap<String, Any>()
        map["username"] = username
        map["password"] = password
        // Reads user without a null check, so ApplicationConst.user must be set before login is
        // called.
        map["unionid"] = ApplicationConst.getInstance().user.unionid
        map["openid"] = ApplicationConst.getInstance().user.openid
        map["nickname"] = ApplicationConst.getInstance().user.nickname
        OkHttpUtilManager.getInstance().post("login", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val loginUser = GsonUtil.fromJson(result, LoginUser::class.java)
                // dealLoginData runs before loginSuccess, so on success the view's handler always
                // follows it.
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
                // A non-String response makes this cast throw.
                view.loadServiceProtocolSuccess("晨曦用户协议", result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    interface IAccountPasswordBindView : IBaseView {
        fun loginSuccess(loginUser: LoginUser)
        fun loadServiceProtocolSuccess(title:String, content:String)
    }

}
