/*
 * Fetches the signed-in user's resume with two chained POSTs to the "people" endpoint and hands
 * the result to an ImyContract view. loadResumeInfo requests the profile index. Only when that
 * response's status is not -12 does it call loadInfoId, which requests the profile edit data. The
 * view then receives the info object from the first response together with the "weixin" entry of
 * the second. A network failure in either step goes to interactionFailed, and both requests send
 * the session ID held in the ApplicationConst singleton.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleInfo
import com.cydanex.hgrcwandroid.bean.PeopleView
import com.cydanex.hgrcwandroid.bean.PeopleViewId
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class MyContractPresenter(private val view: ImyContract) : BasePresenter() {

    /**
     * 获取简历信息
     */  fun loadResumeInfo() {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "index"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // A status of -12 ends the chain here: loadInfoId never runs, and the view gets
                // neither a success nor a failure callback.
                if (peopleView.status != -12) {
                    loadInfoId(peopleView)
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * This is the second step of the chain; peopleView is carried over from the first response so
     * its info can be delivered once this request succeeds.
     */
    private fun loadInfoId(peopleView: PeopleView) {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "edit"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The response is cast to a map without a check, so a result of any other shape
                // throws ClassCastException inside the callback.
                val datas = result as Map<*, *>
                val data = datas["datas"]
                val fromJson = GsonUtil.fromJson(data, PeopleViewId::class.java)
                if (fromJson.positions != null && fromJson.positions is List<*>) {
                    val buffer = StringBuffer()
                    for (p in fromJson.positions as ArrayList<String>) {
                        buffer.append(p + ",")
                    }
                    // drop the trailing comma
                    if (buffer.isNotEmpty()) buffer.setLength(buffer.length - 1)
                    val positions = buffer.toString()
                    fromJson.positions = positions.replace(".0", "")
                }
                if (fromJson.hope_city != null && fromJson.hope_city is List<*>) {
                    val buffer = StringBuffer()
                    for (p in fromJson.hope_city as ArrayList<String>) {
                        buffer.append(p + ",")
                    }
                    if (buffer.isNotEmpty()) buffer.setLength(buffer.length - 1)
                    val positions = buffer.toString()
                    fromJson.hope_city = positions.replace(".0", "")
                }
                // The delivered info comes from the first response, while weixin is read from this
                // one; weixin stays untyped and may be null.
                view.loadPeopleInfoIdSuccess(peopleView.info, datas["weixin"])
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    /**
     * The view also gets interactionFailed through IBaseView, which both requests use for network
     * failures.
     */
    interface ImyContract : IBaseView {
        fun loadPeopleInfoIdSuccess(info:PeopleInfo, weixin: Any?)
    }

}
