/*
 * Supplies CompanyBidding rows to a BaseAdapter-backed list, showing realname, positions, time and
 * a status that is parsed as HTML. getView reuses a recycled view when given one, taking its
 * ViewHolder from the view's tag. Otherwise it inflates layout_companybidding_item and stores a
 * new holder in the tag. Every path then binds the entry at the given position.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.CompanyBidding

class CompanyBiddingListAdapter(private val ctx: Context, private val companyBiddings: List<CompanyBidding>) :
    BaseAdapter() {

    override fun getItem(position: Int): CompanyBidding {
        return companyBiddings[position]
    }

    override fun getCount(): Int {
        return companyBiddings.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        // The tag set on a fresh view is what lets later calls recover its holder, so any
        // convertView passed in must come from this adapter or the cast on the else branch fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.layout_companybidding_item, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.bind(companyBiddings[position])
        return convertView
    }

    /**
     * Ids are positions, matching the indexing getItem uses.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private inner class ViewHolder constructor(contentView: View) {
        internal val nameTv = contentView.findViewById<TextView>(R.id.tv_name)
        internal val positionTv = contentView.findViewById<TextView>(R.id.tv_position)
        internal val publishDateTv = contentView.findViewById<TextView>(R.id.tv_date)
        internal val statusTv = contentView.findViewById<TextView>(R.id.tv_status)

        fun bind(item: CompanyBidding) {
            nameTv.text = item.realname
            positionTv.text = item.positions
            publishDateTv.text = item.time
            // Html.fromHtml turns any HTML markup in status into styled text instead of showing
            // the tags.
            statusTv.text = Html.fromHtml(item.status)
        }
    }
}
