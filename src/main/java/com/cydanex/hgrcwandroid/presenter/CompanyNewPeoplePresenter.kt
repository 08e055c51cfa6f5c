/*
 * Loads a people list from the "hotPeoples" endpoint and keeps it in a private list that the view
 * sees read-only through peopleList. On a later load, the ids already held are sent as "noid"
 * unless none are held yet. Each success appends the reply and rebuilds idList from the whole
 * list, so the next request carries every loaded id. The reply size decides whether the view is
 * told that more remain.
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

class CompanyNewPeoplePresenter(internal val view: ICompanyNewPeopleView) : BasePresenter() {
    private val peopleListBacking = ArrayList<PeopleItem>()//人才数据存储列表
    val peopleList: List<PeopleItem>
        get() = peopleListBacking
    /**
     * Mirrors the ids in peopleListBacking; refreshed only by getIds after a success.
     */
    private val idList = ArrayList<String>()//id列表
    interface ICompanyNewPeopleView : IBaseView {
        //列表展示
        fun loadSuccess(hasMore:Boolean)

        fun finishLoad()
    }

    fun loadNewPeoples(firstLoad:Boolean) {
        val map = HashMap<String, Any>()
        val sid = ApplicationConst.getInstance().SESSIONID
        map.put("SID", sid)
        if(!firstLoad && idList.isNotEmpty()) {
            var idStr = GsonUtil.toJson(idList)
            // Drops the first and last characters, the brackets of the JSON array, so the ids go
            // as a comma-separated list with their quotes kept.
            idStr = idStr.substring(1,idStr.length-1)

            map.put("noid",idStr)
        }
        OkHttpUtilManager.getInstance().post("hotPeoples", map, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                val peopleItemList = GsonUtil.fromJson<List<PeopleItem>>(result,
                    object : TypeToken<List<PeopleItem>>() {
                    }.type
                )
                // A first load replaces the list; any other load appends to it.
                if (firstLoad){
                    peopleListBacking.clear()
                }
                peopleListBacking.addAll(peopleItemList)
                getIds()
                // 返回超过5条时认为还有更多数据
                if(peopleItemList.size > 5){
                    view.loadSuccess(true)
                    view.finishLoad()
                }else{
                    view.loadSuccess(false)
                }


            }
            override fun onFail(msg: String?) {
                view.interactionFailed(msg)
                // A failed first load does not call finishLoad; only later loads do.
                if(!firstLoad){
                    view.finishLoad()
                }
            }
        })

    }
    private fun getIds(){
        idList.clear()
        for(p in peopleListBacking){
            idList.add(p.id)
        }
    }
}
