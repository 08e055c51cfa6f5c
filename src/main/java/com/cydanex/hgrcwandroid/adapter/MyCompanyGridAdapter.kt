/*
 * Feeds a grid of MyGridItem tiles built from layout_mycompany_item. getView reuses or inflates a
 * tile and keeps its ViewHolder in the tag. bind sets the icon resource and the title, and shows a
 * red marker only when isShowRedNode is true.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.MyGridItem

class MyCompanyGridAdapter(private val ctx: Context, private val gridDatas: List<MyGridItem>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val convertView = convertView ?: LayoutInflater.from(ctx).inflate(R.layout.layout_mycompany_item, null).also {
            it.tag = ViewHolder(it)
        }
        val viewHolder = convertView.tag as ViewHolder
        viewHolder.bind(getItem(position))
        return convertView
    }

    /**
     * Throws for a position outside the list. The grid asks only for positions below getCount.
     */
    override fun getItem(position: Int): MyGridItem = gridDatas[position]

    override fun getCount(): Int {
        return gridDatas.size
    }

    override fun getItemId(position: Int): Long = position.toLong()

    private inner class ViewHolder(contentView: View) {

        private val itemIv = contentView.findViewById<ImageView>(R.id.iv_photo)
        private val nodeIv = contentView.findViewById<ImageView>(R.id.iv_node)
        private val titleTv = contentView.findViewById<TextView>(R.id.tv_name)


        fun bind(item: MyGridItem) {
            itemIv.setImageResource(item.imageId)
            titleTv.text = item.title
            // Both states are written because tiles are recycled. GONE also removes the marker
            // from layout, unlike INVISIBLE.
            nodeIv.visibility = if (item.isShowRedNode) View.VISIBLE else View.GONE
        }

    }

}
