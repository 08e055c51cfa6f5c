/*
 * Drives the personal-center screen by keeping a fixed six-entry button grid and filling it and
 * the view from "people" endpoint calls. loadPeopleIndex stores the summary in peopleIndex, copies
 * the user type into ApplicationConst and sets red-dot flags on grid entries by position.
 * loadResumeInfo must run after loadPeopleIndex has succeeded, because its normal branch reads
 * peopleIndex. A status of -12 chains into loadInfoId, which flattens list fields to text and
 * hands everything to the view as JSON strings, and every failure goes to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.bean.MyGridItem
import com.cydanex.hgrcwandroid.bean.PeopleIndex
import com.cydanex.hgrcwandroid.bean.PeopleView
import com.cydanex.hgrcwandroid.bean.PeopleViewId
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class MyPerPresenterOld(private val view: IMyPerViewOld) : CheckVersionPresenter(view) {

    /**
     * Set only in loadPeopleIndex's success callback; as a lateinit property, reading it earlier
     * throws, which loadResumeInfo's non -12 branch would do.
     */
    lateinit var peopleIndex: PeopleIndex
        private set
    // 功能按钮列表
    val myGridDatas: ArrayList<MyGridItem> by lazy {
        val itemList = initGridDatas()
        itemList
    }

    /**
     * 功能按钮模拟数据
     *
     * @return 功能按钮列表
     */
    private fun initGridDatas(): ArrayList<MyGridItem> {
        // Order is fixed: loadPeopleIndex addresses entries 1, 2, 3 and 5 by position (interview
        // invites, daily top, works, resume), so reordering or inserting here shifts which count
        // drives each badge.
        val itemList = ArrayList<MyGridItem>()

        var item = MyGridItem()
        item.imageId = R.drawable.my_apply
        item.title = "我的投递"
        item.isShowRedNode = false
        itemList.add(item)

        // Entries 1 and 2 leave isShowRedNode at MyGridItem's initial value until the index
        // response sets it.
        item = MyGridItem()
        item.imageId = R.drawable.my_interview
        item.title = "面试邀请"
        itemList.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_toppostion
        item.title = "每日置顶"
        itemList.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_photos
        item.title = "个人作品"
        item.isShowRedNode = false
        itemList.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_collection
        item.title = "我的收藏"
        item.isShowRedNode = false
        itemList.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_info
        item.title = "个人简历"
        item.isShowRedNode = false
        itemList.add(item)
        return itemList
    }

    /**
     * 加载人才首页信息
     */
    fun loadPeopleIndex() {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "index"
        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                peopleIndex = GsonUtil.fromJson(result, PeopleIndex::class.java)
                ApplicationConst.getInstance().userType = peopleIndex.status
                // Each badge is on for a positive count and off otherwise, e.g. notices = 3 lights
                // entry 1 while topic = 0 clears entry 2; entry 5 lights only when status2 is
                // exactly -1.
                myGridDatas[1].isShowRedNode = peopleIndex.notices > 0
                myGridDatas[2].isShowRedNode = peopleIndex.topic > 0
                myGridDatas[3].isShowRedNode = peopleIndex.art > 0
                myGridDatas[5].isShowRedNode = peopleIndex.status2 == -1
                view.loadPeopleIndexSuccess(peopleIndex)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 加载头部PeopleView
     */
    fun loadResumeInfo() {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "profile"
        params["do"] = "index"
        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // Status -12 skips the profile callback and starts a second request, passing
                // peopleView along only so its info can be forwarded; otherwise id and hidden come
                // from peopleIndex.
                if (peopleView.status == -12) {
                    loadInfoId(peopleView)
                } else {
                    view.loadPeopleInfoSuccess(peopleView, peopleIndex.id, peopleIndex.hidden)
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    private fun loadInfoId(peopleView: PeopleView) {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "profile"
        params["do"] = "edit"
        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The raw result must be a map holding datas, edus, intros and weixin; any other
                // type throws ClassCastException here.
                val map = result as Map<*, *>
                val peopleViewId = GsonUtil.fromJson(map["datas"], PeopleViewId::class.java)
                // positions and hope_city may arrive as lists; each is joined with commas and
                // replaced by that string, so afterwards the field holds text, and an empty list
                // becomes an empty string.
                if (peopleViewId.positions != null && peopleViewId.positions is List<*>) {
                    val sb = StringBuffer()
                    val strs = peopleViewId.positions as List<String>
                    for (str in strs) {
                        sb.append(str).append(",")
                    }
                    if (sb.isNotEmpty()) {
                        sb.setLength(sb.length - 1)
                    }
                    var positions = sb.toString()
                    // Removes every ".0": items "3.0" and "12.0" join to "3.0,12.0" and end as
                    // "3,12".
                    positions = positions.replace(".0", "")
                    peopleViewId.positions = positions
                }

                if (peopleViewId.hope_city != null && peopleViewId.hope_city is List<*>) {
                    val sb = StringBuffer()
                    val strs = peopleViewId.hope_city as List<String>
                    for (str in strs) {
                        sb.append(str).append(",")
                    }
                    if (sb.isNotEmpty()) {
                        sb.setLength(sb.length - 1)
                    }
                    var hopeCitys = sb.toString()
                    hopeCitys = hopeCitys.replace(".0", "")
                    peopleViewId.hope_city = hopeCitys
                }
                // Everything except weixin is re-serialized to JSON text; weixin is passed as the
                // raw value, possibly null.
                view.loadPeopleInfoIdSuccess(GsonUtil.toJson(peopleView.info), GsonUtil.toJson(peopleViewId), GsonUtil.toJson(map["edus"]), GsonUtil.toJson(map["intros"]), map["weixin"])
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IMyPerViewOld : CheckVersionPresenter.ICheckVersionView {
        fun loadPeopleIndexSuccess(peopleIndex: PeopleIndex)

        fun loadPeopleInfoSuccess(peopleView: PeopleView, id: String, hidden: String)

        fun loadPeopleInfoIdSuccess(info: String, infoid: String, edus: String, intros: String, weixin: Any?)
    }

}
