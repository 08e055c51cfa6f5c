/*
 * Shows a company's own job posts as list rows and lets the user hide or show, delete, edit or
 * share each one by posting to the "company" endpoint. getView reuses row views through a
 * ViewHolder kept in the view tag, and bind fills the row and attaches click handlers that capture
 * that row's CompanyZPItem. Every request sends the session id from ApplicationConst, action
 * "invite" and a "do" verb naming the operation. A visibility toggle changes the item's hidden
 * field in place, so later binds show the new state. addLoadingCallback has to run before a delete
 * is confirmed, because the delete flow reads the lateinit callback.
 */
package com.cydanex.hgrcwandroid.adapter

import android.app.AlertDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.VersionControl
import com.cydanex.hgrcwandroid.bean.CompanyZPItem
import com.cydanex.hgrcwandroid.bean.RecruitInfoId
import com.cydanex.hgrcwandroid.bean.RecruitView
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.ShareUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.text.SimpleDateFormat
import java.util.Date

/**
 * listDatas is kept by reference, so a successful delete also removes the entry from the caller's
 * list.
 */
class PublishZhaopinAdapter(val ctx: Context, private val listDatas: ArrayList<CompanyZPItem>) : BaseAdapter() {

    /**
     * Used only by the delete flow, to show a loading state while the request runs and to hide it
     * afterwards.
     */
    lateinit var callback: LoadingCallback

    interface LoadingCallback {

        fun showLoading()

        fun hideLoading()
    }


    override fun getCount(): Int {
        return listDatas.size
    }

    override fun getItem(position: Int): CompanyZPItem {
        return listDatas[position]
    }

    /**
     * The id is just the position, so ids of later rows shift down by one after a delete.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val contentView: View
        val holder: ViewHolder

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused, and bind overwrites all of its text, styles and listeners.
        if (convertView == null) {
            contentView = LayoutInflater.from(ctx).inflate(R.layout.item_publish_zhaopin, null)
            holder = ViewHolder(contentView)
            contentView.tag = holder
        } else {
            contentView = convertView
            holder = contentView.tag as ViewHolder
        }

        val item = getItem(position)

        // bind runs on every getView, so the listeners of a recycled row are replaced and always
        // capture the item now shown.
        holder.bind(item, position)

        return contentView
    }

    inner class ViewHolder(contentView: View) {
        private val titleTv: TextView = contentView.findViewById(R.id.tv_name)
        private val salaryTv: TextView = contentView.findViewById(R.id.tv_salary)
        private val locationTv: TextView = contentView.findViewById(R.id.tv_location)
        private val jobTypeTv: TextView = contentView.findViewById(R.id.tv_jobtype)
        private val jobYearTv: TextView = contentView.findViewById(R.id.tv_jobyear)
        private val dateTv: TextView = contentView.findViewById(R.id.tv_date)

        private val deleteTv: TextView = contentView.findViewById(R.id.tv_delete)// 删除
        val statusTv: TextView = contentView.findViewById(R.id.tv_status)// 隐藏显示状态
        private val editTv: TextView = contentView.findViewById(R.id.tv_edit)// 编辑
        private val shareTv: TextView = contentView.findViewById(R.id.tv_share)// 分享

        /**
         * Records the item this holder currently shows; the async toggle callback compares against
         * it to detect that the row was recycled while the request was in flight.
         */
        private var boundItem: CompanyZPItem? = null

        fun bind(item: CompanyZPItem, positionIndex: Int) {
            boundItem = item
            titleTv.text = item.position
            salaryTv.text = item.money
            locationTv.text = item.city
            jobTypeTv.text = item.work
            jobYearTv.text = item.worktype

            // time is a string of seconds since the epoch, so it is multiplied by 1000 for
            // milliseconds (for example "5" becomes 5000 ms); toLong throws if it is not numeric,
            // and the format uses the device's default time zone.
            val date = Date(item.time.toLong() * 1000)
            val format = SimpleDateFormat("yyyy-MM-dd")
            dateTv.text = format.format(date)

            // status "-1" means returned and "0" means pending review; any other status is treated
            // as approved, and the hidden flag then decides between published and hidden.
            if (item.status == "-1") {// 已退回
                statusTv.text = "已退回"
                statusTv.setBackgroundResource(R.drawable.shape_recruit_back_bg)
                statusTv.setTextColor(ContextCompat.getColor(ctx, R.color.eeightfivetwothreeseven))
            } else if (item.status == "0") {// 待审核
                statusTv.text = "待审核"
                statusTv.setBackgroundResource(R.drawable.shape_recruit_back_bg)
                statusTv.setTextColor(ContextCompat.getColor(ctx, R.color.eeightfivetwothreeseven))
            } else {// 已发布 或 已隐藏时根据hidden
                // Only hidden == 0 gives the published style; any other value is shown as hidden.
                if (item.hidden == 0) {
                    statusTv.text = "已发布"
                    statusTv.setBackgroundResource(R.drawable.shape_orangetag)

                    statusTv.setTextColor(ContextCompat.getColor(ctx, R.color.feighttwo))
                    shareTv.visibility
                } else {
                    statusTv.text = "已隐藏"
                    statusTv.setBackgroundResource(R.drawable.shape_9dtag)
                    statusTv.setTextColor(ContextCompat.getColor(ctx, R.color.nined))
                }
            }

            // Must run after the status branch, because it decides share visibility from the label
            // text just set.
            checkShareShow()


            // 根据已发布,判断是隐藏还是显示
            statusTv.setOnClickListener {
                if (item.status == "-1") {
                    toEdit(item.id)
                } else if (item.status == "0") {
                    HGToast.makeText(ctx, "信息正在审核", Toast.LENGTH_SHORT).show()
                } else {
                    val map = mutableMapOf<String, Any>()
                    val sessionid = ApplicationConst.getInstance().SESSIONID
                    map["SID"] = sessionid
                    map["action"] = "invite"
                    // If hidden is neither 0 nor 1, no "do" key is added and the request is sent
                    // without one.
                    if (item.hidden == 0) {
                        map["do"] = "hiddenNew"
                    } else if (item.hidden == 1) {
                        map["do"] = "show"
                    }
                    map["id"] = item.id

                    OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
                        override fun onSuccess(result: Any?) {
                            HGToast.makeText(ctx, result as String, Toast.LENGTH_SHORT).show()
                            // If the holder now shows a different item, only the captured model is
                            // flipped and the whole list is refreshed. Example: the user taps row
                            // 3, scrolls, and the holder is rebound to row 10; row 3's hidden flag
                            // changes from 0 to 1, and row 10's views are left alone.
                            if (boundItem !== item) {
                                if (item.hidden == 0) {
                                    item.hidden = 1
                                } else if (item.hidden == 1) {
                                    item.hidden = 0
                                }
                                notifyDataSetChanged()
                                return
                            }
                            // The holder still shows this item, so the model and the label are
                            // updated directly, without a full list refresh.
                            if (item.hidden == 0) {
                                item.hidden = 1
                                statusTv.text = "已隐藏"
                                statusTv.setBackgroundResource(R.drawable.shape_9dtag)
                                statusTv.setTextColor(ContextCompat.getColor(ctx, R.color.nined))
                            } else if (item.hidden == 1) {
                                item.hidden = 0
                                statusTv.text = "已发布"
                                statusTv.setBackgroundResource(R.drawable.shape_orangetag)
                                statusTv.setTextColor(ContextCompat.getColor(ctx, R.color.feighttwo))
                            }
                            // Runs again because the label text just changed, which shows or hides
                            // the share button.
                            checkShareShow()
                        }

                        override fun onFail(msg: String?) {
                            HGToast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }

            // 删除
            deleteTv.setOnClickListener {
                val builder = AlertDialog.Builder(ctx)
                builder.setTitle("提示")
                builder.setMessage("确认删除该招聘？")
                // The server delete is sent only after the user confirms in this dialog.
                builder.setPositiveButton("确定") { dialog, _ ->

                    if (callback != null) {
                        callback.showLoading()
                    }
                    val map = mutableMapOf<String, Any>()
                    val sessionid = ApplicationConst.getInstance().SESSIONID
                    map["SID"] = sessionid
                    map["action"] = "invite"
                    map["do"] = "delete"
                    map["id"] = item.id

                    OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
                        override fun onSuccess(result: Any?) {
                            // Removes by the index captured when the row was bound; the dialog is
                            // dismissed and loading hidden only after the list has been refreshed.
                            listDatas.removeAt(positionIndex)
                            notifyDataSetChanged()

                            dialog.dismiss()

                            if (callback != null) {
                                callback.hideLoading()
                            }

                        }

                        // On failure the dialog is not dismissed by this code and the list is left
                        // unchanged.
                        override fun onFail(msg: String?) {
                            HGToast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()

                            if (callback != null) {
                                callback.hideLoading()
                            }
                        }
                    })
                }
                builder.setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }.show()
            }

            // 编辑,跳转到编辑界面
            editTv.setOnClickListener {
                toEdit(item.id)
            }

            // 分享
            shareTv.setOnClickListener {
                toShare(item.id)
            }
        }

        // 根据已发布,判断分享是否显示
        fun checkShareShow() {
            if ("已发布" == statusTv.text) {
                shareTv.visibility = View.VISIBLE
            } else {
                shareTv.visibility = View.GONE
            }
        }

        /**
         * Two chained requests: "viewNew" supplies the post details, then "updateNew" supplies the
         * editable data and any return message; the editor opens only if both succeed, and a
         * failure at either step shows a toast.
         */
        private fun toEdit(id: String) {
            val intent = Intent(ctx, VersionControl.getRecruitInfo())
            intent.putExtra("id", id)
            val bundle = Bundle()

            val map = mutableMapOf<String, Any>()
            val sessionid = ApplicationConst.getInstance().SESSIONID
            map["SID"] = sessionid
            map["action"] = "invite"
            map["do"] = "viewNew"
            map["id"] = id

            OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
                override fun onSuccess(result: Any?) {
                    val recruitView = GsonUtil.fromJson(result, RecruitView::class.java)

                    val map = mutableMapOf<String, Any>()
                    val sessionid = ApplicationConst.getInstance().SESSIONID
                    map["SID"] = sessionid
                    map["action"] = "invite"
                    map["do"] = "updateNew"
                    map["id"] = id

                    OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
                        override fun onSuccess(result: Any?) {
                            // The second response is expected to be a map whose "datas" entry
                            // parses into RecruitInfoId; type 4001 and both JSON strings go in a
                            // bundle under the "bundle" extra.
                            val mo = result as MutableMap<String, Any>
                            val info = GsonUtil.fromJson(mo["datas"], RecruitInfoId::class.java)

                            intent.putExtra("type", 4001)

                            bundle.putString("recruitInfo", GsonUtil.toJson(recruitView.invite))
                            bundle.putString("recruitInfoId", GsonUtil.toJson(info))
                            // The return reason is added only when it is present and not empty, so
                            // the editor can tell whether there is one to show.
                            mo["back_message"]?.let {
                                if (it.toString().isNotEmpty()) {
                                    bundle.putString("backMessage", it.toString())
                                }
                            }
                            intent.putExtra("bundle", bundle)

                            ctx.startActivity(intent)
                        }

                        override fun onFail(msg: String?) {
                            HGToast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                        }
                    })
                }

                override fun onFail(msg: String?) {
                    HGToast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                }
            })
        }

        /**
         * Fetches the post details, then builds a share link from ShareUtil.URL_ZHAOPIN followed
         * by the post id.
         */
        private fun toShare(id: String) {
            val map = mutableMapOf<String, Any>()
            val sessionid = ApplicationConst.getInstance().SESSIONID
            map["SID"] = sessionid
            map["action"] = "invite"
            map["do"] = "viewNew"
            map["id"] = id

            OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
                override fun onSuccess(result: Any?) {

                    val recruitView = GsonUtil.fromJson(result, RecruitView::class.java)

                    val web = UMWeb(ShareUtil.URL_ZHAOPIN + id)
                    // The default title joins a bracketed prefix, the company name and the
                    // position name; a non-empty server title replaces it.
                    web.title = "【星海招聘】" + recruitView.company_name + "急招" + recruitView.position_name

                    if (!TextUtils.isEmpty(recruitView.title)) {
                        web.title = recruitView.title
                    }

                    web.description = recruitView.company_name

                    // Thumbnail fallback order: the "m" entry of face, then faceUrl, then the
                    // bundled default company drawable.
                    if (recruitView.face != null && !TextUtils.isEmpty(recruitView.face["m"])) {
                        val image = UMImage(ctx, recruitView.face["m"])
                        web.setThumb(image)
                    } else if (!TextUtils.isEmpty(recruitView.faceUrl)) {
                        val image = UMImage(ctx, recruitView.faceUrl)
                        web.setThumb(image)
                    } else {
                        val image = UMImage(ctx, R.drawable.home_default_company)
                        web.setThumb(image)
                    }

                    // ctx is cast to Activity, so the adapter must be built with an Activity
                    // context or sharing throws ClassCastException.
                    ShareUtil.shareWithBoard(ctx as Activity, web)
                }

                override fun onFail(msg: String?) {
                    HGToast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * Sets the loading listener used by the delete flow; it must be called before the first delete
     * is confirmed.
     */
    fun addLoadingCallback(callback: LoadingCallback) {
        this.callback = callback
    }
}
