/*
 * Shows AccListBean.Results entries in a RecyclerView, each row filled with the entry's title and
 * msg. onCreateViewHolder inflates layout_acclist_item. onBindViewHolder passes the entry to
 * ViewHolder.bind. When a listener is present, it also sets a click handler that reports the
 * position and entry.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.AccListBean

class AccListAdapter(private val ctx: Context, private val datas: List<AccListBean.Results>) :
    RecyclerView.Adapter<AccListAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, model: AccListBean.Results)
    }

    /**
     * Set only by addListener and checked on every bind, so addListener must come before rows bind
     * for them to respond to clicks.
     */
    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_acclist_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, datas[position])
        // With no listener, no click handler is set on the row.
        if (clickListener != null) {
            holder.itemView.setOnClickListener {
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
        private val viewLine: View = contentView.findViewById(R.id.view_line)

        fun bind(position: Int, model: AccListBean.Results) {
            itemAccTitle.text = model.title
            // Only these two text fields are filled, with no status or colour handling.
            itemAccContent.text = model.msg
        }
    }
}
