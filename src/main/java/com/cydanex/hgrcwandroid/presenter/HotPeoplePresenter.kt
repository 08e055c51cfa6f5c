/*
 * Loads the hot-people list page by page for the view. Each successful "peoples" response replaces
 * peopleList on a first load or extends it on later loads, then idList is rebuilt and the view
 * learns whether another page may follow. Later loads send idList back as "noid", so the server is
 * told which people are already shown.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleItem
import com.cydanex.hgrcwandroid.bean.SearchPeopleResult
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class HotPeoplePresenter(private val view: IHotPeopleView) : BasePresenter() {

    private val peopleList = ArrayList<PeopleItem>()

    /**
     * IDs of every item in peopleList, in the same order; getIds rebuilds it after each successful
     * load.
     */
    private val idList = ArrayList<String>()

    fun loadHotPeoples(firstLoad: Boolean) {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        // The list is non-empty here, so its serialized JSON array keeps at least its brackets,
        // and substring strips them: ["7","9"] becomes "7","9".
        if (!firstLoad && idList.isNotEmpty()) {
            val string = GsonUtil.toJson(idList)
            val noId = string.substring(1, string.length - 1)
            map["noid"] = noId
        }

        OkHttpUtilManager.getInstance().post("peoples", map, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                val searchPeopleResult = GsonUtil.fromJson(result, SearchPeopleResult::class.java)
                val list: List<PeopleItem> = searchPeopleResult.data
                if (firstLoad) {
                    peopleList.clear()
                }

                peopleList.addAll(list)

                getIds()

                // A page of more than five items means more may follow: 6 items give hasMore =
                // true plus finishLoad, while 5 or fewer give hasMore = false without finishLoad.
                if (list.size > 5) {
                    view.loadSuccess(hasMore = true)
                    view.finishLoad()
                } else {
                    view.loadSuccess(hasMore = false)
                }
            }

            override fun onFail(msg: String?) {
                view.interactionFailed(msg)

                if (!firstLoad) {
                    view.finishLoad()
                }
            }
        })
    }

    fun getPeopleList(): List<PeopleItem> = peopleList

    private fun getIds() {
        idList.clear()
        for (item in peopleList) {
            idList.add(item.id)
        }
    }

    interface IHotPeopleView : IBaseView {
        fun loadSuccess(hasMore: Boolean)

        fun finishLoad()
    }
}
