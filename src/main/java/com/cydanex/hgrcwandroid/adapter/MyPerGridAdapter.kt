/*
 * Builds grid tiles for MyGridItem entries from layout_myper_item. A recycled tile keeps its
 * ViewHolder in the tag, so only new tiles are inflated and looked up. Each bind sets the image,
 * the title and the visibility of the red marker from the item.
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

class MyPerGridAdapter(private val ctx: Context, private val gridDatas: List<MyGridItem>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val convertView = convertView ?: LayoutInflater.from(ctx).inflate(R.layout.layout_myper_item, null).also {
            it.tag = ViewHolder(it)
        }
        val viewHolder = convertView.tag as ViewHolder
        viewHolder.bind(getItem(position))
        return convertView
    }

    /**
     * Lookup is by index into gridDatas. An empty list gives a count of 0, so getView is never
     * called.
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
            // The marker is made visible or gone on every bind. Otherwise a tile reused from a
            // flagged item would keep showing it.
            nodeIv.visibility = if (item.isShowRedNode) View.VISIBLE else View.GONE
        }

    }

}
