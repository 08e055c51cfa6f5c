/*
 * Binds WeChatBean.Content items into rows of layout_wxnotice_item, with text taken from txt and
 * the image loaded with Glide from img. Click handling is attached in onBindViewHolder rather than
 * in the holder. It forwards the position and item to the RecyclerViewOnItemClick set through
 * addListener. Rows bound before a listener exists get no handler from this adapter.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.WeChatBean
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewOnItemClick

class WXNoticeListAdapter(private val ctx: Context, private val datas: List<WeChatBean.Content>) :
    RecyclerView.Adapter<WXNoticeListAdapter.ViewHolder>()
{

    private var clickListener: RecyclerViewOnItemClick? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_wxnotice_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int
    {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        holder.bind(position, datas[position])
        if (clickListener != null)
        {
            holder.itemView.setOnClickListener {
                // The click uses the position captured at bind time and reads datas again at that
                // index when clicked.
                clickListener!!.OnItemClickListener(position, datas[position])
            }
        }
    }


    fun addListener(listener: RecyclerViewOnItemClick)
    {
        this.clickListener = listener
    }


    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView)
    {

        private val itemImg: ImageView = contentView.findViewById(R.id.item_img)
        private val itemContent: TextView = contentView.findViewById(R.id.item_content)

        fun bind(position: Int, model: WeChatBean.Content)
        {
            itemContent.text = model.txt

            // A null or empty img skips loading and clears itemImg.
            if (!TextUtils.isEmpty(model.img))
                Glide.with(ctx).load(model.img).into(itemImg)
            else
            {
                // Clearing the Glide request stops a recycled row from showing an earlier item's
                // image if that load finishes late.
                Glide.with(ctx).clear(itemImg)
                itemImg.setImageDrawable(null)
            }
        }

    }

}
