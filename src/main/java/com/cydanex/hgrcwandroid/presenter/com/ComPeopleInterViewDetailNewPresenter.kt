/*
 * Fetches one interview notice by its id from the "company" endpoint (action notice, do viewNew)
 * along with the current session ID. It parses the reply with GsonUtil into a
 * ComInterViewInfoBean, keeps it in interViewInfo and hands it to the view; failures go to
 * interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter.com

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.com.ComInterViewInfoBean
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class ComPeopleInterViewDetailNewPresenter(private val view: IPeopleInterViewDetailNewView,
                                           private val id:String) : BasePresenter() {
    //面试通知信息
    lateinit var interViewInfo: ComInterViewInfoBean
        private set

    fun loadInterViewInfo(){
        val paramsMap = HashMap<String, Any>()
        paramsMap["action"] = "notice"
        paramsMap["do"] = "viewNew"
        val sessionID = ApplicationConst.getInstance().SESSIONID
        paramsMap["SID"] = sessionID!!
        paramsMap["id"] = id
        OkHttpUtilManager.getInstance().post("company", paramsMap, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The field is stored before loadSuccess runs, so the view can read interViewInfo
                // there; it is lateinit, so reading it before the first success throws.
                interViewInfo = GsonUtil.fromJson(result,ComInterViewInfoBean::class.java)
                view.loadSuccess(interViewInfo)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IPeopleInterViewDetailNewView : IBaseView {
        fun loadSuccess(interViewInfo: ComInterViewInfoBean)
    }
}
