/*
 * Shows a single interview notice selected by the constructor's id. loadInterViewInfo fetches it
 * with action "notice3"/"viewNew", stores it in interViewInfo and passes it to the view.
 * rejectView posts a delete on "notice" with the user's message and, on success, tells the view
 * and then reloads the notice.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.InterViewInfoNew
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PeopleInterViewDetailNewPresenter(private val view: IPeopleInterViewDetailNewView, private val id: String) : BasePresenter() {
    /**
     * This field is set only by a successful load. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interViewInfo: InterViewInfoNew
        private set

    fun loadInterViewInfo() {
        val map = HashMap<String, Any>()
        map["action"] = "notice3"
        map["do"] = "viewNew"
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["id"] = id
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                interViewInfo = GsonUtil.fromJson(result, InterViewInfoNew::class.java)
                view.loadSuccess(interViewInfo)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun rejectView(msg: String) {
        val map = HashMap<String, Any>()
        map["action"] = "notice"
        map["do"] = "delete"
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["id"] = id
        map["message"] = msg
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.rejectSuccess()
                // Reloading after the reject lets the view show the notice's updated state.
                loadInterViewInfo()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IPeopleInterViewDetailNewView : IBaseView {
        fun loadSuccess(interViewInfo: InterViewInfoNew)
        fun rejectSuccess()
    }
}
