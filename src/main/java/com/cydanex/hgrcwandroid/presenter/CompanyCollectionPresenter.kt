/*
 * Keeps a paged list of the company's saved candidates and acts on its rows by index.
 * loadCollectionData fills the shared list page by page, and deleteCollection and inviteInterView
 * post requests for a chosen row. changeListItem brings a row in line with a FavoritesBean without
 * sending any request. Rows are tied to the server by their userid, which is the id sent on delete
 * and invite and the key compared in changeListItem.
 */
package com.cydanex.hgrcwandroid.presenter

import android.text.TextUtils
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.CompanyBidding
import com.cydanex.hgrcwandroid.bean.CompanyCollectionData
import com.cydanex.hgrcwandroid.bean.FavoritesBean
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class CompanyCollectionPresenter(val view: ICompanyCollectionView) : BasePresenter() {
    /**
     * Shared with the view by reference through getCollections; every position argument below
     * indexes into it.
     */
    private val collections: ArrayList<CompanyBidding> = ArrayList()
    fun getCollections(): ArrayList<CompanyBidding> {
        return collections
    }

    /**
     * Page 1 clears the list first. A reply whose page number differs from pageNum is treated as
     * the end, e.g. requesting page 5 and receiving page 4 calls nomoreCollectionData and adds
     * nothing.
     */
    fun loadCollectionData(pageNum: Int) {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "favorites"
        params["do"] = "index"
        params["page"] = "" + pageNum
        OkHttpUtilManager.getInstance().post("company", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val companyCollectionData = GsonUtil.fromJson(result, CompanyCollectionData::class.java)
                if (pageNum == 1) {
                    getCollections().clear()
                }
                if (pageNum == companyCollectionData.page) {
                    getCollections().addAll(companyCollectionData.data)
                    view.loadCollectionSuccess(companyCollectionData.page, companyCollectionData.pageCount)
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
        // The row is read before the request is sent, and on success that same row is removed, so
        // a refresh or another delete in between cannot remove a different row.
        val companyCollection: CompanyBidding = collections[position]
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "favorites"
        params["do"] = "delete"
        // The delete is keyed by the row's userid, not by a separate row id.
        params["id"] = companyCollection.userid
        OkHttpUtilManager.getInstance().post("company", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                getCollections().remove(companyCollection)
                view.deleteCollectionSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun inviteInterView(position: Int) {
        val companyCollection: CompanyBidding = collections[position]
        // Only a row with notice 0 gets a request; any other value reports a message to the view
        // without contacting the server.
        if (companyCollection.notice == 0) {
            val params = HashMap<String, Any>()
            params["SID"] = ApplicationConst.getInstance().SESSIONID
            params["id"] = companyCollection.userid
            OkHttpUtilManager.getInstance().post("checkNoticeNew", params, object : ResultCallback {
                override fun onSuccess(result: Any) {
                    val comPeopleInviteInfoBean: ComPeopleInviteInfoBean =
                        GsonUtil.fromJson(result, ComPeopleInviteInfoBean::class.java)
                    // The row's notice is not changed here; changeListItem is what sets it to 1.
                    view.sendSuccess(comPeopleInviteInfoBean)
                }

                override fun onFail(msg: String) {
                    view.interactionFailed(msg)
                }
            })
        } else {
            view.interactionFailed("您已发送过面试邀请")
        }
    }

    /**
     * 修改收藏的显示状态
     */
    fun changeListItem(favoritesBean: FavoritesBean) {
        // Finds the first row whose userid equals the bean's id; if none matches, nothing changes.
        for (buy in collections) {
            if (TextUtils.equals(favoritesBean.id, buy.userid)) {
                //只发出了邀请面试
                if (favoritesBean.notice == 1) {
                    buy.setNotice(1)
                }
                if (!favoritesBean.isCollected) {
                    // Removing inside the for-each works only because the break right after it
                    // ends the loop before the iterator advances again.
                    getCollections().remove(buy)
                }
                break
            }
        }
    }

    interface ICompanyCollectionView : IBaseView {
        fun loadCollectionSuccess(page: Int, pageCount: Int)
        fun nomoreCollectionData()
        fun deleteCollectionSuccess()
        fun sendSuccess(comPeopleInviteInfoBean: ComPeopleInviteInfoBean?)
        fun inviteInterviewSuccess()
    }
}
