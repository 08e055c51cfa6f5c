/*
 * Shows the other job postings of one company as a list, or a placeholder message when there are
 * none. newInstance stores the CompanyInfo as JSON text in the arguments under "info", and
 * onCreateView parses it back. onCreateView then finds the views before filling them, and that
 * order matters because setContentToView uses the views that initView looks up. When postings
 * exist, the invites value is parsed into RecruitItem objects that back both the adapter and the
 * item click handler.
 */
package com.cydanex.hgrcwandroid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity
import com.cydanex.hgrcwandroid.adapter.CompanyOtherJobsAdapter
import com.cydanex.hgrcwandroid.bean.CompanyInfo
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.view.MyListView

class CompanyOtherJobsFragment : Fragment() {
    private lateinit var emptyView: View
    private lateinit var myListView: MyListView
    private var workDatas: ArrayList<RecruitItem>? = null
    private lateinit var companyOtherJobsAdapter: CompanyOtherJobsAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_company_otherjobs, container, false)
        // Throws if the fragment was built without arguments, so instances must come from
        // newInstance.
        val bundle = arguments!!
        val companyInfo = GsonUtil.fromJson(bundle.getString("info"), CompanyInfo::class.java)
        initView(contentView)
        setContentToView(companyInfo)
        return contentView
    }

    private fun initView(contentView: View) {
        emptyView = contentView.findViewById(R.id.layout_default)
        myListView = contentView.findViewById<MyListView>(R.id.list_otherjobs)
    }

    private fun setContentToView(companyInfo: CompanyInfo) {
        val invites = companyInfo.invites
        // Null or empty invites show the placeholder with its text replaced; any other value is
        // parsed as a list.
        if (invites.isNullOrEmpty()) {
            myListView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            (emptyView.findViewById<View>(R.id.tv_contentText) as TextView).text = "该企业暂无其他招聘信息"
        } else {
            myListView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            // An anonymous TypeToken subclass keeps the ArrayList<RecruitItem> element type that
            // erasure would otherwise drop, so the parser can build RecruitItem objects.
            val type = object : TypeToken<ArrayList<RecruitItem>>() {
            }.type
            workDatas = GsonUtil.fromJson(invites, type) as ArrayList<RecruitItem>
            companyOtherJobsAdapter = CompanyOtherJobsAdapter(activity!!, workDatas!!)
            myListView.adapter = companyOtherJobsAdapter
            // The clicked position indexes workDatas, the same list the adapter shows, and that
            // item's id opens the detail screen.
            myListView.setOnItemClickListener { parent, view, position, id ->
                workDatas!![position].let {
                    RecruitDetailActivity.show(activity,it.id)
                }
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param companyInfo CompanyInfo.
         * @return A new instance of fragment CompanyOtherJobsFragment.
         */
        fun newInstance(companyInfo: CompanyInfo) =
                CompanyOtherJobsFragment().apply {
                    arguments = Bundle().apply {
                        putString("info", GsonUtil.toJson(companyInfo))
                    }
                }
    }
}
