/*
 * Fills a list view with interview entries, one row per PeopleInterviewData, showing a status
 * image, company, position, salary and date. Rows are reused through a ViewHolder kept in the view
 * tag and refilled by bind. Setting isDelete rebinds every row to show or hide the choose icon.
 * Taps on that icon send the row index and the inverted selected flag to the ItemOptionListener.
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
import com.cydanex.hgrcwandroid.bean.PeopleInterviewData
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show

class PeopleInterviewListAdapter(private val ctx : Context,private val listDatas : List<PeopleInterviewData>): BaseAdapter(){
    /**
     * Refreshes the list on every assignment, even when the value is unchanged, so the choose
     * icon's visibility is recomputed for each visible row.
     */
    var isDelete : Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var mItemOptionListener : ItemOptionListener? = null
    override fun getItem(position: Int): PeopleInterviewData {
        return listDatas[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position.toLong()
    }

    override fun getCount(): Int {
        return listDatas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view : View
        // A recycled row must already carry a ViewHolder tag from this adapter, which the inflate
        // branch guarantees.
        val holder  = if(convertView == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.item_list_people_interview,null)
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
        private val statusImg = contentView.findViewById<ImageView>(R.id.state_img)
        private val companyNameTv = contentView.findViewById<TextView>(R.id.tv_company_name)
        private val postionTv = contentView.findViewById<TextView>(R.id.tv_postion)
        private val dateTv = contentView.findViewById<TextView>(R.id.tv_date)
        private val salaryTv = contentView.findViewById<TextView>(R.id.tv_salary)
        fun bind(position: Int,item : PeopleInterviewData){
            if(isDelete) chooseIv.show() else chooseIv.remove()
            chooseIv.isSelected = item.selected
            Glide.with(ctx).load(item.img).into(statusImg)
            companyNameTv.text = item.company_name
            postionTv.text = item.position_name
            salaryTv.text = item.money
            dateTv.text = item.createdtime
            // The handler is attached only if a listener exists at bind time. It sends the inverse
            // of item.selected and leaves the record untouched, so the listener must store the new
            // state and refresh the list.
            mItemOptionListener?.apply {
                chooseIv.setOnClickListener{
                    chooseStateChanged(position,!item.selected)
                }
            }
        }

    }

    interface ItemOptionListener{
        fun chooseStateChanged(position : Int, isSelected : Boolean)
        fun callPhone(phone : String)
    }
}
