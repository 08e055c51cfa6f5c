/*
 * Shows VIP membership plans as selectable cards in a RecyclerView. bind fills in the plan title,
 * the price and the validity in days. It also shows an optional struck-through original price
 * taken from youhui. At most one corner tag is shown, picked by priority: the discount flag first,
 * then jiao, then tui. The card's selected look follows model.isSelected. Clicks only forward the
 * position and model to the listener set by addListener; the adapter itself changes no selection
 * state.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.VIPModel
import com.cydanex.hgrcwandroid.extension.hide
import com.cydanex.hgrcwandroid.extension.show

class VipMemberRvAdapter(private val ctx: Context, private val datas: List<VIPModel>) :
        RecyclerView.Adapter<VipMemberRvAdapter.ViewHolder>() {

    private var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, model: VIPModel)
    }

    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {

        private val vipTagRecommend: TextView = contentView.findViewById<View>(R.id.vip_tag_recommend) as TextView
        private val vipTagActivity: TextView = contentView.findViewById<View>(R.id.vip_tag_activity) as TextView
        private val vipTagDiacount: TextView = contentView.findViewById<View>(R.id.vip_tag_diacount) as TextView
        private val vipTagTime: TextView = contentView.findViewById<View>(R.id.vip_tag_time) as TextView
        private val vipTagMoney: TextView = contentView.findViewById<View>(R.id.vip_tag_money) as TextView
        private val vipTagOriginMoney: TextView = contentView.findViewById<View>(R.id.vip_tag_origin_money) as TextView
        private val vipTagDate: TextView = contentView.findViewById<View>(R.id.vip_tag_date) as TextView

        init {
            // Assigning flags replaces all existing paint flags. This is done once per holder
            // because every row shows the original price struck through.
            vipTagOriginMoney.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        fun bind(position: Int, model: VIPModel) {
            vipTagTime.text = model.title
            vipTagMoney.text = model.money.toString()
            // A day value of 30 gives "有效期30天".
            vipTagDate.text = "有效期" + model.day + "天"
            // An original price is shown only when youhui is non-empty; otherwise the view is
            // hidden so a recycled holder does not keep an old value.
            if (model.youhui.isNullOrEmpty()) {
                vipTagOriginMoney.hide()
            } else {
                vipTagOriginMoney.show()
                vipTagOriginMoney.text = "原价" + model.youhui
            }
            itemView.isSelected = model.isSelected
            // All three tags are hidden first so a recycled holder never keeps a tag from an
            // earlier row.
            vipTagRecommend.hide()
            vipTagActivity.hide()
            vipTagDiacount.hide()
            // The earlier branch wins. With hasDiscount true and jiao "x", only the discount tag
            // appears. The recommend tag shows only when both earlier checks fail and tui is
            // non-empty.
            if (model.hasDiscount) {
                vipTagDiacount.show()
            } else if (!model.jiao.isNullOrEmpty()) {
                vipTagActivity.show()
                vipTagActivity.text = model.jiao
            } else {
                if (!model.tui.isNullOrEmpty()) {
                    vipTagRecommend.show()
                    vipTagRecommend.text = model.tui
                }
            }

            // A handler is attached only when a listener has been registered before this bind.
            clickListener?.run {
                itemView.setOnClickListener {
                    onItemClick(position, model)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_vip_member_rv_item, parent, false)
        return ViewHolder(contentView)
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
}
