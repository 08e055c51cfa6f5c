/*
 * Keeps a paged list of interview notices in `interviews` and deletes the entries the user has
 * selected. loadInterviewData fetches a page with action "notice3"/"indexNew", clearing the list
 * on page 1 and appending later pages. deleteInterview joins the ids of selected entries into one
 * comma-separated request and, on success, reloads from page 1.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleInterview
import com.cydanex.hgrcwandroid.bean.PeopleInterviewData
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PeopleInterviewPresenter_old(private val view: IPeopleInterviewView) : BasePresenter() {
    /**
     * Loads change this list, and deleteInterview reads each entry's selected flag from it.
     */
    val interviews = ArrayList<PeopleInterviewData>()

    fun loadInterviewData(pageNum: Int) {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "notice3"
        map["do"] = "indexNew"
        map["page"] = pageNum.toString() + ""
        OkHttpUtilManager.getInstance().post("people",map,object :ResultCallback{
            override fun onSuccess(result: Any) {
                val peopleInterview = GsonUtil.fromJson(result, PeopleInterview::class.java)
                if (pageNum == 1) {
                    interviews.clear()
                }
                // A reply whose page differs from the requested one is treated as the end of the
                // data, and nothing is appended.
                if (peopleInterview.page == pageNum) {
                    interviews.addAll(peopleInterview.data)
                    view.loadInterviewSuccess(peopleInterview.page, peopleInterview.pageCount)
                } else {
                    view.nomoreInterviewData()
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    fun deleteInterview() {
        // This builds ids with a trailing comma. Selected ids 5 and 9 give "5,9,", and the
        // deleteCharAt below trims it to "5,9".
        val stringBuilder = StringBuilder()
        for (interview in interviews) {
            if (interview.selected) {
                stringBuilder.append(interview.id).append(",")
            }
        }
        // A length over 1 means at least one id plus its comma was appended. Otherwise the user is
        // told to select something.
        if (stringBuilder.length > 1) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
            val map = HashMap<String, Any>()
            map["SID"] = ApplicationConst.getInstance().SESSIONID
            map["action"] = "notice"
            map["do"] = "delete"
            val param = stringBuilder.toString()
            map["id"] = param
            OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
                override fun onSuccess(result: Any) {
                    // After the delete, the list is rebuilt from page 1 so the removed entries
                    // disappear.
                    loadInterviewData(1)
                }

                override fun onFail(msg: String) {
                    view.interactionFailed(msg)
                }
            })
        } else {
            view.interactionFailed("请选择要删除的内容")
        }
    }

    interface IPeopleInterviewView : IBaseView {
        fun loadInterviewSuccess(page: Int, pageCount: Int)
        fun nomoreInterviewData()
    }
}
