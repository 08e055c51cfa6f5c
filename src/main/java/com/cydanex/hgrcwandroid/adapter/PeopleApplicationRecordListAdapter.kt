/*
 * Fills a list view with application records, one row per PeopleApplicationRecord, showing a logo,
 * position, company, salary and date. getView reuses rows through a ViewHolder stored in the view
 * tag, and bind refills that holder from the record at the row's index. Setting isDelete redraws
 * every row so the choose icon appears or disappears. Taps on that icon go to the
 * ItemOptionListener with the row index and the opposite of the record's current selected flag.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.PeopleApplicationRecord
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show

class PeopleApplicationRecordListAdapter(private val ctx : Context,private val listDatas : List<PeopleApplicationRecord>): BaseAdapter() {
    /**
     * Every assignment refreshes the whole list, even when the value is unchanged, so each visible
     * row rebinds and shows or removes its choose icon.
     */
    var isDelete : Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var mItemOptionListener : ItemOptionListener? = null
    override fun getItem(position: Int): PeopleApplicationRecord {
        return listDatas[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so an item's id shifts when the list changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return listDatas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view : View
        // A new row is inflated and tagged with its holder. A recycled row is cast back from its
        // tag, which works only because every row this adapter creates gets that tag.
        val holder  = if(convertView == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.item_list_people_application_record,null)
            val holder = ViewHolder(view)
            view.setTag(holder)
            holder
        }else{
            view = convertView
            convertView.tag as ViewHolder
        }
        holder.bind(position,listDatas[position])
        return view
    }

    fun setItemOptionListener(listener : ItemOptionListener){
        mItemOptionListener = listener
    }

    private inner class ViewHolder(contentView : View){
        private val chooseIv = contentView.findViewById<ImageView>(R.id.iv_choose)
        private val companyIv = contentView.findViewById<ImageView>(R.id.iv_company)
        private val positionTv = contentView.findViewById<TextView>(R.id.tv_position)
        private val companyNameTv = contentView.findViewById<TextView>(R.id.tv_company_name)
        private val salaryTv = contentView.findViewById<TextView>(R.id.tv_salary)
        private val dateTv = contentView.findViewById<TextView>(R.id.tv_date)
        fun bind(position : Int,item : PeopleApplicationRecord){
            if(isDelete) chooseIv.show() else chooseIv.remove()
            // The company placeholder is shown while the avatar URL loads.
            Glide.with(ctx).load(item.avatar).placeholder(R.drawable.home_default_company).into(companyIv)
            chooseIv.isSelected = item.selected
            positionTv.text = item.positions
            companyNameTv.text = item.company_name
            salaryTv.text = item.money
            dateTv.text = item.createdtime
            // The tap handler is attached only if a listener was set before this row was bound. It
            // reports the inverse of item.selected but does not change the record, so the receiver
            // must update selected and refresh the list itself.
            mItemOptionListener?.apply {
                chooseIv.setOnClickListener{
                    chooseStateChanged(position,!item.selected)
                }
            }
        }

    }

    interface ItemOptionListener{
        fun chooseStateChanged(position : Int, isSelected : Boolean)
    }
}
