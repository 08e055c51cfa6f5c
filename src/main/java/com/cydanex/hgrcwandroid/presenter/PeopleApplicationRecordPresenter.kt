/*
 * Loads paged application records into the shared records list and deletes the selected ones.
 * loadApplicationData clears the list on page 1, appends later pages and applies the constructor's
 * type filter. deleteApplicationRecord gathers the ids of records marked selected, posts them and
 * on success reloads from page 1, so the list reflects the deletion.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleApplication
import com.cydanex.hgrcwandroid.bean.PeopleApplicationRecord
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PeopleApplicationRecordPresenter(private val view: IPeopleApplicationRecordView, private val type: Int)//type 0 查询所有记录  1 过滤状态为 21 的记录
    : BasePresenter() {

    /**
     * Accumulates every loaded page; deleteApplicationRecord reads the selected flag of these
     * items, so selection must be set on these same objects.
     */
    val records: ArrayList<PeopleApplicationRecord>

    init {
        records = ArrayList()
    }

    fun loadApplicationData(pageNum: Int) {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "notice2"
        params["do"] = "indexNew"
        params["page"] = pageNum.toString() + ""
        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val application = GsonUtil.fromJson(result, PeopleApplication::class.java)
                // The clear happens before the page check, so even a mismatched page-1 reply
                // leaves the list empty.
                if (pageNum == 1) {
                    records.clear()
                }
                // A reply for another page than requested counts as end of data: asking for page 4
                // and getting page 3 back calls nomoreApplicationRecordData and adds nothing.
                if (pageNum == application.page) {
                    // Type 1 drops records whose status is the string "21"; a type other than 0 or
                    // 1 adds nothing yet still reports success.
                    if (type == 0) {
                        records.addAll(application.data)
                    } else if (1 == type) {
                        for (record in application.data) {
                            if (record.status != "21") {
                                records.add(record)
                            }
                        }
                    }
                    view.loadApplicationRecordSuccess(application.page, application.pageCount)
                } else {
                    view.nomoreApplicationRecordData()
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun deleteApplicationRecord() {
        val sb = StringBuffer()
        for (record in records) {
            if (record.selected) {
                sb.append(record.id).append(",")
            }
        }
        // Each selected id leaves a trailing comma, so a single id "7," has length 2 and passes;
        // with nothing selected the buffer is empty and no request is sent.
        if (sb.length > 1) {
            sb.deleteCharAt(sb.length - 1)
        } else {
            view.interactionFailed("请选择要删除的内容")
            return
        }
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "notice2"
        params["do"] = "delete"
        params["id"] = sb.toString()
        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                loadApplicationData(1)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IPeopleApplicationRecordView : IBaseView {

        fun loadApplicationRecordSuccess(page: Int, pageCount: Int)

        fun nomoreApplicationRecordData()
    }

}
