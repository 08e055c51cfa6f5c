/*
 * Fetches one interview notice by the constructor's id with action "notice"/"viewNew", stores the
 * parsed InterViewInfo and passes it to the view, while failures go to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.InterViewInfo
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PeopleInterViewDetailPresenter(private val view: IPeopleInterViewDetailView, private val id: String) : BasePresenter() {
    /**
     * This field is assigned only in the success callback. Reading it before the first load
     * completes throws UninitializedPropertyAccessException.
     */
    lateinit var interViewInfo: InterViewInfo
        private set

    fun loadInterViewInfo() {
        val map = HashMap<String, Any>()
        map["action"] = "notice"
        map["do"] = "viewNew"
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["id"] = id
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                interViewInfo = GsonUtil.fromJson(result, InterViewInfo::class.java)
                view.loadSuccess(interViewInfo)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IPeopleInterViewDetailView : IBaseView {
        fun loadSuccess(interViewInfo: InterViewInfo)
    }
}
