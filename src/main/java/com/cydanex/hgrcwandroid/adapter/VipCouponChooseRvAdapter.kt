/*
 * Shows a single-choice list of coupons in a RecyclerView. Each row is drawn either as a discount
 * or as a spend-threshold coupon, depending on isDiacount. Selection is kept in the isSelected
 * flags of the shared CouponItem list. A click passes a prefixed id and the model to the listener
 * set by addListener, and then checkSingle marks that item, clears the others and redraws every
 * row. Click handlers are attached only in bind, so addListener must be called before rows are
 * bound.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.CouponItem
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show

class VipCouponChooseRvAdapter(private val ctx: Context, private val couponDatas: List<CouponItem>) : RecyclerView.Adapter<VipCouponChooseRvAdapter.ViewHolder>() {

    private var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(couponId: String, model: CouponItem)
    }

    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {

        private val couponchooseBgLayout: LinearLayout = contentView.findViewById<View>(R.id.couponchoose_bg_layout) as LinearLayout
        private val couponLayout: LinearLayout = contentView.findViewById<View>(R.id.coupon_layout) as LinearLayout
        private val couponNum: TextView = contentView.findViewById<View>(R.id.coupon_num) as TextView
        private val discountLayout: LinearLayout = contentView.findViewById<View>(R.id.discount_layout) as LinearLayout
        private val discountNum: TextView = contentView.findViewById<View>(R.id.discount_num) as TextView
        private val couponTitle: TextView = contentView.findViewById<View>(R.id.coupon_title) as TextView
        private val couponDate: TextView = contentView.findViewById<View>(R.id.coupon_date) as TextView
        private val checkboxSingleLayout: LinearLayout = contentView.findViewById<View>(R.id.checkBox_single_layout) as LinearLayout
        private val checkboxSingle: ImageView = contentView.findViewById<View>(R.id.checkBox_single) as ImageView
        private val viewLine: View = contentView.findViewById<View>(R.id.view_line) as View

        fun bind(position: Int, model: CouponItem) {
            // The divider is removed only on the last row.
            if (position == couponDatas.size -1)
                viewLine.remove()
            if (model.isDiacount) {
                couponchooseBgLayout.setBackgroundResource(R.drawable.vip_couponchoose1)
                discountLayout.show()
                couponLayout.remove()
                couponTitle.text = model.title
                discountNum.text = model.money
            } else {
                couponchooseBgLayout.setBackgroundResource(R.drawable.vip_couponchoose2)
                couponLayout.show()
                discountLayout.remove()
                // Coupon rows build their title from condition, so condition "100" gives
                // "满100元使用". Discount rows show model.title instead.
                couponTitle.text = "满" + model.condition + "元使用"
                couponNum.text = model.money
            }
            couponDate.text = "有效期至" + model.limittime
            itemView.isSelected = model.isSelected
            // run makes the listener the receiver, so onItemClick in the lambda calls it. Without
            // a listener, no click handler is set.
            clickListener?.run {
                itemView.setOnClickListener {
                    if (model.isDiacount) {
                        // The same numeric id becomes "discount_5" or "coupon_5", which tells the
                        // two kinds apart for the listener.
                        onItemClick("discount_" + model.id, model)
                    } else {
                        onItemClick("coupon_" + model.id, model)
                    }
                    // This marks the clicked row at once; checkSingle then redraws all rows from
                    // their flags.
                    itemView.isSelected = true
                    checkSingle(position)
                }
            }
        }

        /**
         * The clicked item is set as selected, and every item whose id differs is cleared. Items
         * that share the clicked id stay selected, so ids [1, 2, 1] with a click on position 0
         * leave positions 0 and 2 selected.
         */
        fun checkSingle(position: Int) {
            couponDatas[position].isSelected = true
            couponDatas.forEach {
                if (!couponDatas[position].id.equals(it.id))
                    it.isSelected = false
            }
            // A full refresh is needed because other rows' selected state changed, not only the
            // clicked one.
            notifyDataSetChanged()
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position. The divider removed in bind therefore never carries over to another row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_couponchoose_item, parent, false)
        return ViewHolder(contentView)
    }

    override fun getItemCount(): Int {
        return couponDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, couponDatas[position])
    }

    fun addListener(listener: OnItemClickListener) {
        clickListener = listener
    }
}
