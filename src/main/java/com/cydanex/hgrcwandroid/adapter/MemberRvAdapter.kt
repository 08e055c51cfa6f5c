/*
 * Lists VIPModel plans as layout_member_rv_item rows with a title, a price, the number of valid
 * days, an optional struck-through youhui amount and a badge. Each row's selected state is copied
 * from the model's isSelected flag. Taps go to an OnItemClickListener, which must be set with
 * addListener before rows bind, because bind attaches a click handler only when a listener is
 * already present.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.VIPModel
import com.cydanex.hgrcwandroid.extension.hide
import com.cydanex.hgrcwandroid.extension.show

class MemberRvAdapter(private val ctx: Context,private val datas:List<VIPModel>):RecyclerView.Adapter<MemberRvAdapter.ViewHolder>() {
    private var clickListener:OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_member_rv_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, datas[position])
    }

    fun addListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private val discountLayout: FrameLayout = contentView.findViewById(R.id.layout_discount)
        private val discountTv: TextView = contentView.findViewById(R.id.tv_discount)
        private val timeTv: TextView = contentView.findViewById(R.id.tv_time)
        private val moneyTv: TextView = contentView.findViewById(R.id.tv_money)
        private val originMoneyTv: TextView = contentView.findViewById(R.id.tv_origin_money)
        private val dayTv: TextView = contentView.findViewById(R.id.tv_day)
        init {
            // Replaces the paint flags with exactly strike-through plus anti-aliasing, once per
            // holder, so every youhui amount this view shows is crossed out.
            originMoneyTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        fun bind(position: Int, model:VIPModel) {
            timeTv.text = model.title
            moneyTv.text = model.money.toString()
            // For example, a day of 30 reads "有效期30天".
            dayTv.text = "有效期"+model.day.toString()+"天"
            if (model.youhui.isNullOrEmpty()){
                //没有优惠信息
                originMoneyTv.hide()
            }else{
                originMoneyTv.show()
                // The youhui string is shown as is, with a "￥" prefix.
                originMoneyTv.text = "￥"+model.youhui
            }
            // The row reflects the model's own flag, so changing a selection means updating the
            // VIPModel objects and rebinding.
            itemView.isSelected = model.isSelected
            // The badge checks three sources in priority order: jiao text first, then the fixed
            // "有优惠" text when hasDiscount is set, then tui. For example, with empty jiao,
            // hasDiscount true and tui "x", the badge shows "有优惠" and tui is ignored.
            if (!model.jiao.isNullOrEmpty()) {
                discountLayout.show()
                discountTv.text = model.jiao
            }else if (model.hasDiscount) {
                discountLayout.show()
                discountTv.text = "有优惠"
            }else if (!model.tui.isNullOrEmpty()) {
                discountLayout.show()
                discountTv.text = model.tui
            } else {
                discountLayout.hide()
            }
            // If no listener has been added yet, no handler is set here, and a listener added
            // later takes effect only for rows bound after that.
            clickListener?.apply {
                itemView.setOnClickListener {
                    onItemClick(position, model)
                }
            }
        }
    }

    /**
     * Receives the bound position and model of the tapped row.
     */
    interface OnItemClickListener{
        fun onItemClick(position:Int,model:VIPModel)
    }
}
