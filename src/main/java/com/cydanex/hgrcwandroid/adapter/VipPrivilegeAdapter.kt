/*
 * Binds a fixed list of VipPrivilege entries into RecyclerView rows inflated from
 * layout_vip_privilege_item. A row whose model has hasMore calls show on the more layout and
 * remove on the privilege layout. Only that kind of row gets a click handler, which forwards its
 * position and model to the listener set through addListener. Every other row fills a title and
 * two value columns, where the literal strings "yes" and "no" pick icon views instead of text. The
 * separator line is removed on the last row only.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.VipPrivilege
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show

class VipPrivilegeAdapter(private val ctx: Context, private val datas: List<VipPrivilege>) :
    RecyclerView.Adapter<VipPrivilegeAdapter.ViewHolder>()
{

    /**
     * Read inside bind, so a listener set or replaced later reaches only rows bound after that.
     */
    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view =
            LayoutInflater.from(ctx).inflate(R.layout.layout_vip_privilege_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int
    {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        holder.bind(position, datas[position])
    }


    fun addListener(listener: OnItemClickListener)
    {
        this.clickListener = listener
    }


    /**
     * Declared inner so bind can read the adapter's clickListener and datas.
     */
    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView)
    {

        private val vipPrivilegeLayout: LinearLayout = contentView.findViewById(R.id.vip_privilege_layout)
        private val vipPrivilegeName: TextView = contentView.findViewById(R.id.vip_privilege_name)
        private val vipNormalValue: TextView = contentView.findViewById(R.id.vip_normal_value)
        private val vipNormalIcon: ImageView = contentView.findViewById(R.id.vip_normal_icon)
        private val vipPrivilegeValue: TextView = contentView.findViewById(R.id.vip_privilege_value)
        private val vipPrivilegeIcon: ImageView = contentView.findViewById(R.id.vip_privilege_icon)
        private val vipPrivilegeIcon2: ImageView = contentView.findViewById(R.id.vip_normal_icon2)
        private val vipMoreLayout: RelativeLayout = contentView.findViewById(R.id.vip_more_layout)
        private val viewLine: View = contentView.findViewById(R.id.view_line)

        /**
         * Each branch pairs a show on one view with a remove on its alternative, so a recycled
         * holder never keeps the visibility left by a previous model.
         */
        fun bind(position: Int, model: VipPrivilege)
        {
            if (model.hasMore)
            {
                vipMoreLayout.show()
                vipPrivilegeLayout.remove()

                clickListener?.let {
                    // The handler captures the bind-time position, not the holder's current
                    // adapter position.
                    itemView.setOnClickListener { _ ->
                        it.onItemClick(position, model)
                    }
                }
            }
            else
            {
                vipMoreLayout.remove()
                vipPrivilegeLayout.show()
                // Clears any handler this recycled holder may still carry from an earlier hasMore
                // row.
                itemView.setOnClickListener(null)

                vipPrivilegeName.text = model.privilegeTitle


                when
                {
                    // Only the exact string "no" selects the icon; any other value, including an
                    // empty string, is shown as text.
                    model.privilegeDesc1 == "no" ->
                    {
                        vipNormalValue.remove()
                        vipNormalIcon.show()
                    }
                    else ->
                    {
                        vipNormalValue.text = model.privilegeDesc1
                        vipNormalValue.show()
                        vipNormalIcon.remove()
                    }
                }


                when
                {
                    // Three cases. "yes" uses vipPrivilegeIcon, "no" uses vipPrivilegeIcon2 (id
                    // vip_normal_icon2), and anything else is set as text with both icons removed.
                    model.privilegeDesc2 == "yes" ->
                    {
                        vipPrivilegeValue.remove()
                        vipPrivilegeIcon2.remove()
                        vipPrivilegeIcon.show()
                    }
                    model.privilegeDesc2 == "no" ->
                    {
                        vipPrivilegeValue.remove()
                        vipPrivilegeIcon2.show()
                        vipPrivilegeIcon.remove()
                    }
                    else ->
                    {
                        vipPrivilegeValue.text = model.privilegeDesc2
                        vipPrivilegeValue.show()
                        vipPrivilegeIcon.remove()
                        vipPrivilegeIcon2.remove()
                    }
                }


            }

            // This runs for hasMore rows too. For example, with 5 items only position 4 removes
            // viewLine, and a single-item list removes it at position 0.
            if (position == datas.size - 1)
            {
                viewLine.remove()
            }
            else
            {
                viewLine.show()
            }

        }

    }

    interface OnItemClickListener
    {
        fun onItemClick(position: Int, model: VipPrivilege)
    }

}
