/*
 * Requests auth codes and submits phone bind or phone change requests, each as a post carrying the
 * session ID and an action name. sendAuthCode picks its endpoint from the global user type. The
 * two bindPhone overloads use fixed endpoints: "company" for a change and "people" for a bind.
 * Every success casts the result to String and passes it to the view, and every failure goes to
 * interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PhoneCertificatePresenter(
    private val view: IPhoneCertificateView
) : BasePresenter(){
    interface IPhoneCertificateView :IBaseView{
        fun sendAuthCodeSuccess(msg: String)

        /**
         * Gets the server message together with the number that ends up bound, which each
         * bindPhone overload chooses.
         */
        fun bindPhoneScuccess(msg: String, phone:String)
    }

    fun sendAuthCode(phone: String) {
        var params = HashMap<String, Any>()
        params["handphone"] = phone
        params["action"] = "sendCode"
        params["SID"] = ApplicationConst.getInstance().SESSIONID

        // A userType of exactly 12 or -12 routes to "people". Any other value, including 0, routes
        // to "company".
        val type:String = if(ApplicationConst.getInstance().userType == 12 || ApplicationConst.getInstance().userType == -12){
            "people"
        }else{
            "company"
        }

        OkHttpUtilManager.getInstance().post(type, params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.sendAuthCodeSuccess(result as String)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * 更改电话号码
     */
    fun bindPhone(oPhone: String, authCode: String, newPhone: String, isBindPhone: Boolean) {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "handReal"
        params["handphone"] = oPhone
        params["handphoneCode"] = authCode
        if(isBindPhone){
            params["phone"] = newPhone
        }

        OkHttpUtilManager.getInstance().post("company", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                var msg = result as String
                // When isBindPhone is false, the view gets oPhone back because no new number was
                // sent.
                view.bindPhoneScuccess(msg, if(isBindPhone) newPhone else oPhone)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    /**
     * 绑定电话号码
     */
    fun bindPhone(phone: String, authCode: String) {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "handphone"
        params["handphone"] = phone
        params["handphoneCode"] = authCode

        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.bindPhoneScuccess(result as String, phone)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }
}
