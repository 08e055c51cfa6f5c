/*
 * Serves a recruit detail screen with resume lookups, topic data and a guide text. Each method
 * sends its own asynchronous post and reports through IPeopleInfoView, and the class holds no
 * state of its own. loadResumeInfo and loadResumeInfo1 both ask "people" with profile/index, and a
 * status of -12 sends either one into loadInfoId. For other statuses, loadResumeInfo does nothing,
 * while loadResumeInfo1 passes the result to loadPeopleInfoSuccess. loadInfoId asks again with
 * do=edit, flattens positions and hope_city into comma-separated text and passes the parts on.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleView
import com.cydanex.hgrcwandroid.bean.PeopleViewId
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.MyLog
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

/**
 * 招聘详情页面的Presenter
 */
class RecruitDetailPresenter(private val view: IPeopleInfoView) : BasePresenter() {

    fun loadResumeInfo() {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId
        map["action"] = "profile"
        map["do"] = "index"

        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // Only status -12 continues, and other results are ignored here.
                if (peopleView.status == -12) {
                    loadInfoId(peopleView)
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 简历已存在的时候需要调用该方法获取更多信息用来填充
     *
     * @param peopleView
     */
    private fun loadInfoId(peopleView: PeopleView) {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId
        map["action"] = "profile"
        map["do"] = "edit"

        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The response is cast to a map, and any other type throws ClassCastException.
                val map1 = result as Map<*, *>
                val id = GsonUtil.fromJson(map1["datas"], PeopleViewId::class.java)
                // positions is rewritten only when it is a List. Example: 3.0 and 12.0 give
                // "3.0,12.0", then "3,12" after the ".0" replace.
                if (id.positions != null) {
                    if (id.positions is List<*>) {
                        val buffer = StringBuffer()
                        for (positionId in id.positions as ArrayList<String>) {
                            buffer.append(positionId + ",")
                        }
                        // Removes the trailing comma, and an empty list gives an empty string.
                        if (buffer.isNotEmpty()) {
                            buffer.setLength(buffer.length - 1)
                        }
                        val posIdText = buffer.toString()
                        id.positions = posIdText.replace(".0", "")
                    }

                }
                if (id.hope_city != null) {
                    // hope_city goes through the same list-to-text steps as positions.
                    if (id.hope_city is List<*>) {
                        val buffer = StringBuffer()

                        var iter = (id.hope_city as ArrayList<String>).iterator()
                        while (iter.hasNext()) {
                            val cityId = iter.next()
                            buffer.append(cityId.toString() + ",")
                        }
                        if (buffer.isNotEmpty()) {
                            buffer.setLength(buffer.length - 1)
                        }
                        val cityIdText = buffer.toString()
                        id.hope_city = cityIdText.replace(".0", "")
                    }
                }
                // weixin is passed as the raw map value and not turned into JSON, unlike the other
                // four arguments.
                view.loadPeopleInfoIdSuccess(GsonUtil.toJson(peopleView.info),
                        GsonUtil.toJson(id),
                        GsonUtil.toJson(map1["edus"]),
                        GsonUtil.toJson(map1["intros"]),
                        map1["weixin"])
            }

            override fun onFail(msg: String) {
                //打印错误信息
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 获取简历信息，用来填充到简历中。
     */
    fun loadResumeInfo1() {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId
        map["action"] = "profile"
        map["do"] = "index"

        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // A status of -12 reuses loadInfoId. Otherwise the whole PeopleView and its hidden
                // field go to the view.
                if (peopleView.status == -12) {
                    loadInfoId(peopleView)
                } else {
                    view.loadPeopleInfoSuccess(peopleView, peopleView.hidden)
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 获取话题数据
     *
     * @param initial 是否是初始化查询
     */
    fun loadTopicData(initial: Boolean) {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId
        map["action"] = "topic"
        // An initial query omits "topic", and later queries send topic "1".
        if (!initial) {
            map["topic"] = "1"
        }

        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The result must be a list or the cast throws. initial is echoed back so the view
                // can tell the two query kinds apart.
                view.upSuccess(result as ArrayList<*>, initial)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 获取最新款app的导航语
     */
    fun getNewAppGuide() {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId

        OkHttpUtilManager.getInstance().post("guide", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.guideText(result)
            }

            override fun onFail(msg: String) {
                // On failure the view gets an empty guide text and interactionFailed is not
                // called. The message is only logged.
                view.guideText("")
                MyLog.Log("onFail = " + msg)
            }
        })
    }

    interface IPeopleInfoView : IBaseView {
        fun loadPeopleInfoIdSuccess(info: String, infoid: String, edus: String, intros: String, weixin: Any?)
        fun loadPeopleInfoSuccess(peopleView: PeopleView, hidden: String)
        fun upSuccess(list: ArrayList<*>, initial: Boolean?)
        fun guideText(result: Any)
    }
}
