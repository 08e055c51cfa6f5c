/*
 * Shows a plain list of strings. The first mCount rows are inflated from one layout and the
 * remaining rows from another. When mCount is 0, which is the default through @JvmOverloads, there
 * is only one view type. Each row's single TextView is bound through a holder kept in the view's
 * tag.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cydanex.hgrcwandroid.R

class VipDetailAdapter @JvmOverloads constructor(private val ctx: Context, private val mDataList: List<String>, private val mCount: Int = 0) : BaseAdapter() {

    inner class ViewHolder(contentView: View) {

        private val textTv = contentView.findViewById<TextView>(R.id.tv_text)

        fun bind(str: String) {
            textTv.text = str
        }
    }

    override fun getViewTypeCount(): Int {
        // Two types exist only when a leading group of mCount rows is requested.
        return if (mCount == 0) 1 else 2
    }

    override fun getItemViewType(position: Int): Int {
        // With mCount 2 and five strings, positions 0 and 1 get type 1 and positions 2 to 4 get
        // type 0.
        return if (mCount != 0 && position < mCount) 1 else 0
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getItem(position: Int): String {
        return mDataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {


        val holder: ViewHolder
        var view = convertView
        // ListView passes a convertView only from the same view type, so a recycled view already
        // has the right layout and holder.
        if (view == null) {
            if (getItemViewType(position) == 0) {
                view = LayoutInflater.from(ctx).inflate(R.layout.item_vip_detail, null)
            } else {
                view = LayoutInflater.from(ctx).inflate(R.layout.item_s_vip_detail, null)
            }
            holder = ViewHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        holder.bind(mDataList[position])

        return view
    }
}
