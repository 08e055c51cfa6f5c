/*
 * Backs the user's personal page: it builds a fixed shortcut grid and loads topic messages, the
 * personal index and the resume, reporting each result to an IMyPerView. Version checking is
 * inherited from CheckVersionPresenter. loadPeopleIndex stores peopleIndex and copies its status
 * into ApplicationConst.userType. Both resume loaders read peopleIndex when forwarding a normal
 * profile, so the index must have loaded first. A profile with status -12 instead takes a second
 * request through loadInfoId, which flattens list fields and sends JSON strings to
 * loadPeopleInfoIdSuccess.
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

class MyPerPresenter(private val view: IMyPerView) : CheckVersionPresenter(view) {
    lateinit var peopleIndex: PeopleIndex
    private set
    /**
     * The list is built on first access and then reused, so later edits such as toggling
     * showRedNode stay on the same six items.
     */
    val myGridDatas: ArrayList<MyGridItem> by lazy {
        initGridDatas()
    }

    private fun initGridDatas(): ArrayList<MyGridItem> {
        val gridItems = ArrayList<MyGridItem>()

        var gridItem = MyGridItem()
        gridItem.imageId = R.drawable.my_apply
        gridItem.title = "我的投递"
        gridItem.showRedNode = false
        gridItems.add(gridItem)

        gridItem = MyGridItem()
        gridItem.imageId = R.drawable.my_interview
        gridItem.title = "面试邀请"
        // showRedNode is not assigned for this item or the next, so both keep whatever default
        // MyGridItem defines.
        gridItems.add(gridItem)

        gridItem = MyGridItem()
        gridItem.imageId = R.drawable.my_toppostion
        gridItem.title = "每日置顶"
        gridItems.add(gridItem)

        gridItem = MyGridItem()
        gridItem.imageId = R.drawable.my_photos
        gridItem.title = "个人作品"
        gridItem.showRedNode = false
        gridItems.add(gridItem)

        gridItem = MyGridItem()
        gridItem.imageId = R.drawable.my_collection
        gridItem.title = "我的收藏"
        gridItem.showRedNode = false
        gridItems.add(gridItem)

        gridItem = MyGridItem()
        gridItem.imageId = R.drawable.my_info
        gridItem.title = "个人简历"
        gridItem.showRedNode = false
        gridItems.add(gridItem)

        return gridItems
    }

    /**
     * 加载社区话题消息
     */
    fun loadTopicData(initial: Boolean) {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "topic"
        // With initial true no topic field is sent; with false, topic=1 is added. The same flag is
        // passed back through upSuccess so the view can tell the two loads apart.
        if (!initial) map["topic"] = "1"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The response must be a list; any other shape throws ClassCastException in the
                // callback.
                val arrayList = result as ArrayList<*>
                view.upSuccess(arrayList, initial)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 加载个人指数
     */
    fun loadPeopleIndex() {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "index"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                peopleIndex = GsonUtil.fromJson(result, PeopleIndex::class.java) as PeopleIndex
                // The status is also written to the shared ApplicationConst singleton as userType,
                // so code reading userType there sees this value once this call succeeds.
                ApplicationConst.getInstance().userType = peopleIndex.status
                view.loadPeopleIndexSuccess(peopleIndex)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * 加载简历信息
     */
    fun loadResumeInfo2() {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "index"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // Status -12 routes to loadInfoId, whose result arrives through
                // loadPeopleInfoIdSuccess rather than loadPeopleInfoSuccess2.
                if (peopleView.status == -12) {
                    loadInfoId(peopleView)
                } else {
                    // peopleIndex is lateinit, so if loadPeopleIndex has not yet succeeded this
                    // line throws UninitializedPropertyAccessException.
                    view.loadPeopleInfoSuccess2(peopleView, peopleIndex.getId(), peopleIndex.getHidden())
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * 加载简历信息
     */
    fun loadResumeInfo() {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "index"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // This makes the same request and branch as loadResumeInfo2; only the callback for
                // statuses other than -12 differs, and both share loadInfoId.
                if (peopleView.status == -12) {
                    loadInfoId(peopleView)
                } else {
                    view.loadPeopleInfoSuccess(peopleView, peopleIndex.getId(), peopleIndex.getHidden())
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * Fetches the editable profile (do=edit) and reports it as JSON strings: the first response's
     * info, the flattened datas object and the edus and intros entries, plus the raw weixin value.
     */
    private fun loadInfoId(peopleView: PeopleView) {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "edit"
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val datas = result as Map<*, *>
                val data = datas["datas"]
                val fromJson = GsonUtil.fromJson(data, PeopleViewId::class.java)
                // A list of positions is joined into one comma string, then every ".0" is removed.
                // For example, ["12.0","30.0"] builds "12.0,30.0,", trims to "12.0,30.0" and ends
                // as "12,30". Values that are not lists are left unchanged.
                if (fromJson.positions != null && fromJson.positions is List<*>) {
                    val buffer = StringBuffer()
                    for (p in fromJson.positions as List<String>) {
                        buffer.append(p + ",")
                    }
                    // drop the trailing comma
                    if (buffer.isNotEmpty()) buffer.setLength(buffer.length - 1)
                    val positions = buffer.toString()
                    fromJson.positions = positions.replace(".0", "")
                }
                // hope_city goes through the same join and ".0" removal, so an empty list here
                // also becomes an empty string.
                if (fromJson.hope_city != null && fromJson.hope_city is List<*>) {
                    val buffer = StringBuffer()
                    for (p in fromJson.hope_city as List<String>) {
                        buffer.append(p + ",")
                    }
                    if (buffer.isNotEmpty()) buffer.setLength(buffer.length - 1)
                    val positions = buffer.toString()
                    fromJson.hope_city = positions.replace(".0", "")
                }
                view.loadPeopleInfoIdSuccess(
                        GsonUtil.toJson(peopleView.info),
                        GsonUtil.toJson(fromJson),
                        GsonUtil.toJson(datas["edus"]),
                        GsonUtil.toJson(datas["intros"]),
                        datas["weixin"])
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    interface IMyPerView : CheckVersionPresenter.ICheckVersionView {
        fun upSuccess(list: ArrayList<*>?, initial: Boolean?)
        fun loadPeopleInfoSuccess(peopleView: PeopleView, id: String, hidden: String)
        fun loadPeopleInfoSuccess2(peopleView: PeopleView, id: String, hidden: String)
        fun loadPeopleInfoIdSuccess(info: String, infoid: String, edus: String, intros: String, weixin: Any?)
        fun loadPeopleIndexSuccess(peopleIndex: PeopleIndex)
    }

}
