/*
 * Turns a list of RecruitItem job postings into ListView rows and keeps one ViewHolder in each
 * row's tag, so a recycled row skips the view lookups. getView inflates or reuses a row and has
 * the holder's bind fill in texts, logos, badges and up to three tag chips. It then sets the row
 * background, which changes only when the context is a SearchActivity. When jipin is "1", bind
 * shows the urgent icon and adds a one-shot global layout listener that, once widths are known,
 * shortens the title with "..." so it fits beside the icon. The holder keeps that listener so the
 * next bind can unregister it if it has not run yet.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.StaticLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.SearchActivity
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.util.PublicTools
import com.cydanex.hgrcwandroid.view.MyViewGroup

/**
 * getCount and getItem read listDatas directly, and the row position also serves as the item id.
 */
class RecruitListAdapter(val ctx: Context, private val listDatas: List<RecruitItem>) : BaseAdapter() {
    override fun getItem(position: Int): RecruitItem = listDatas[position]

    override fun getCount(): Int = listDatas.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The parameter is shadowed by a var so a newly inflated row can take its place.
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            // With a null root the layout root's layout_* attributes are not applied, and !! makes
            // a null result throw here.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.layout_recruit_item, null)!!
            holder = ViewHolder(convertView)
            // The tag keeps the holder, so the else branch reuses the views found when the row was
            // first inflated.
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.bind(listDatas[position])
        // The background starts from the layout's default (none), so a recycled row drops an old
        // highlight. Inside SearchActivity a non-empty setred of "1" gives the highlight colour and
        // any other value gives white.
        convertView.background = null
        if (ctx is SearchActivity && !TextUtils.isEmpty(listDatas[position].setred)) {
            if (("1" == listDatas[position].setred)) {
                convertView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.recruit_setred_bg))
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.white))
            }
        }
        return convertView
    }

     /**
      * The holder is inner so it can read ctx, and every view is looked up once per inflated row.
      */
     inner class ViewHolder(contentView: View) {
        val positionTv: TextView = contentView.findViewById(R.id.tv_name)
        private val salaryTv: TextView = contentView.findViewById(R.id.tv_salary)
        private val locationTv: TextView = contentView.findViewById(R.id.tv_location)
        private val jobTypeTv: TextView = contentView.findViewById(R.id.tv_jobtype)
        private val jobYearTv: TextView = contentView.findViewById(R.id.tv_jobyear)
        private val timeTv: TextView = contentView.findViewById(R.id.tv_time)
        private val companyNameTv: TextView = contentView.findViewById(R.id.tv_company_name)
        private val vipIv: ImageView = contentView.findViewById(R.id.iv_vip)
        private val realIv: ImageView = contentView.findViewById(R.id.iv_real)
        private val companyIv: ImageView = contentView.findViewById(R.id.iv_company)
        private val tagVg: MyViewGroup = contentView.findViewById(R.id.mvg_tag)
        private val recruit_desc: TextView = contentView.findViewById(R.id.recruit_desc)
        val recruitUrgent: ImageView = contentView.findViewById(R.id.recruite_urgent)
        val titleWidth: LinearLayout = contentView.findViewById(R.id.title_width)
        /**
         * This holds the last urgent-title listener added for this row. Without it, a pending
         * listener from an earlier item could cut the new title using the old item's name length.
         */
        private var titleLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        fun bind(item: RecruitItem) {
            positionTv.text = item.positionName
            salaryTv.text = item.money
            locationTv.text = item.cityName
            jobTypeTv.text = item.job
            jobYearTv.text = item.work
            timeTv.text = item.time
            companyNameTv.text = item.realname
            recruit_desc.text = item.cityName + " · " + item.business_area + " · " + item.employees  //显示公司地址 公司性质、规模

            // Only the "m" entry of face is used. A null or empty map, or a missing or empty "m",
            // falls back to faceUrl and then to the default company drawable.
            val img = item.face?.takeIf { it.isNotEmpty() }?.get("m")
            if (!img.isNullOrEmpty()) {
                ImageUtils.loadImageFromNet(
                    ctx,
                    img,
                    R.drawable.home_default_company,
                    companyIv
                )
            } else {
                val faceUrl = item.faceUrl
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

            // vip and real are string flags, and only an exact "1" shows the badge and loads its
            // image. Any other value, null included, removes it.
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

            // The row may be recycled, so the previous item's chips are removed before new ones
            // are added.
            tagVg.SIDE_MARGIN = 0
            tagVg.removeAllViews()
            // tags only decides whether chips appear at all, and the chip texts come from work,
            // job and position. For example, work "3 years", job "Full time" and position
            // "Sales,Retail" split into four pieces, and the loop keeps the first three. An empty
            // field gives an empty chip.
            item.tags?.takeIf { it.isNotEmpty() }?.apply {
                val tagArr = "${item.work},${item.job},${item.position}".split(",")
                for (i in 0 until minOf(tagArr.size, 3)) {// 最多显示三个标签
                    val textView = TextView(ctx).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // These padding values are raw pixels, not dp.
                        setPadding(8, 5, 8, 5)
                        gravity = Gravity.CENTER
                        textSize = 11f
                        setTextColor(ContextCompat.getColor(ctx, R.color.six))
                        setBackgroundResource(R.drawable.shape_tag)
                        // Inside SearchActivity a setred of "1" swaps in the highlighted chip
                        // background. Otherwise the chip keeps shape_tag.
                        if (ctx is SearchActivity && !TextUtils.isEmpty(item.setred)) {
                            if (("1" == item.setred)) {
                                setBackgroundResource(R.drawable.shape_tag_setred)
                            } else {
                                setBackgroundResource(R.drawable.shape_tag)
                            }
                        }
                    }
                    textView.text = tagArr[i]
                    tagVg.addView(textView)

                }
            }
            //处理急聘
            titleLayoutListener?.let { positionTv.viewTreeObserver.removeOnGlobalLayoutListener(it) }
            // The icon is hidden first, so a recycled row shows it only when this item's jipin is
            // "1".
            recruitUrgent.visibility = View.GONE
            if (!TextUtils.isEmpty(item.jipin)) {
                if (("1" == item.jipin)) {
                    recruitUrgent.visibility = View.VISIBLE
                    try {
                        // The listener waits for layout because titleWidth and recruitUrgent
                        // report width 0 until they are measured.
                        positionTv.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself first, so later layout passes do not
                                // shorten the already shortened text again.
                                positionTv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val url_width = StaticLayout.getDesiredWidth(
                                    "...",
                                    positionTv.paint
                                )
                                // The space for the title is the container width minus the icon
                                // width, a 7.5dp gap and the width of "...". For example, 300 − 40
                                // − 15 (if dip2px gives 15) − 20 = 225 px.
                                val title_width =
                                    titleWidth.width - recruitUrgent.width - PublicTools.dip2px(
                                        ctx,
                                        7.5f
                                    ) - url_width
                                // Each character is counted as textSize pixels wide. With a 30 px
                                // size, 225 / 30 gives 7.5 characters.
                                val text_width = positionTv.textSize
                                val num_count = title_width / text_width
                                //如果截取数子大于实际数字那么要让他左实际数字实现否则就截取空指针
                                if (num_count < item.positionName.length) {
                                    positionTv.text = positionTv.text.subSequence(0, num_count.toInt())
                                        .toString() + "..."
                                }
                            }
                        }.also { titleLayoutListener = it })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // Any value other than "1" hides the urgent icon.
                    recruitUrgent.visibility = View.GONE
                }
            }
            // The title colour starts from the normal colour. A non-empty setred of "1" picks the
            // highlight colour.
            positionTv.setTextColor(ContextCompat.getColor(ctx, R.color.recuit_title))
            if (!TextUtils.isEmpty(item.setred)) {
                if (("1" == item.setred)) {
                    positionTv.setTextColor(ContextCompat.getColor(ctx, R.color.eeightfivetwothreeseven))
                } else {
                    positionTv.setTextColor(ContextCompat.getColor(ctx, R.color.recuit_title))
                }
            }
        }
    }
}
