/*
 * Shows album thumbnails in a RecyclerView, one map per row. Each row loads the image URL stored
 * under the key src through Glide into a MyCornerImageView with a rounded corner setting.
 * onBindViewHolder binds the image and always sets a row click handler, which forwards the map and
 * its position to the callback stored by addListener.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.util.PublicTools
import com.cydanex.hgrcwandroid.view.MyCornerImageView

class CompanyAlbumRvAdapter(
    val ctx: Context,
    val essays: ArrayList<Map<String, String>>
) : RecyclerView.Adapter<CompanyAlbumRvAdapter.ViewHolder>() {

    /**
     * Read when a row is clicked rather than when it is bound, so addListener may be called at any
     * time; clicks before it do nothing.
     */
    private var mOnClickCallback: OnClickCallback? = null

    interface OnClickCallback {
        fun onClick(essay: Map<String, String>, position: Int)
    }

    override fun getItemCount(): Int {
        return essays.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(essays[position])
        holder.itemView.setOnClickListener {
            mOnClickCallback?.onClick(essays[position], position)
        }
    }

    fun addListener(listener: OnClickCallback) {
        mOnClickCallback = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.active_rv_item_new, parent, false)
        return ViewHolder(view)
    }

    /**
     * Ids are just positions, so an entry's id changes whenever the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {

        val thumbIv = contentView.findViewById<MyCornerImageView>(R.id.iv_thumb)

        fun bind(essay: Map<String, String>) {
            thumbIv.setType(1)
            thumbIv.setRoundRadius(PublicTools.dip2px(ctx, 5f))
            // slider_placeholder is shown in the view until the image from src has loaded.
            Glide.with(ctx)
                .load(essay["src"])
                .placeholder(R.drawable.slider_placeholder)
                .into(thumbIv)
        }
    }
}
