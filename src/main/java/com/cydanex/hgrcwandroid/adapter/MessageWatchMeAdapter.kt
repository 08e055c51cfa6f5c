/*
 * Supplies list rows for ItemWatchMe entries. When the list passes no recycled row, getView
 * inflates item_message_watchme and stores a ViewHolder in the view's tag; bind then copies one
 * item into the cached child views. Rows are recycled, so bind writes every view on each call.
 * This includes resetting the logo and showing or hiding both badges, so nothing from an earlier
 * item stays on screen.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.ItemWatchMe
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.ImageUtils

class MessageWatchMeAdapter(private val ctx: Context, private val mDataList: List<ItemWatchMe>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row already carries its ViewHolder in tag, so the findViewById lookups run
        // only once for each inflated row.
        val convertView = convertView ?: LayoutInflater.from(ctx).inflate(R.layout.item_message_watchme, null).also {
            it.tag = ViewHolder(it)
        }
        val viewHolder = convertView.tag as ViewHolder
        viewHolder.bind(getItem(position))
        return convertView
    }

    override fun getItem(position: Int): ItemWatchMe = mDataList[position]

    override fun getCount(): Int = mDataList.size

    /**
     * The id is just the position, so it is not tied to the item and changes if the list order
     * changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    private inner class ViewHolder(contentView: View) {

        private val companyIv = contentView.findViewById<ImageView>(R.id.iv_company)
        private val companyNameTv = contentView.findViewById<TextView>(R.id.tv_company_name)
        private val publishDateTv = contentView.findViewById<TextView>(R.id.tv_date)
        private val companyDescTv = contentView.findViewById<TextView>(R.id.tv_companydesc)
        private val vipIv = contentView.findViewById<ImageView>(R.id.iv_vip)
        private val realIv = contentView.findViewById<ImageView>(R.id.iv_real)

        fun bind(item: ItemWatchMe) {
            // A recycled row may still have a pending Glide request or an image from an earlier
            // item. Clearing both before setting the default background keeps an old logo from
            // appearing.
            if (item.avatar.isNullOrEmpty()) {
                Glide.with(ctx).clear(companyIv)
                companyIv.setImageDrawable(null)
                companyIv.setBackgroundResource(R.drawable.home_default_company)
            } else {
                ImageUtils.loadImageFromNet(ctx, item.avatar, R.drawable.home_default_company, companyIv)
            }

            // A badge shows only when its flag equals the string "1". Any other value, including
            // null, takes the else branch, which also undoes a badge shown for a previous item in
            // this row.
            if ("1" == item.vip) {
                vipIv.show()
                ImageUtils.loadImageFromNet(ctx, item.vipimg, vipIv)
            } else {
                vipIv.remove()
            }
            if ("1" == item.real) {
                realIv.show()
                ImageUtils.loadImageFromNet(ctx, item.realimg, realIv)
            } else {
                realIv.remove()
            }

            companyNameTv.text = item.name
            // Joins the non-empty parts with " | ". For example, city "X", an empty business area
            // and employees "50" give "X | 50".
            val descSB = StringBuilder()
            if (!item.city.isNullOrEmpty()) descSB.append(item.city)
            if (!item.business_area.isNullOrEmpty()) descSB.append(" | ${item.business_area}")
            if (!item.employees.isNullOrEmpty()) descSB.append(" | ${item.employees}")
            companyDescTv.text = descSB.toString()
            publishDateTv.text = item.time

        }

    }

}
