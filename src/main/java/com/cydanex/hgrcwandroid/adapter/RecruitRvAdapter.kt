/*
 * Binds RecruitItem job postings into RecyclerView rows using the same item layout as the list
 * adapter. Each holder fills in texts, the company logo, the vip and real badges and up to three
 * tag chips. There is no SearchActivity highlighting and no urgent icon here. A click listener
 * passed to addListener is attached to a row when it is bound.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.view.MyViewGroup

/**
 * ctx may be null, and tag chips are only built when it is not.
 */
class RecruitRvAdapter(private val ctx: Context?, private val recruitList: List<RecruitItem>) :
    RecyclerView.Adapter<RecruitRvAdapter.ViewHolder>() {
    /**
     * onBindViewHolder reads this field, so rows bound before addListener is called get no click
     * handler until they are bound again.
     */
    private var onItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against the parent without attaching applies the layout root's layout_*
        // attributes.
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_recruit_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = recruitList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(recruitList[position])
        onItemClickListener?.apply {
            holder.itemView.setOnClickListener {
                // The click looks up recruitList at click time, using the position captured when
                // the row was bound.
                onClick(recruitList[position])
            }
        }

    }


    /**
     * The holder is inner so its chips can use the adapter's ctx.
     */
    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {

        private val positionTv: TextView = contentView.findViewById(R.id.tv_name)
        private val salaryTv: TextView = contentView.findViewById(R.id.tv_salary)
        private val locationTv: TextView = contentView.findViewById(R.id.tv_location)
        private val jobTypeTv: TextView = contentView.findViewById(R.id.tv_jobtype)
        private val jobYearTv: TextView = contentView.findViewById(R.id.tv_jobyear)
        private val timeTv: TextView = contentView.findViewById(R.id.tv_time)
        private val companyNameTv: TextView = contentView.findViewById(R.id.tv_company_name)
        private val companyIv: ImageView = contentView.findViewById(R.id.iv_company)
        private val tagVg: MyViewGroup = contentView.findViewById(R.id.mvg_tag)
        private val vipIv: ImageView = contentView.findViewById(R.id.iv_vip)
        private val realIv: ImageView = contentView.findViewById(R.id.iv_real)
        private val recruit_desc: TextView = contentView.findViewById(R.id.recruit_desc)

        fun bind(recruitItem: RecruitItem) {
            positionTv.text = recruitItem.positionName
            salaryTv.text = recruitItem.money
            locationTv.text = recruitItem.cityName
            jobTypeTv.text = recruitItem.job
            jobYearTv.text = recruitItem.work
            timeTv.text = recruitItem.time
            companyNameTv.text = recruitItem.realname
            recruit_desc.text =
                recruitItem.cityName + " · " + recruitItem.business_area + " · " + recruitItem.employees  //显示公司地址 公司性质、规模

            // Only face's "m" entry is used, with a fallback to faceUrl and then to the default
            // drawable when it is empty or missing.
            val img = recruitItem.face?.takeIf { it.isNotEmpty() }?.get("m")
            if (!img.isNullOrEmpty()) {
                ImageUtils.loadImageFromNet(ctx, img, R.drawable.home_default_company, companyIv)
            } else {
                val faceUrl = recruitItem.faceUrl
                if (!faceUrl.isNullOrEmpty()) {
                    ImageUtils.loadImageFromNet(
                        ctx,
                        faceUrl,
                        R.drawable.home_default_company,
                        companyIv
                    )
                } else {
                    companyIv.setImageResource(R.drawable.home_default_company)
                }
            }

            // Only an exact "1" shows a badge and loads its image, and any other value removes it.
            if ("1" == recruitItem.vip) {
                vipIv.show()
                ImageUtils.loadImageFromNet(ctx, recruitItem.vipimg, vipIv)
            } else {
                vipIv.remove()
            }

            if ("1" == recruitItem.real) {
                realIv.show()
                ImageUtils.loadImageFromNet(ctx, recruitItem.realimg, realIv)
            } else {
                realIv.remove()
            }
            // Chips from the item previously bound to this holder are cleared before new ones are
            // added.
            tagVg.SIDE_MARGIN = 0
            tagVg.removeAllViews()

            // A non-empty tags list only enables the chips, whose texts come from work, job and
            // position split on commas. For example, "2 years,Full time,Sales,Retail" keeps the
            // first three pieces.
            recruitItem.tags?.takeIf { it.isNotEmpty() }?.apply {
                val tagArr = "${recruitItem.work},${recruitItem.job},${recruitItem.position}".split(",")
                    .take(3)// 最多显示三个标签

                tagArr.forEach { tag ->
                    ctx?.let { context ->
                        val textView = TextView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // These padding values are raw pixels, not dp.
                            setPadding(8, 5, 8, 5)
                            gravity = Gravity.CENTER
                            textSize = 11f
                            setTextColor(ContextCompat.getColor(context, R.color.six))
                            setBackgroundResource(R.drawable.shape_tag)
                        }
                        textView.text = tag
                        tagVg.addView(textView)
                    }
                }
            }

        }
    }

    /**
     * A new listener replaces any earlier one and applies only to rows bound after the call.
     */
    fun addListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onClick(recruitItem: RecruitItem)
    }
}
