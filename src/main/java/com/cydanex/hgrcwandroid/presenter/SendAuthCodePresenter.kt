/*
 * Builds request maps for the "sendSmsCode" endpoint, posts them through OkHttpUtilManager and
 * passes the outcome to an ISendAuthCodeView. The three entry points use the same endpoint and
 * callback shape but send different keys and type_id values: a plain send by type, a send carrying
 * both the old and new numbers, and a check of the old number's code under type_id "99". Every
 * failure goes to interactionFailed. Success goes either to sendAuthCodeSuccess with a fixed
 * message or to certificateAuthCodeSuccess.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

open class SendAuthCodePresenter(private val view: SendAuthCodePresenter.ISendAuthCodeView) : BasePresenter() {

    interface ISendAuthCodeView : IBaseView {
        fun sendAuthCodeSuccess(msg: String)
        fun certificateAuthCodeSuccess(mobile: String, authCode: String)
    }

    fun sendAuthCode(mobile: String, type: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["type_id"] = type
        // Types "6" and "9" send the number under mobile_old instead of mobile, so type "9" gives
        // {type_id=9, mobile_old=...}.
        if ("6" != type && "9" != type)
            paramsMap["mobile"] = mobile
        else
            paramsMap["mobile_old"] = mobile

        // Only types "1" and "2" are sent without SID; for any other type, a null SESSIONID makes
        // `!!` throw before the request is posted.
        if (type != "1" && type != "2") {
            val sessionID = ApplicationConst.getInstance().SESSIONID
            paramsMap["SID"] = sessionID!!
        }

        OkHttpUtilManager.getInstance().post("sendSmsCode", paramsMap, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.sendAuthCodeSuccess("发送成功")
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun sendAuthCode(oldMobile: String, oldAuthCode: String, mobile: String, type: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["mobile_old"] = oldMobile
        paramsMap["mobile_code_old"] = oldAuthCode
        paramsMap["mobile_new"] = mobile
        paramsMap["type_id"] = type

        val sessionID = ApplicationConst.getInstance().SESSIONID
        paramsMap["SID"] = sessionID!!
        OkHttpUtilManager.getInstance().post("sendSmsCode", paramsMap, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.sendAuthCodeSuccess("发送成功")
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun certificateAuthCode(oldMobile: String, oldAuthCode: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["mobile_old"] = oldMobile
        paramsMap["mobile_code_old"] = oldAuthCode
        paramsMap["type_id"] = "99"
        val sessionID = ApplicationConst.getInstance().SESSIONID
        paramsMap["SID"] = sessionID!!
        OkHttpUtilManager.getInstance().post("sendSmsCode", paramsMap, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // Passes back the caller's own number and code, not anything read from the result.
                view.certificateAuthCodeSuccess(oldMobile, oldAuthCode)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }
}
