/*
 * Lays out a photo grid whose first cell is an add tile and whose other cells show the
 * PhotoEditItem list in order, so adapter position n maps to list index n - 1. Every cell gets the
 * same height: half the screen width, less a margin. The add tile shows how many uploads remain,
 * as set through setRemainNum. Taps go to the listener from setClickListener: addClick from the
 * add tile, and photoClick with the list index from a photo cell.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.bean.PhotoEditItem
import com.cydanex.hgrcwandroid.extension.dip2px
import com.cydanex.hgrcwandroid.extension.getScreenWidth
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.view.MyCornerImageView

class PhotoManagerRvAdapter(private val ctx: Context, private val photoDatas: List<PhotoEditItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: OnItemClickListener? = null
    /**
     * With a 1080 px screen and dip2px(30) returning 90, each cell is (1080 - 90) / 2 = 495 px
     * high.
     */
    val contentHeight = (ctx.getScreenWidth() - ctx.dip2px(30)) / 2

    /**
     * Stays 0 until setRemainNum is called, so until then the add tile shows 0 and ignores taps.
     */
    private var remainNum: Int? = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (1 == viewType) {
            val inflater = LayoutInflater.from(ctx).inflate(R.layout.item_manager_rv_add, parent, false)
            holder = AddViewHolder(inflater)
        } else {
            val inflater = LayoutInflater.from(ctx).inflate(R.layout.item_manager_rv_photo, parent, false)
            holder = ViewHolder(inflater)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The extra item is the add tile, so an empty list still yields one cell.
        return photoDatas.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (1 == getItemViewType(position)) {
            val addViewHolder = holder as AddViewHolder
            addViewHolder.bind()
        } else {
            val viewHolder = holder as ViewHolder
            viewHolder.bind(photoDatas[position - 1], position - 1)
        }
    }

    /**
     * Type 1 is the add tile at position 0 and type 2 is every photo; onCreateViewHolder and
     * onBindViewHolder switch on these same values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (0 == position) {
            1
        } else {
            2
        }
    }


    fun setClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    /**
     * The new count reaches the screen only when position 0 is bound again.
     */
    fun setRemainNum(num: Int) {
        remainNum = num
    }

    interface OnItemClickListener {
        fun addClick()
        fun photoClick(position: Int)
    }

    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private val photoIv: MyCornerImageView
        private val checkTv: TextView
        private val backView: CardView

        init {
            photoIv = contentView.findViewById(R.id.iv_photo)
            photoIv.setType(1)
            checkTv = contentView.findViewById(R.id.tv_check)
            backView = contentView.findViewById(R.id.view_back)
        }

        fun bind(item: PhotoEditItem, position: Int) {
            itemView.layoutParams.height = contentHeight

            ImageUtils.loadImageFromNet(ctx, item.src, photoIv)

            // Status "0" shows the check text, "-1" shows the back view, and any other value hides
            // both. Each branch sets both views, so a recycled cell keeps nothing from its
            // previous item.
            if ("0" == item.status) {
                checkTv.show();
                backView.remove();
            } else if ("-1" == item.status) {
                checkTv.remove()
                backView.show();
            } else {
                checkTv.remove();
                backView.remove();
            }
            // The position passed in is the list index, already shifted down by one from the
            // adapter position.
            clickListener?.let {
                itemView.setOnClickListener { v -> it.photoClick(position) }
            }
        }
    }

    inner class AddViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {

        private val descTv: TextView

        init {
            descTv = contentView.findViewById(R.id.tv_desc)
        }

        fun bind() {
            // Picks between two wordings of the remaining-count message, depending on the user
            // type from ApplicationConst.
            if (ApplicationConst.getInstance().userType == 11) {
                descTv.text = "还可上传${remainNum}张图"
            } else {
                descTv.text = "还可上传${remainNum}张作品"
            }
            itemView.layoutParams.height = contentHeight
            clickListener?.run {
                itemView.setOnClickListener {
                    // A tap calls addClick only while the remaining count is neither null nor 0.
                    if (null != remainNum && 0 != remainNum) {
                        addClick()
                    }
                }
            }
        }
    }

}
