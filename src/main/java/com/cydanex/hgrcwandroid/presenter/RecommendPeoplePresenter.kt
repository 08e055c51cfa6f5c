/*
 * Loads pages of recommended people from the "recommendPeoples" endpoint and keeps every item
 * received in one in-memory list, which the view reads through getPeopleList. After each
 * successful response the id list is rebuilt from that whole list. On later loads those ids go out
 * as "noid". Results reach the view through loadSuccess, which reports whether more may follow,
 * and finishLoad, which ends a paging load.
 */
package com.cydanex.hgrcwandroid.presenter

import com.google.gson.reflect.TypeToken
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class RecommendPeoplePresenter(internal val view: IRecommendPeopleView) : BasePresenter() {

    private val peopleList = ArrayList<PeopleItem>()
    private val idList = ArrayList<String>()

    /**
     * 获取推荐人才列表
     *
     * @param firstLoad 是否是首次加载
     */
    fun loadRecommendPeoples(firstLoad: Boolean) {
        val map = HashMap<String, Any>()
        val sessionId = ApplicationConst.getInstance().SESSIONID
        map["SID"] = sessionId
        // The noid parameter is left out on a first load or when no ids are held yet. Otherwise
        // substring drops the first and last characters of the JSON. For an array like ["a","b"]
        // those are the brackets, which leaves "a","b" with the quotes kept.
        if (!firstLoad && !idList.isEmpty()) {
            val idString = GsonUtil.toJson(idList)
            val noId = idString.substring(1, idString.length - 1)
            map["noid"] = noId
        }
        OkHttpUtilManager.getInstance().post("recommendPeoples", map, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                val list = GsonUtil.fromJson<List<PeopleItem>>(result, object : TypeToken<List<PeopleItem>>() {

                }.type)

                // A first load replaces the list and a later load appends to it.
                if (firstLoad) {
                    peopleList.clear()
                }
                peopleList.addAll(list)
                // The ids are rebuilt from the whole list, so the next noid covers every page so
                // far, not only this one.
                getIds()
                // More than 5 items in this response counts as having more. With 5 or fewer,
                // hasMore is false and finishLoad is not called here.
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
     * Returns the backing list itself, so the caller sees later appends and clears.
     */
    fun getPeopleList(): List<PeopleItem> {
        return peopleList
    }

    internal fun getIds() {
        idList.clear()
        for (item in peopleList) {
            idList.add(item.id)
        }
    }

    interface IRecommendPeopleView : IBaseView {
        fun loadSuccess(hasMore: Boolean)

        fun finishLoad()
    }

}
