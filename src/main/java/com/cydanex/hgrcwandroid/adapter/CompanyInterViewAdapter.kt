/*
 * Feeds a ListView with interview rows built from CompanyInterviewItem entries. Each row is
 * inflated once, and its TextViews are cached in a ViewHolder kept in the view's tag. getView
 * reuses a recycled row when one is given and reads that row's holder back from the tag. bind then
 * copies the item's fields into the views.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.CompanyInterviewItem

class CompanyInterViewAdapter(private val ctx: Context,
                              private val listDatas: List<CompanyInterviewItem>) :
    BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView?:LayoutInflater.from(ctx).inflate(R.layout.layout_companyinterview_item,null)
        // A new row gets a fresh holder saved in its tag. A recycled row must already carry one,
        // because the cast assumes every convertView was tagged in the first branch.
        val viewHolder = if (convertView == null) ViewHolder(view).also { view.tag = it } else convertView.tag as ViewHolder
        viewHolder.bind(listDatas[position])
        return view
    }

    override fun getItem(position: Int): CompanyInterviewItem {
        return listDatas[position]
    }

    override fun getCount(): Int {
        return listDatas.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private inner class ViewHolder(itemView: View) {
        private val positionTv: TextView = itemView
            .findViewById(R.id.tv_position)

        private val nameTv: TextView = itemView
            .findViewById(R.id.tv_name)
        private val descTv: TextView = itemView
            .findViewById(R.id.tv_desc)

        private val statusTv: TextView = itemView
            .findViewById(R.id.tv_status)

        private val dateTv: TextView = itemView
            .findViewById(R.id.tv_date)

        private val salaryTv: TextView = itemView
            .findViewById(R.id.tv_salary)
        /**
         * Joins sex, age, work and city with slashes, leaving out empty parts. For example, sex
         * "男", brithday "30.0", empty work and city "A" give "男/30岁/A". When sex is empty, the
         * text starts with "/".
         */
        fun bind(item:CompanyInterviewItem) {
            positionTv.text = item.positions
            nameTv.text = item.realname
            val stringBuilder = StringBuilder()
            if(!TextUtils.isEmpty(item.sex) ){
                stringBuilder.append(item.sex)
            }
            if(!TextUtils.isEmpty(item.brithday) ){
                // Every ".0" substring is removed, so "30.0" becomes "30" before "岁" is appended.
                stringBuilder.append("/").append(item.brithday.replace(".0",""))
                    .append("岁")
            }
            if(!TextUtils.isEmpty(item.work) ){
                stringBuilder.append("/${item.work}")
            }
            if(!TextUtils.isEmpty(item.city) ){
                stringBuilder.append("/${item.city}")
            }
            descTv.text = stringBuilder.toString()
            // status is parsed as HTML, so its tags turn into styled text instead of showing
            // literally.
            statusTv.text = Html.fromHtml(item.status)
            salaryTv.text = item.money
            dateTv.text = item.time
        }
    }
}
