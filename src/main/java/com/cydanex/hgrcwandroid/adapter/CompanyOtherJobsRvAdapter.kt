/*
 * Shows RecruitItem job rows in a RecyclerView and reports taps through an optional
 * OnItemClickListener. RecyclerView creates holders through onCreateViewHolder and then calls
 * onBindViewHolder. That method fills the views and attaches a click handler for the row's item
 * only if a listener is already set. The listener lives in one field shared by all rows, so
 * addListener has to be called before rows are bound for them to respond.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.RecruitItem

class CompanyOtherJobsRvAdapter(private val ctx: Context?,
                                private val recruitList: List<RecruitItem>):
    RecyclerView.Adapter<CompanyOtherJobsRvAdapter.ViewHolder>() {
    private var onItemClickListener:OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against the parent without attaching applies the item's XML root layout params.
        return ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_company_otherjob,parent,false))
    }

    override fun getItemCount(): Int {
        return recruitList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(recruitList[position])
        // Rows bound while onItemClickListener is null get no new handler. The handler looks up
        // recruitList using the position passed to this bind call.
        onItemClickListener?.run {
            holder.itemView.setOnClickListener {
                onClick(recruitList[position])
            }
        }
    }
    /**
     * Replaces any earlier listener. Rows that are already bound keep whatever handler they got
     * until they are bound again.
     */
    fun addListener(listener:OnItemClickListener){
        this.onItemClickListener = listener
    }
    inner class ViewHolder(contentView: View):RecyclerView.ViewHolder(contentView){
        private val positionTv: TextView = contentView.findViewById(R.id.tv_position)
        private val descTv: TextView = contentView.findViewById(R.id.textView_jobdesc)

        private val salaryTv: TextView = contentView.findViewById(R.id.tv_salary)
        private val publishDateTv: TextView = contentView.findViewById(R.id.textView_publishdate)
        fun bind(recruitItem: RecruitItem) {
            positionTv.text = recruitItem.positionName
            salaryTv.text = recruitItem.money
            publishDateTv.text = recruitItem.time
            // Unlike CompanyOtherJobsAdapter, work comes before job here. So cityName "A", work
            // "3年" and job "B" give "A/3年/B".
            val stringBuilder = StringBuilder()
            if(!TextUtils.isEmpty(recruitItem.cityName))stringBuilder.append("${recruitItem.cityName}")
            if(!TextUtils.isEmpty(recruitItem.work))stringBuilder.append("/${recruitItem.work}")
            if(!TextUtils.isEmpty(recruitItem.job))stringBuilder.append("/${recruitItem.job}")
            descTv.text = stringBuilder.toString()
        }
    }

    interface OnItemClickListener {
        fun onClick(recruitItem: RecruitItem)
    }
}
