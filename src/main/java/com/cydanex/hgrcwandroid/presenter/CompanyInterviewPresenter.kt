/*
 * Loads paged interview invitations from the "company" endpoint into a shared list and deletes
 * single invitations. Each request carries the session SID with action "notice", and a "do" value
 * that picks the operation: "indexNew" to list and "delete" to remove. Both methods change
 * interviewDatas only inside the async success callback, then tell the view. Any failure message
 * goes unchanged to view.interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.CompanyInterviewData
import com.cydanex.hgrcwandroid.bean.CompanyInterviewItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class CompanyInterviewPresenter(internal val view: ICompanyInterviewView) : BasePresenter() {

    /**
     * Holds every page appended since the last page-1 load; the view reads it after the callbacks
     * report success.
     */
    val interviewDatas = ArrayList<CompanyInterviewItem>()

    interface ICompanyInterviewView : IBaseView {
        fun loadInterviewDataSuccess(page:Int,pageCount:Int)
        fun nomoreInterviewData()//数据加载完毕
        fun deleteInterviewSuccess()
    }



    fun loadInterViewDatas(pageNum:Int){
        val map = HashMap<String,Any>()
        val sid = ApplicationConst.getInstance().SESSIONID
        map.put("SID",sid)
        map.put("action","notice")
        map.put("do","indexNew")
        map.put("page",pageNum.toString())

        OkHttpUtilManager.getInstance().post("company",map,object : ResultCallback {
            override fun onSuccess(result: Any) {
                val interviewData = GsonUtil.fromJson<CompanyInterviewData>(result,CompanyInterviewData::class.java)
                // Clearing happens before the page check, so a page-1 request whose reply is for
                // another page empties the list and then reports no more data.
                if (pageNum == 1){
                    interviewDatas.clear()
                }
                //验证数据是否加载完毕
                if (pageNum == interviewData.page){
                    interviewDatas.addAll(interviewData.data)
                    view.loadInterviewDataSuccess(interviewData.page,interviewData.pageCount)
                }else{
                    view.nomoreInterviewData()
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })

    }



    //删除面试邀请
    fun deleteInterview(position:Int){
        val map = HashMap<String,Any>()
        val sid = ApplicationConst.getInstance().SESSIONID
        map.put("SID",sid)
        map.put("action","notice")
        map.put("do","delete")
        // The id is taken now, and the removal below finds the item by this id after the response,
        // so the list may shift in between.
        val id = interviewDatas[position].id
        map.put("id",id)
        OkHttpUtilManager.getInstance().post("company",map,object : ResultCallback {
            override fun onSuccess(result: Any) {
                // Removes every item with that id, duplicates included, so a shifted position does
                // not matter.
                interviewDatas.removeAll { it.id == id }
                view.deleteInterviewSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }


}
