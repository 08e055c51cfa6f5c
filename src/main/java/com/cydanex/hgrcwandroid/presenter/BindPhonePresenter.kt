/*
 * Binds a mobile number to the logged-in account by sending the number, the SMS code and the
 * session id to bindMobile. Code sending is inherited from SendAuthCodePresenter.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class BindPhonePresenter(private val view: IBindPhoneView) : SendAuthCodePresenter(view) {
    fun bindPhone(mobile: String, authCode: String) {
        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["mobile_code"] = authCode
        val sid = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sid
        OkHttpUtilManager.getInstance().post("bindMobile", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The server result is cast to String and handed to the view as the bound mobile.
                // A non-String result makes the cast throw.
                view.bindPhoneSuccess(result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    interface IBindPhoneView : ISendAuthCodeView {
        fun bindPhoneSuccess(mobile: String)
    }
}
