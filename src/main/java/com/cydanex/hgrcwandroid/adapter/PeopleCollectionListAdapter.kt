/*
 * Fills a list view with collected job postings, one row per RecruitItem. getView reuses rows
 * through a ViewHolder kept in the view tag. bind overwrites each part of the row so a recycled
 * item's content is not carried over: texts, company logo, VIP and verification badges, up to
 * three tag chips, and the deliver button's label and state. Taps on the cancel and deliver areas
 * reach a CollectionCallback as a type string plus the row index.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.view.MyViewGroup

class PeopleCollectionListAdapter(private val ctx : Context, private val listDatas : List<RecruitItem>)  : BaseAdapter(){
    override fun getItem(position: Int): RecruitItem {
        return listDatas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return listDatas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view : View
        // New rows are inflated and tagged with their holder. Recycled rows are cast back from the
        // tag, which holds only for rows this adapter inflated.
        val holder = if(convertView == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.item_list_people_collection,null)
            val holder = ViewHolder(view)
            view.setTag(holder)
            holder
        }else {
            view = convertView
            convertView.tag as ViewHolder
        }
        holder.bind(listDatas[position],position)
        return view
    }

    /**
     * Read during bind, so rows bound before setCallback get no click handlers until they are
     * bound again.
     */
    private var callback: CollectionCallback? = null

    fun setCallback(callback: CollectionCallback){
        this.callback = callback
    }

    private inner class ViewHolder(contentView : View){
        private val positionTv = contentView.findViewById<TextView>(R.id.tv_name)
        private val salaryTv = contentView.findViewById<TextView>(R.id.tv_salary)
        private val locationTv = contentView.findViewById<TextView>(R.id.tv_location)
        private val jobTypeTv = contentView.findViewById<TextView>(R.id.tv_jobtype)
        private val jobYearTv = contentView.findViewById<TextView>(R.id.tv_jobyear)
        private val timeTv = contentView.findViewById<TextView>(R.id.tv_time)
        private val companyNameTv = contentView.findViewById<TextView>(R.id.tv_company_name)
        private val companyIv = contentView.findViewById<ImageView>(R.id.iv_company)
        private val tagVg = contentView.findViewById<MyViewGroup>(R.id.mvg_tag)
        private val cancelLayout = contentView.findViewById<View>(R.id.layout_cancel)
        private val deliverLayout = contentView.findViewById<View>(R.id.layout_deliver)

        private val vipIv = contentView.findViewById<ImageView>(R.id.iv_vip)
        private val realIv = contentView.findViewById<ImageView>(R.id.iv_real)

        private val tv_deliver = contentView.findViewById<TextView>(R.id.tv_deliver)
        /**
         * The label from the layout, captured once per holder so that every bind can restore it
         * before applying notice_txt.
         */
        private val deliverDefaultText: CharSequence = tv_deliver.text
        private val recruit_desc = contentView.findViewById<TextView>(R.id.recruit_desc)
        fun bind(item : RecruitItem ,positionInt : Int){
            positionTv.text = item.positionName
            salaryTv.text = item.money
            locationTv.text = item.cityName
            jobTypeTv.text = item.job
            jobYearTv.text = item.work
            timeTv.text = item.time
            companyNameTv.text = item.realname
            recruit_desc.text = item.cityName + " · " + item.business_area + " · " + item.employees
            // Prefer the "m" face image, then faceUrl, then the default logo
            if(null == item.face || item.face.isNullOrEmpty() || item.face["m"] == null || item.face["m"]!!.isEmpty()){
                // Reached when face is null or empty, or has no non-empty "m" entry. If faceUrl is
                // also null or empty, the default logo is set directly and no network load starts.
                if(null != item.faceUrl && item.faceUrl.isNotEmpty()){
                    ImageUtils.loadImageFromNet(ctx,item.faceUrl,R.drawable.home_default_company,companyIv)
                }else{
                    companyIv.setImageResource(R.drawable.home_default_company)
                }
            }else{
                ImageUtils.loadImageFromNet(ctx,item.face["m"],R.drawable.home_default_company,companyIv)
            }
            // The VIP and verified badges show only when the flag is exactly the string "1". Any
            // other value, null included, removes the badge.
            if("1" == item.vip){
                vipIv.show()
                ImageUtils.loadImageFromNet(ctx,item.vipimg,vipIv)
            }else{
                vipIv.remove()
            }
            if("1" == item.real){
                realIv.show()
                ImageUtils.loadImageFromNet(ctx,item.realimg,realIv)
            }else{
                realIv.remove()
            }
            // The tag group is emptied on every bind so that chips from a recycled row do not
            // stay.
            tagVg.SIDE_MARGIN = 0
            tagVg.removeAllViews()
            // Chips are built only when tags is non-empty, but their text comes from work, job and
            // position joined by commas and split again. A comma inside a field therefore splits
            // that field: work "A", job "B,C" and position "D" give A, B, C, D, and only the first
            // three are shown.
            if(!item.tags.isNullOrEmpty()){
                val tags = item.work +","+ item.job+","+ item.position
                val ts = tags.split(",")
                val count = if (ts.size < 3) ts.size else 3
                for (i in 0 until count) {
                    val newTextView = TextView(ctx)
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    newTextView.layoutParams = params
                    newTextView.setPadding(10, 6, 10, 6)
                    newTextView.gravity = Gravity.CENTER
                    newTextView.textSize = 11F
                    newTextView.setTextColor(ContextCompat.getColor(ctx,R.color.nined))
                    newTextView.setBackgroundResource(R.drawable.shape_tag)
                    newTextView.text = ts[i]
                    tagVg.addView(newTextView)
                }
            }
            // Cancel always reports "cancel". Deliver reports "submit" only for notice_status 1 or
            // 3, so under any other status a tap on deliver does nothing.
            callback?.apply{
                cancelLayout.setOnClickListener {
                    callback("cancel",positionInt)
                }
                deliverLayout.setOnClickListener {
                    if(item.notice_status == 1 || item.notice_status == 3){
                        callback("submit",positionInt)
                    }
                }
            }
            // The label is reset first and then replaced by notice_txt only when notice_txt is
            // non-null and non-empty, so a recycled row never keeps the previous item's notice.
            tv_deliver.text = deliverDefaultText
            item.notice_txt?.apply{
                if(item.notice_txt.isNotEmpty()){
                    tv_deliver.text = item.notice_txt
                }
            }
            // Status 0 or 2 marks the deliver area selected; these are also statuses that send no
            // submit callback. Any other value clears the selection.
            if(item.notice_status == 0 || item.notice_status == 2){
                deliverLayout.isSelected = true
            }else{
                deliverLayout.isSelected = false
            }
        }
    }

    interface CollectionCallback{
        fun callback(type : String,position : Int)
    }
}
