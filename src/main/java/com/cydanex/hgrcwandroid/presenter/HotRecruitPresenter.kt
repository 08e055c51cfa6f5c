/*
 * Loads hot recruitment posts page by page. It follows the same flow as the people list, but posts
 * to "hotInvitesNew" and parses the response body directly as a list. idList is rebuilt from every
 * loaded item and is sent as "noid" on later loads.
 */
package com.cydanex.hgrcwandroid.presenter

import com.google.gson.reflect.TypeToken
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class HotRecruitPresenter(private val view: IHotRecruitView) : BasePresenter() {
    private val recruitList = ArrayList<RecruitItem>()
    private val idList = ArrayList<String>()

    fun loadHotRecruit(firstLoad: Boolean) {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        // This only runs on paging loads with something already loaded. Stripping the first and
        // last characters turns the JSON array ["3","8"] into "3","8".
        if (!firstLoad && idList.isNotEmpty()) {
            val string = GsonUtil.toJson(idList)
            val noId = string.substring(1, string.length - 1)
            map["noid"] = noId
        }
        OkHttpUtilManager.getInstance().post("hotInvitesNew", map, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                // The TypeToken keeps the List<RecruitItem> element type, which a plain class
                // literal cannot express for a generic list.
                val list = GsonUtil.fromJson<List<RecruitItem>>(result, object : TypeToken<List<RecruitItem>>() {

                }.type)
                // A first load (refresh) replaces the list; later loads append to it.
                if (firstLoad) {
                    recruitList.clear()
                }
                recruitList.addAll(list)

                getIds()

                // Six or more items set hasMore and end the loading indicator; five or fewer
                // report that no more pages exist.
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

    /**
     * This returns the backing ArrayList itself, so later loads change what a caller already
     * holds.
     */
    fun getRecruitList(): List<RecruitItem> = recruitList

    /**
     * It is rebuilt from the whole recruitList rather than from the last page, so after a refresh
     * the old IDs are gone.
     */
    private fun getIds() {
        idList.clear()
        for (item in recruitList) {
            idList.add(item.id)
        }
    }

    interface IHotRecruitView : IBaseView {
        fun loadSuccess(hasMore: Boolean)

        fun finishLoad()
    }

}
