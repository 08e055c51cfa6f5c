/*
 * Shows the same job-seeker rows in a RecyclerView and always inflates layout_people_item.
 * onBindViewHolder fills each row through ViewHolder.bind. If a listener was registered through
 * addListener, it also sends a tap on the row to that listener with the PeopleItem at that
 * position.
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
import com.cydanex.hgrcwandroid.bean.PeopleItem
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.view.MyCornerImageView

class PeopleRvAdapter(val ctx: Context?, private val peopleList: List<PeopleItem>) : RecyclerView.Adapter<PeopleRvAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against the parent without attaching applies the item root's layout_* attributes.
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_people_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return peopleList.size
    }

    /**
     * Clicks are wired at bind time, so a listener passed to addListener reaches only rows bound
     * after that call. Rows already on screen get it once they are rebound, for example after
     * notifyDataSetChanged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(peopleList[position])
        onItemClickListener?.run {
            holder.itemView.setOnClickListener { onClick(peopleList[position]) }
        }
    }

    fun addListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onClick(peopleItem: PeopleItem)
    }

    /**
     * Looks up the row views once per holder; bind then overwrites all of them, so a recycled
     * holder shows only the new item's data.
     */
    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private val headIv: MyCornerImageView
        private val nameTv: TextView
        private val descTv: TextView
        private val salaryTv: TextView
        private val positionsTv: TextView
        private val dateTv: TextView
        private val realIv: ImageView

        init {
            headIv = contentView.findViewById(R.id.iv_people)
            nameTv = contentView.findViewById(R.id.tv_name)
            descTv = contentView.findViewById(R.id.tv_desc)
            salaryTv = contentView.findViewById(R.id.tv_salary)
            positionsTv = contentView.findViewById(R.id.tv_expectedposition)
            dateTv = contentView.findViewById(R.id.tv_date)
            realIv = contentView.findViewById(R.id.iv_real)
        }

        fun bind(people: PeopleItem) {
            // Falls back to the default drawable when the face map or its "m" entry is null or
            // empty, which also clears any picture left from a recycled row.
            if (!people.face.isNullOrEmpty()) {
                if (!people.face?.get("m").isNullOrEmpty()) {
                    ImageUtils.loadImageFromNet(ctx, people.face?.get("m"), R.drawable.home_default_people, headIv)
                } else {
                    headIv.setImageResource(R.drawable.home_default_people)
                }
            } else {
                headIv.setImageResource(R.drawable.home_default_people)
            }
            // The icon shows only for the string "1", and its image comes from realimg.
            if ("1" == people.real) {
                realIv.show()
                ImageUtils.loadImageFromNet(ctx, people.realimg, realIv)
            } else {
                realIv.remove()
            }
            positionsTv.text = "求职：${people.positions}"
            nameTv.text = people.realname
            salaryTv.text = people.money
            dateTv.text = people.time
            // For example, work "A" and hope_city "B" give "A | B", while a missing work leaves a
            // leading " | ".
            val descSb = StringBuilder()
            if (!people.work.isNullOrEmpty()) {
                descSb.append(people.work)
            }
            if (!people.hope_city.isNullOrEmpty()) {
                descSb.append(" | ${people.hope_city}")
            }
            descTv.text = descSb.toString()
        }

    }
}
