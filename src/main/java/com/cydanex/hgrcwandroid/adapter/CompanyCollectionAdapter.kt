/*
 * Lists CompanyBidding entries as rows with a round portrait, name, salary, date, wanted positions
 * and a slash-joined profile line, plus cancel and invite actions. getView reuses recycled views
 * through a ViewHolder kept in each view's tag. It calls bindData with the entry and its position.
 * bindData picks the invite label from the notice field. When a callback was set with setCallback,
 * it sends taps on the cancel and invite texts to that callback as the strings cancel and invite,
 * together with the row position.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.CompanyBidding
import com.cydanex.hgrcwandroid.util.ImageUtils

class CompanyCollectionAdapter(
    private val ctx: Context,
    private val listDatas: List<CompanyBidding>
) : BaseAdapter() {

    interface CollectionCallback {
        /**
         * type is cancel or invite, as sent from bindData; position is the list index the row was
         * last bound with.
         */
        fun callback(type: String, position: Int)
    }

    /**
     * Null until setCallback runs. bindData reads it on each bind, so rows bound before
     * setCallback get no action handlers until they are bound again.
     */
    private var callback: CollectionCallback? = null

    fun setCallback(callback: CollectionCallback) {
        this.callback = callback
    }

    override fun getCount(): Int {
        return listDatas.size;
    }

    override fun getItem(position: Int): CompanyBidding {
        return listDatas[position];
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View?
        val holder: ViewHolder
        // A new view gets its holder stored in the tag; a recycled view must already carry one
        // from this adapter.
        if (convertView == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_company_collection, null)
            holder = ViewHolder(view)
            view!!.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.bindData(listDatas[position], position)
        return view
    }

    private inner class ViewHolder constructor(itemView: View) {

        private val peopleIv = itemView.findViewById<ImageView>(R.id.iv_people)
        private val nameTv = itemView.findViewById<TextView>(R.id.tv_name)
        private val salaryTv = itemView.findViewById<TextView>(R.id.tv_salary)
        private val dateTv = itemView.findViewById<TextView>(R.id.tv_date)
        private val descTv = itemView.findViewById<TextView>(R.id.tv_desc)
        private val positionsTv = itemView.findViewById<TextView>(R.id.tv_positions)
        private val cancelCollectionTv = itemView.findViewById<TextView>(R.id.tv_cancel_collection)
        private val inviteTv = itemView.findViewById<TextView>(R.id.tv_invite)

        fun bindData(item: CompanyBidding, position: Int) {
            // 设置人像
            if (item.getFace() != null && item.getFace()["m"] != null) {
                ImageUtils.loadImageFromNetWithCircle(
                    ctx, item.getFace()["m"] as String?,
                    R.drawable.home_default_people, peopleIv
                );
            } else {
                peopleIv.setImageResource(R.drawable.home_default_people);
            }
            // The wanted positions are shown after a fixed job-sought prefix.
            positionsTv.text = "求职：" + item.positions;
            nameTv.text = item.realname;
            salaryTv.text = item.money;
            dateTv.text = item.time;

            // Builds the profile line from whichever of sex, brithday, work and city are
            // non-empty, each later part led by a slash. For example, sex 男, brithday 25.0, work
            // 3年 and empty city give 男/25岁/3年, while an empty sex makes the line start with a
            // slash, as in /25岁.
            val builder = StringBuilder();
            if (!TextUtils.isEmpty(item.sex)) {
                builder.append(item.sex);
            }
            if (!TextUtils.isEmpty(item.brithday)) {
                // Removing .0 turns a value such as 25.0 into 25 before the age suffix is added.
                builder.append("/" + item.brithday.replace(".0", "") + "岁");
            }
            if (!TextUtils.isEmpty(item.work)) {
                builder.append("/" + item.work);
            }
            if (!TextUtils.isEmpty(item.city)) {
                builder.append("/" + item.city);
            }
            descTv.text = builder.toString()


            // notice 0 shows the interview-invite label in the zerofiveczeroab colour; any other
            // value shows the invitation-sent label in the anine colour.
            if (item.notice == 0) {
                inviteTv.setTextColor(ContextCompat.getColor(ctx, R.color.zerofiveczeroab))
                inviteTv.text = "面试邀请"
            } else {
                inviteTv.setTextColor(ContextCompat.getColor(ctx, R.color.anine))
                inviteTv.text = "已发邀请"
            }

            // Copied to a local val so the null check below still holds inside the click lambdas.
            val callback = this@CompanyCollectionAdapter.callback
            if (callback != null) {
                // The position is the one from this bind, and the invite tap is reported whatever
                // the notice value is.
                cancelCollectionTv.setOnClickListener(View.OnClickListener {
                    callback.callback("cancel", position)
                })

                inviteTv.setOnClickListener(View.OnClickListener {
                    callback.callback("invite", position)
                })
            }
        }

    }
}
