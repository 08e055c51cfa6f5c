/*
 * Lists AMap PoiItem results for choosing a contact address, with one row marked as chosen.
 * selectedIndex starts at 0. setSelected moves it and calls notifyDataSetChanged so every visible
 * row is bound again. bind compares each row's position with selectedIndex to set the name's
 * selected state and to show or hide the indicator image. getSelected returns the item at
 * selectedIndex.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.extension.hide
import com.cydanex.hgrcwandroid.extension.show

class ContactAddressAdapter(private val ctx: Context, private val datas:List<PoiItem>):BaseAdapter() {
    /**
     * This index is not checked against datas.size, so getSelected needs a non-empty list and an
     * index inside it.
     */
    private var selectedIndex = 0
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView?:LayoutInflater.from(ctx).inflate(R.layout.lv_contact_address, parent,false)
        val viewHolder = if (convertView == null) ViewHolder(view).also { view.tag = it } else convertView.tag as ViewHolder
        viewHolder.bind(position,datas[position])
        return view
    }

    override fun getItem(position: Int): PoiItem {
        return datas[position]
    }

    override fun getCount(): Int {
        return datas.size
    }
    fun setSelected(position: Int){
        this.selectedIndex = position
        this.notifyDataSetChanged()
    }

    fun getSelected():PoiItem{
        return this.datas[selectedIndex]
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    private inner class ViewHolder(contentView: View) {
        private val addressNameTv: TextView = contentView.findViewById(R.id.tv_address_name)
        private val addressDetailTv: TextView = contentView.findViewById(R.id.tv_address_detail)
        private val stateIv: ImageView = contentView.findViewById(R.id.iv_state)
        fun bind(position: Int,poiItem: PoiItem){
            addressNameTv.text = poiItem.title
            addressDetailTv.text = poiItem.snippet
            // Both branches are needed because rows are recycled. A view that showed the marker
            // for an earlier position must be reset when it is bound to a different one.
            if (selectedIndex == position){
                addressNameTv.isSelected = true
                stateIv.show()
            }else{
                addressNameTv.isSelected = false
                stateIv.hide()
            }
        }
    }
}
