/*
 * Shows HotJobItem entries as item_hotjob rows with a head image, a name, the city in square
 * brackets and up to four tags taken from a comma-separated string. Each ViewHolder keeps its four
 * tag TextViews in tagList, in layout order, and bind resets and refills them on every use. A tap
 * on a row fires a GET to the item's url when one is present, then opens CompanyDetailActivity for
 * item.userid.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity
import com.cydanex.hgrcwandroid.bean.HotJobItem
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager

class HotJobAdapter(private val ctx: Context,private val mDataList: List<HotJobItem>):RecyclerView.Adapter<HotJobAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_hotjob,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDataList[position])
    }

    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private val headIv: ImageView = contentView.findViewById(R.id.iv_head)
        private val titleTv: TextView = contentView.findViewById(R.id.tv_name)
        private val locationTv: TextView = contentView.findViewById(R.id.tv_location)
        private val tag1Tv: TextView = contentView.findViewById(R.id.tv_tag1)
        private val tag2Tv: TextView = contentView.findViewById(R.id.tv_tag2)
        private val tag3Tv: TextView = contentView.findViewById(R.id.tv_tag3)
        private val tag4Tv: TextView = contentView.findViewById(R.id.tv_tag4)
        /**
         * Holds tv_tag1 to tv_tag4 in order, so index i in the split tags string maps to the i-th
         * tag view.
         */
        private val tagList:MutableList<TextView> = mutableListOf()
        init {
            tagList.add(contentView.findViewById(R.id.tv_tag1))
            tagList.add(contentView.findViewById(R.id.tv_tag2))
            tagList.add(contentView.findViewById(R.id.tv_tag3))
            tagList.add(contentView.findViewById(R.id.tv_tag4))
            // New holders start with every tag hidden, so a row with no tags shows none.
            tagList.forEach {
                it.visibility = View.GONE
            }
        }
        fun bind(item:HotJobItem) {
            // A missing image sets a white color resource instead, which also replaces any image
            // left from a recycled row.
            if (item.imageurl.isNullOrEmpty()) {
                headIv.setImageResource(R.color.white)
            }else{
                ImageUtils.loadImageFromNet(ctx,item.imageurl,headIv)
            }
            titleTv.text = item.position_name
            locationTv.text = "["+item.city+"]"
            // hide tags left over from a recycled item
            tagList.forEach {
                it.visibility = View.GONE
            }
            if (!item.tags.isNullOrEmpty()) {
                // Extra tags past the fourth are dropped. For example, "a,b,c,d,e" fills all four
                // views and skips "e", while "a,b" shows two tags and leaves the last two hidden
                // from the reset above.
                val split = item.tags.split(",")
                var i = 0
                while (i<4 && i<split.size){
                    tagList[i].text = split[i]
                    tagList[i].visibility = View.VISIBLE
                    i ++
                }
            }
            itemView.setOnClickListener {
                // The GET result is not used; the detail screen opens with userid whether or not a
                // url is present.
                if (!item.url.isNullOrEmpty()) {
                    OkHttpUtilManager.getInstance().get(item.url)

                }
                CompanyDetailActivity.show(ctx, item.userid)
            }
        }
    }
}
