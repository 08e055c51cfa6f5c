/*
 * Loads the user's résumé in two chained POSTs to "people". loadResumeInfo fetches the profile,
 * and only when its status equals -12 does it call loadInfoId with that result. loadInfoId fetches
 * the edit data, flattens its list fields into comma-separated strings, serializes everything to
 * JSON and hands the strings to the view. Any other status from the first request ends with no
 * view callback.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleView
import com.cydanex.hgrcwandroid.bean.PeopleViewId
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PeopleInfoPresenter(private val view: IPeopleInfoView) : BasePresenter() {

    /**
     * 加载简历信息
     *
     */
    fun loadResumeInfo() {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "index"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // For any status other than -12 the method stops here, and the view hears nothing.
                if (peopleView.status == -12) {
                    loadInfoId(peopleView)
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    private fun loadInfoId(peopleView: PeopleView) {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "edit"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The reply is cast to a map. A reply of any other shape throws ClassCastException
                // inside the callback.
                val dataResult = result as Map<*, *>
                val peopleViewId = GsonUtil.fromJson(dataResult["datas"], PeopleViewId::class.java)
                // positions may arrive as a list after parsing. It is replaced by one
                // comma-separated string so the view receives a flat value.
                if (peopleViewId.positions != null && peopleViewId.positions is List<*>) {
                    val stringBuffer = StringBuffer()
                    for (s in peopleViewId.positions as List<*>) {
                        stringBuffer.append("$s,")
                    }
                    // drop the trailing comma
                    if (stringBuffer.isNotEmpty()) {
                        // Removing the last character drops the comma left after the final
                        // element.
                        stringBuffer.setLength(stringBuffer.length - 1)
                    }
                    // Gson parses untyped JSON numbers as Double. A list [12, 3] therefore becomes
                    // "12.0,3.0", which this replace turns into "12,3".
                    peopleViewId.positions = stringBuffer.toString().replace(".0", "")
                }

                // hope_city is flattened the same way, for the same reason.
                if (peopleViewId.hope_city != null && peopleViewId.hope_city is List<*>) {
                    val stringBuffer = StringBuffer()
                    for (s in peopleViewId.hope_city as List<*>) {
                        stringBuffer.append("$s,")
                    }
                    // drop the trailing comma
                    if (stringBuffer.isNotEmpty()) {
                        stringBuffer.setLength(stringBuffer.length - 1)
                    }
                    peopleViewId.hope_city = stringBuffer.toString().replace(".0", "")
                }

                // info comes from the first request, and the other values come from this second
                // reply. weixin is passed on as is and may be null.
                val info = GsonUtil.toJson(peopleView.info)
                val infoid = GsonUtil.toJson(peopleViewId)
                val edus = GsonUtil.toJson(dataResult["edus"])
                val intros = GsonUtil.toJson(dataResult["intros"])
                view.loadPeopleInfoIdSuccess(info, infoid, edus, intros, dataResult["weixin"])
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * Receives the résumé parts as JSON strings, plus the raw weixin value.
     */
    interface IPeopleInfoView : IBaseView {
        fun loadPeopleInfoIdSuccess(info: String, infoid: String, edus: String, intros: String, weixin: Any?)
    }
}
