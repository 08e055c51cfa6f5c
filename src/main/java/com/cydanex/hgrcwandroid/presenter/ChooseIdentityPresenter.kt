/*
 * Sends the chosen role to the server with the stored session id. When the reply parses, it copies
 * the returned user type and the userNone and companyNone values into the ApplicationConst
 * singleton, then tells the view; a failure only passes the server message to the view.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.ChooseIdentityModel
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class ChooseIdentityPresenter(private val view: IChooseIdentityView) : BasePresenter() {
    interface IChooseIdentityView : IBaseView {
        fun identityConfirmSuccess()
    }

    fun confirmIdentity(userType: Int) {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        // The role is sent as its decimal string, e.g. userType 2 becomes "2".
        params["role"] = "$userType"
        OkHttpUtilManager.getInstance().post("selectUserType", params, object : ResultCallback {

            override fun onSuccess(result: Any) {
                val chooseIdentityModel = GsonUtil.fromJson(result, ChooseIdentityModel::class.java)
                ApplicationConst.getInstance().userType = chooseIdentityModel.usertype.toInt()
                ApplicationConst.getInstance().userNone = chooseIdentityModel.none
                ApplicationConst.getInstance().companyNone = chooseIdentityModel.companyNone
                // The global state is written before the view is notified, so the view can read
                // the new userType in this callback.
                view.identityConfirmSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }
}
