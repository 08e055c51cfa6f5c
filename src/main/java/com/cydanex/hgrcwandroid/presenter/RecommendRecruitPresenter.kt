/*
 * Pages through recommended recruit items from "recommendInvitesNew" in the same way as the people
 * list. It keeps all items in recruitList, rebuilds idList after each success and sends those ids
 * as "noid" on later loads. It also fetches resume data through two chained posts to "people".
 * loadResumeInfo asks with do=index, and only a status of -12 leads loadInfoId to ask again with
 * do=edit. loadInfoId flattens the positions and hope_city lists into comma-separated text and
 * hands five JSON strings to loadPeopleInfoIdSuccess.
 */
package com.cydanex.hgrcwandroid.presenter

import com.google.gson.reflect.TypeToken
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleView
import com.cydanex.hgrcwandroid.bean.PeopleViewId
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

/**
 * 推荐招聘Presenter类
 */
class RecommendRecruitPresenter(internal val view: IRecommendRecruitView) : BasePresenter() {

    private val recruitList = ArrayList<RecruitItem>()
    private val idList = ArrayList<String>()

    /**
     * 获取推荐招聘列表
     */
    fun loadRecommendRecruit(firstLoad: Boolean) {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId
        // The noid value is the JSON of idList with its first and last characters cut off. For
        // ["a","b"] that gives "a","b".
        if (!firstLoad && !idList.isEmpty()) {
            val idString = GsonUtil.toJson(idList)
            val noId = idString.substring(1, idString.length - 1)
            map["noid"] = noId
        }
        OkHttpUtilManager.getInstance().post("recommendInvitesNew", map, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                val list = GsonUtil.fromJson<List<RecruitItem>>(result, object : TypeToken<List<RecruitItem>>() {

                }.type)
                // A first load replaces the list and a later load appends to it.
                if (firstLoad) {
                    recruitList.clear()
                }
                (recruitList).addAll(list)
                // The ids are rebuilt from the full list, so noid covers all pages loaded so far.
                getIds()
                // More than 5 items counts as having more. With 5 or fewer, hasMore is false and
                // finishLoad is not called in this branch.
                if (list.size > 5) {
                    view.loadSuccess(true)
                    view.finishLoad()
                } else {
                    view.loadSuccess(false)
                }
            }

            override fun onFail(msg: String?) {
                view.interactionFailed(msg)
                // On failure, finishLoad is called only for paging loads.
                if (!firstLoad) {
                    view.finishLoad()
                }
            }
        })
    }

    /**
     * 获取简历信息，用来判断是否有简历
     */
    fun loadResumeInfo() {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId
        map["action"] = "profile"
        map["do"] = "index"

        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // Only status -12 starts the second request. Any other status is dropped without
                // telling the view.
                if (peopleView.status == -12) {
                    loadInfoId(peopleView)
                }
            }

            override fun onFail(msg: String) {
                //打印错误信息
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
                // The response is cast to a map, and a result of any other type throws
                // ClassCastException.
                val map1 = result as Map<*, *>
                val id = GsonUtil.fromJson(map1["datas"], PeopleViewId::class.java)
                // positions is rewritten only when it arrives as a List. Any other value is passed
                // on unchanged.
                if (id.positions != null) {
                    if (id.positions is List<*>) {
                        val buffer = StringBuffer()
                        // Numbers read without a target type can come through as doubles. Example:
                        // 3.0 and 12.0 build "3.0,12.0,", which becomes "3.0,12.0" after trimming
                        // and "3,12" after the replace.
                        for (positionId in id.positions as ArrayList<String>) {
                            buffer.append(positionId + ",")
                        }
                        // Cuts the trailing comma, and an empty list yields an empty string.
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
                            buffer.append(cityId + ",")
                        }
                        if (buffer.isNotEmpty()) {
                            buffer.setLength(buffer.length - 1)
                        }
                        val cityIdText = buffer.toString()
                        id.hope_city = cityIdText.replace(".0", "")
                    }
                }
                // info comes from the first response, while the other four values come from this
                // second one, each turned into JSON text.
                view.loadPeopleInfoIdSuccess(GsonUtil.toJson(peopleView.info),
                        GsonUtil.toJson(id),
                        GsonUtil.toJson(map1["edus"]),
                        GsonUtil.toJson(map1["intros"]),
                        GsonUtil.toJson(map1["weixin"]))
            }

            override fun onFail(msg: String) {
                //打印错误信息
                view.interactionFailed(msg)
            }
        })
    }

    fun getRecruitList(): List<RecruitItem> {
        return recruitList
    }

    /**
     * Clears idList, then copies each item's id in list order.
     */
    internal fun getIds() {
        idList.clear()
        for (item in recruitList) {
            idList.add(item.id)
        }
    }

    interface IRecommendRecruitView : IBaseView {
        fun loadSuccess(hasMore: Boolean)
        fun finishLoad()
        fun loadPeopleInfoIdSuccess(info: String, infoid: String, edus: String, intros: String, weinxin: String)
    }
}
