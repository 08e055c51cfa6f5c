/*
 * Binds a list of FreeExListBean tasks to item_free_ex_list rows, each with an icon, title, intro,
 * an optional num/num2 counter and an action button. The button's label, enabled state and tap
 * behaviour depend on item.state. State 2 disables the button. State 1 passes the tap to the
 * listener set through addListener. Any other state passes the item's name to skipActivity, which
 * maps a fixed set of names to screens. The row adapter only reads datas and never changes it.
 */
package com.cydanex.hgrcwandroid.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.CompanyInfoActivity
import com.cydanex.hgrcwandroid.activity.SearchActivity
import com.cydanex.hgrcwandroid.activity.bindwxnotice.WXNoticeActivity
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.VersionControl
import com.cydanex.hgrcwandroid.bean.CompanyInfo
import com.cydanex.hgrcwandroid.bean.com.FreeExListBean
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewOnItemClick
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import java.util.HashMap

class FreeExListAdapter(private val ctx: Context,private val datas:List<FreeExListBean>):RecyclerView.Adapter<FreeExListAdapter.ViewHolder>() {
    /**
     * Read at tap time through a safe call, so addListener can be called before or after rows
     * bind; while it is null, tapping a state 1 button does nothing.
     */
    private var clickListener:RecyclerViewOnItemClick? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_free_ex_list,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, datas[position])
    }

    fun addListener(listener: RecyclerViewOnItemClick) {
        clickListener = listener
    }

    inner class ViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private val freeExIcon: ImageView = contentView.findViewById(R.id.free_ex_icon)
        private val freeExTitle: TextView = contentView.findViewById(R.id.free_ex_title)
        private val freeExSub: TextView = contentView.findViewById(R.id.free_ex_sub)
        private val freeExListGo: TextView = contentView.findViewById(R.id.free_ex_list_go)
        /**
         * The layout's own button text, captured once per holder so that a recycled row that
         * showed "领取" can get its original label back for states other than 1 and 2.
         */
        private val freeExListGoDefaultText: CharSequence = freeExListGo.text
        private val freeExLayout: LinearLayout = contentView.findViewById(R.id.free_ex_layout)
        private val freeExNum: TextView = contentView.findViewById(R.id.free_ex_num)
        private val freeExNum2: TextView = contentView.findViewById(R.id.free_ex_num2)
        private val freeExLine: View = contentView.findViewById(R.id.free_ex_line)

        fun bind(position: Int, item: FreeExListBean) {
            if (!TextUtils.isEmpty(item.img)) {
                Glide.with(ctx).load(item.img).into(freeExIcon)
            }
            freeExTitle.text = item.title
            freeExSub.text = item.intro
            // State 2 means a finished task: the label becomes "已完成" and the button is disabled,
            // so no new click handler is attached here.
            if (item.state==2) {
                freeExListGo.isEnabled = false
                freeExListGo.text = "已完成"
            }else{
                freeExListGo.isEnabled = true
                // Only state 1 marks the button as selected, which lets the layout style the
                // claimable case differently from the default case.
                freeExListGo.isSelected = item.state==1
                if (item.state==1) {
                    freeExListGo.text = "领取"
                } else {
                    freeExListGo.text = freeExListGoDefaultText
                }
                // The handler captures this bind's position and item, so a tap reports the row as
                // it was when it was last bound.
                freeExListGo.setOnClickListener {
                    if (item.state==1) {
                        clickListener?.OnItemClickListener(position,item)
                    }else{
                        var name = item.name
                        skipActivity(name)
                    }
                }
            }
            // A num2 of 0 hides the whole counter; otherwise, for example, num 3 and num2 5 show
            // as "3" next to "/5".
            if (item.num2!=0) {
                freeExLayout.visibility = View.VISIBLE
                freeExNum.text = item.num.toString()
                freeExNum2.text = "/"+item.num2.toString()
            } else {
                freeExLayout.visibility = View.GONE
            }
            // itemCount is the adapter's getItemCount, so only the final row drops its divider;
            // every other row must set it visible again because holders are recycled.
            if (position==itemCount-1) {
                freeExLine.visibility = View.GONE
            } else {
                freeExLine.visibility = View.VISIBLE
            }
        }

        /**
         * Exact string matching on the item's name; a name outside custom to custom5 does nothing.
         */
        fun skipActivity(name:String) {
            if (name=="custom") {
                var map = HashMap<String,Any>()
                var sid = ApplicationConst.getInstance().SESSIONID
                map["SID"] = sid
                map["action"] = "profile"
                map["do"] = "index"
                // Requests the company profile with the current SESSIONID and opens
                // CompanyInfoActivity with the parsed CompanyInfo; onFail is empty, so a failed
                // request opens no screen.
                OkHttpUtilManager.getInstance().post("company",map,object:ResultCallback{
                    override fun onSuccess(result: Any) {
                        var info = GsonUtil.fromJson(result,CompanyInfo::class.java)
                        CompanyInfoActivity.show(ctx,info)
                    }

                    override fun onFail(msg: String) {
                    }

                })
                return
            }
            // custom2 and custom5 both lead to the same VersionControl.startRecruitManagement
            // call.
            if (name=="custom2") {
                VersionControl.startRecruitManagement(ctx)
                return
            }
            if (name=="custom3") {
                SearchActivity.show(ctx)
                return
            }
            if (name=="custom4") {
                ctx.startActivity(Intent(ctx, WXNoticeActivity::class.java))
                return
            }
            if (name=="custom5") {
                VersionControl.startRecruitManagement(ctx)
                return
            }
        }
    }
}
