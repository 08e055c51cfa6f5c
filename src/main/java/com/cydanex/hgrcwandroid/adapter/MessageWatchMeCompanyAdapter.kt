/*
 * Supplies list rows for ItemWatchMeCompany entries. When no recycled row is given, getView
 * inflates item_message_watchme_company and keeps a ViewHolder in the tag. bind then writes the
 * name, invite name, a joined description and the time into the holder's four text views.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.ItemWatchMeCompany

class MessageWatchMeCompanyAdapter(private val ctx: Context, private val mDataList: List<ItemWatchMeCompany>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflated only when the list has no recycled row. The holder stored in tag travels with
        // the view when it is reused.
        val convertView = convertView ?: LayoutInflater.from(ctx).inflate(R.layout.item_message_watchme_company, null).also {
            it.tag = ViewHolder(it)
        }
        val viewHolder = convertView.tag as ViewHolder
        viewHolder.bind(getItem(position))
        return convertView
    }

    override fun getItem(position: Int): ItemWatchMeCompany = mDataList[position]

    override fun getCount(): Int = mDataList.size

    /**
     * Ids are positions, not values taken from the data.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    private inner class ViewHolder(contentView: View) {

        private val nameTv = contentView.findViewById<TextView>(R.id.tv_name)
        private val positionTv = contentView.findViewById<TextView>(R.id.tv_position)
        private val descTv = contentView.findViewById<TextView>(R.id.tv_desc)
        private val dateTv = contentView.findViewById<TextView>(R.id.tv_date)

        fun bind(item: ItemWatchMeCompany) {
            nameTv.text = item.name
            positionTv.text = item.invite_name
            // Null or empty parts are skipped. For example, sex "M", an empty work value and city
            // "Y" give "M | Y". All four views are set on every bind, so a recycled row keeps no
            // old text.
            val descSB = StringBuilder()
            if (!item.sex.isNullOrEmpty()) descSB.append(item.sex)
            if (!item.work.isNullOrEmpty()) descSB.append(" | ${item.work}")
            if (!item.city.isNullOrEmpty()) descSB.append(" | ${item.city}")
            descTv.text = descSB.toString()
            dateTv.text = item.time
        }

    }

}
