/*
 * Supplies a ListView with job rows for RecruitItem entries. A new row gets a ViewHolder stored in
 * its tag, and a recycled row reuses the holder it already has. bind then fills in the position,
 * salary and publish date, plus a description built by joining the non-empty parts with slashes.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.RecruitItem

class CompanyOtherJobsAdapter(private val ctx: Context,
                              private val listDatas: List<RecruitItem>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView?:LayoutInflater.from(ctx).inflate(R.layout.item_company_otherjob,null)
        // The cast relies on each recycled row having been tagged with a holder when it was first
        // inflated.
        val viewHolder = if (convertView == null) ViewHolder(view).also { view.tag = it } else convertView.tag as ViewHolder
        viewHolder.bind(listDatas[position])
        return view
    }

    override fun getItem(position: Int): RecruitItem {
        return listDatas[position]
    }

    override fun getCount(): Int {
        return listDatas.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private inner class ViewHolder(itemView: View) {
        private val positionTv: TextView = itemView.findViewById(R.id.tv_position)
        private val descTv: TextView = itemView.findViewById(R.id.textView_jobdesc)

        private val salaryTv: TextView = itemView.findViewById(R.id.tv_salary)
        private val publishDateTv: TextView = itemView.findViewById(R.id.textView_publishdate)
        fun bind(item:RecruitItem) {
            positionTv.text = item.positionName
            salaryTv.text = item.money
            publishDateTv.text = item.time
            // The order is city, then job, then work. With cityName "A", an empty job and work
            // "3年", the text is "A/3年". An empty cityName leaves a leading slash.
            val stringBuilder = StringBuilder()
            if(!TextUtils.isEmpty(item.cityName))stringBuilder.append("${item.cityName}")
            if(!TextUtils.isEmpty(item.job))stringBuilder.append("/${item.job}")
            if(!TextUtils.isEmpty(item.work))stringBuilder.append("/${item.work}")
            descTv.text = stringBuilder.toString()
        }
    }
}
