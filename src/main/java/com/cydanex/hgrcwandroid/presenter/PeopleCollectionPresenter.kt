/*
 * Keeps the user's favorited recruitment items in `collections` and reports every outcome to an
 * IPeopleCollectionView. loadCollectionData fills the list page by page, deleteCollection and
 * changeListItem remove or update entries in place, and deliverResume sends an application for one
 * entry. Each request is a POST carrying the session ID, and its ResultCallback routes success to
 * a view method and failure to interactionFailed. The methods that take a position index into
 * `collections`, so the caller must pass an index from the list's current contents.
 */
package com.cydanex.hgrcwandroid.presenter

import android.text.TextUtils
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.FavoritesBean
import com.cydanex.hgrcwandroid.bean.PeopleCollectionData
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PeopleCollectionPresenter(private val view: IPeopleCollectionView) : BasePresenter() {
    /**
     * Every method in this class reads or changes this list. Loading page 1 replaces its contents,
     * and loading a later page appends to it.
     */
    val collections = ArrayList<RecruitItem>()

    fun loadCollectionData(pageNum: Int) {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "favorites"
        map["do"] = "indexNew"
        map["page"] = pageNum.toString() + ""
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val data = GsonUtil.fromJson(result, PeopleCollectionData::class.java)
                // Clearing only on page 1 lets a refresh replace the list instead of duplicating
                // it.
                if (pageNum == 1) {
                    collections.clear()
                }
                // A page number in the reply that differs from the requested one counts as the end
                // of the data, and nothing is appended. For example, if page 4 is requested and
                // the server answers with page 3, the view gets nomoreCollectionData.
                if (pageNum == data.page) {
                    collections.addAll(data.data)
                    view.loadCollectionSuccess(data.page, data.pageCount)
                } else {
                    view.nomoreCollectionData()
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun deleteCollection(position: Int) {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "favorites"
        map["do"] = "delete"
        // The id is read now and captured by the callback, so removal later matches by id rather
        // than by a position that may have shifted.
        val jobId = collections[position].invite_id
        map["id"] = jobId
        OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // If no entry has that id, indexOfFirst returns -1 and nothing is removed, but the
                // view is still told the delete succeeded.
                val index = collections.indexOfFirst { TextUtils.equals(it.invite_id, jobId) }
                if (index >= 0) {
                    collections.removeAt(index)
                }
                view.deleteCollectionSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun deliverResume(position: Int) {
        // When the user is not online, no request is sent and only the login prompt is shown.
        if (ApplicationConst.getInstance().isOnline) {
            val map = HashMap<String, Any>()
            map["SID"] = ApplicationConst.getInstance().SESSIONID
            val jobId = collections[position].invite_id
            map["id"] = jobId
            OkHttpUtilManager.getInstance().post("peopleNotice", map, object : ResultCallback {
                override fun onSuccess(result: Any) {
                    view.interactionFailed(result as String)
                    view.refresh(collections[position].invite_id)
                }

                override fun onFail(msg: String) {
                    view.interactionFailed(msg)
                }
            })
        } else {
            view.interactionFailed("请登录后申请职位")
        }
    }

    /**
     * 更改列表中的投递状态和收藏状态
     *
     */
    fun changeListItem(favoritesBean: FavoritesBean) {
        // Only the first entry whose invite_id matches is updated. The break right after a
        // possible removal stops the loop from indexing past the shortened list.
        for (index in collections.indices) {
            val item = collections[index]
            if (TextUtils.equals(favoritesBean.id, item.invite_id)) {
                // A notice value of 1 marks the entry as delivered by setting status 2 and the
                // matching text.
                if (favoritesBean.notice == 1) {
                    item.notice_status = 2
                    item.notice_txt = "已投递"
                }
                // An entry that is no longer collected is dropped from the favorites list.
                if (!favoritesBean.isCollected) {
                    collections.remove(item)
                }
                break
            }
        }
    }

    /**
     * Callbacks the view implements, on top of IBaseView's interactionFailed.
     */
    interface IPeopleCollectionView : IBaseView {
        fun loadCollectionSuccess(page: Int, pageCount: Int)
        fun nomoreCollectionData()
        fun deleteCollectionSuccess()
        fun refresh(id: String)
    }
}
