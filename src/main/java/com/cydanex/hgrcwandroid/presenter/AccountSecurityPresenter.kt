/*
 * Reads and changes the account's WeChat link for the current session. getAccountState fetches the
 * status, keeps it in state and hands it to the view. unBindWx and bindWx each post with the
 * session id and, on success, only signal bindStatusChangedSuccess. Failures from all three calls
 * go to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.AccountState
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class AccountSecurityPresenter(private val view: IAccountSecurityView) : BasePresenter() {
    /**
     * Assigned only in getAccountState's success path, so reading it earlier throws
     * UninitializedPropertyAccessException. Neither bind call updates it, so it holds the last
     * fetched status.
     */
    lateinit var state: AccountState
        private set

    fun getAccountState() {
        val map = HashMap<String, Any>()
        val sid = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sid
        OkHttpUtilManager.getInstance().post("getStatus", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                state = GsonUtil.fromJson(result, AccountState::class.java) as AccountState
                view.getStatusSuccess(state)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    fun unBindWx() {
        val map = HashMap<String, Any>()
        val sid = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sid
        // client names the platform to unlink, and here it is fixed to weixin.
        map["client"] = "weixin"
        OkHttpUtilManager.getInstance().post("unBindThird", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.bindStatusChangedSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    fun bindWx(wxCode: String) {
        val map = HashMap<String, Any>()
        val sid = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sid
        // The caller's wxCode is sent as wx_code together with SID, tying the request to the
        // logged-in session.
        map["wx_code"] = wxCode
        OkHttpUtilManager.getInstance().post("loggedWxBind", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.bindStatusChangedSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    interface IAccountSecurityView : IBaseView {
        fun getStatusSuccess(state: AccountState)
        fun bindStatusChangedSuccess()
    }
}
