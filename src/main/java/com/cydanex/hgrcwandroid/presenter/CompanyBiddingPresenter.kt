/*
 * Keeps a paged list of bidding notices that is filled and trimmed by server replies.
 * loadBiddingDatas posts the page request and puts the rows into the shared list, which the view
 * reads through getBiddingDatas. deleteBidding, readBidding and reSetData address rows by their
 * index in that same list, so they expect the indices the view currently shows. Every request
 * carries the session id from ApplicationConst.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.CompanyBidding
import com.cydanex.hgrcwandroid.bean.CompanyBiddingData
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class CompanyBiddingPresenter(val view: ICompanyBiddingView) : BasePresenter() {
    /**
     * The getter returns this instance itself, not a copy, so changes made here show up wherever
     * the reference is held.
     */
    private val biddingDatas: ArrayList<CompanyBidding> = ArrayList()
    fun getBiddingDatas(): ArrayList<CompanyBidding> {
        return biddingDatas
    }

    fun loadBiddingDatas(pageNum: Int) {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "notice2"
        params["do"] = "index"
        params["page"] = "" + pageNum
        OkHttpUtilManager.getInstance().post("company", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val companyBiddingData = GsonUtil.fromJson(result, CompanyBiddingData::class.java)
                // Page 1 is a fresh load: the old rows are dropped before the new ones are added,
                // while later pages append.
                if (pageNum == 1) {
                    getBiddingDatas().clear()
                }
                // intro is read as a list whose first two items are strings. The top alert is
                // updated on every reply, even when the page brings no more rows.
                view.updateTopAlert(companyBiddingData.intro[0] as String, companyBiddingData.intro[1] as String)
                // A reply whose page differs from the one asked for is taken as the end of the
                // list, e.g. asking for page 4 and getting page 3 reports no more data and adds
                // nothing.
                if (pageNum == companyBiddingData.page) {
                    getBiddingDatas().addAll(companyBiddingData.data)
                    view.loadBiddingDataSuccess(companyBiddingData.page, companyBiddingData.pageCount)
                } else {
                    view.nomoreBiddingData()
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * The row is taken before the request is sent and that same row is removed once the reply
     * arrives, so a refresh or another delete in between cannot remove a different row.
     */
    fun deleteBidding(position: Int) {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "notice2"
        params["do"] = "delete"
        val bidding = biddingDatas[position]
        params["id"] = bidding.id
        OkHttpUtilManager.getInstance().post("company", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                getBiddingDatas().remove(bidding)
                view.deleteBiddingSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * Tells the server the row was viewed. No callback is passed, so the result is not seen here,
     * and the list row is changed separately by reSetData.
     */
    fun readBidding(position: Int) {
        val params = HashMap<String, Any>()
        params["id"] = biddingDatas[position].id
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "notice2"
        params["do"] = "view"
        OkHttpUtilManager.getInstance().post("company", params)
    }

    fun reSetData(position: Int) {
        try {
            val favoritesBean = biddingDatas[position]
            // A bad position throws, and the catch turns that into reloadData("ERROR") instead of
            // a crash.
            favoritesBean.status = "<span style='color:#05c0ab;'>已阅</span>"
            view.reloadData("SUCCESS")
        } catch (e: Exception) {
            view.reloadData("ERROR")
        }
    }

    interface ICompanyBiddingView : IBaseView {
        fun loadBiddingDataSuccess(page: Int, pageCount: Int)
        fun nomoreBiddingData()
        fun deleteBiddingSuccess()
        fun updateTopAlert(time: String, num: String)
        fun reloadData(tag: String?)
    }
}
