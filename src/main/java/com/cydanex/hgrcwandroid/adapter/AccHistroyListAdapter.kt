/*
 * Shows AccListBean.DataBean entries in a RecyclerView, one row each, with the type, time and a
 * status text tinted by a colour from the entry. onCreateViewHolder inflates
 * layout_acchistroylist_item. onBindViewHolder hands the entry at that position to
 * ViewHolder.bind. It then sets a row click handler that reports to the listener stored by
 * addListener.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.AccListBean

class AccHistroyListAdapter(private val ctx: Context, private val datas: List<AccListBean.DataBean>) :
    RecyclerView.Adapter<AccHistroyListAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, model: AccListBean.DataBean)
    }

    /**
     * Checked in onBindViewHolder each time a row binds, so rows bound before addListener is
     * called get no click handler until they are bound again.
     */
    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_acchistroylist_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, datas[position])
        if (clickListener != null) {
            holder.itemView.setOnClickListener {
                // The position is the one captured at this bind, and the entry is read again from
                // datas when the click happens.
                clickListener!!.onItemClick(position, datas[position])
            }
        }
    }

    fun addListener(listener: OnItemClickListener) {
        this.clickListener = listener
    }

    inner class ViewHolder constructor(contentView: View) : RecyclerView.ViewHolder(contentView) {

        private val itemAccTitle: TextView = contentView.findViewById(R.id.item_acc_title)
        private val itemAccContent: TextView = contentView.findViewById(R.id.item_acc_content)
        private val itemAccStatus: TextView = contentView.findViewById(R.id.item_acc_status)
        private val viewLine: View = contentView.findViewById(R.id.view_line)

        fun bind(position: Int, model: AccListBean.DataBean) {
            itemAccTitle.text = model.type
            itemAccContent.text = model.time
            itemAccStatus.text = model.status
            // status_color must be a string Color.parseColor accepts, such as #FF0000; an
            // unparseable value throws IllegalArgumentException while the row binds.
            itemAccStatus.setTextColor(Color.parseColor(model.status_color))
        }
    }
}
