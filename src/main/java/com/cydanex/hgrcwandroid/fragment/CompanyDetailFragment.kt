/*
 * Shows one company's details. newInstance writes a CompanyInfo as JSON into the arguments under
 * "info", and onCreateView parses it back, binds the views in initView, then fills them in
 * setContentToView. initView must run first because it assigns the lateinit views that
 * setContentToView writes. The comma-separated tag string becomes styled TextViews in a
 * MyViewGroup, which is removed from layout when there are no tags.
 */
package com.cydanex.hgrcwandroid.fragment

import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.CompanyInfo
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.PublicTools
import com.cydanex.hgrcwandroid.view.MyViewGroup

class CompanyDetailFragment : Fragment() {


    /**
     * Assigned in initView; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var businessAreaTv: TextView
    private lateinit var businessStateTv: TextView
    private lateinit var employeeNumTv: TextView
    private lateinit var cameraNumTv: TextView
    private lateinit var lowSeasonShootNumTv: TextView
    private lateinit var highSeasonShootNumTv: TextView
    private lateinit var companyTag: MyViewGroup
    private lateinit var companyDescTv: TextView
    private lateinit var tv_studio_num: TextView

    companion object {
        /**
         * Keeping JSON in the Bundle lets onCreateView rebuild the CompanyInfo whenever the
         * fragment is recreated from its arguments.
         */
        fun newInstance(companyInfo: CompanyInfo): CompanyDetailFragment {
            val fragment = CompanyDetailFragment()
            val bundle = Bundle()
            bundle.putString("info", GsonUtil.toJson(companyInfo))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_company_detail, container, false)
        // Throws if the fragment was created without arguments, such as when not built through
        // newInstance.
        val bundle = arguments!!
        val companyInfo = GsonUtil.fromJson(bundle.getString("info"), CompanyInfo::class.java)
        initView(rootView)
        setContentToView(companyInfo)
        return rootView
    }

    private fun initView(rootView: View) {
        businessAreaTv = rootView.findViewById(R.id.tv_business_area)
        businessStateTv = rootView.findViewById(R.id.tv_business_state)
        employeeNumTv = rootView.findViewById(R.id.tv_employee_num)
        cameraNumTv = rootView.findViewById(R.id.tv_camera_num)
        lowSeasonShootNumTv = rootView.findViewById(R.id.tv_lowseasonshoot_num)
        highSeasonShootNumTv = rootView.findViewById(R.id.tv_highseasonshoot_num)
        tv_studio_num = rootView.findViewById(R.id.tv_studio_num)

        companyTag = rootView.findViewById(R.id.mvg_tag)
        // SIDE_MARGIN is set to 0, and the two text margins are set to 8dp and 13dp converted to
        // px only when a context is attached; otherwise the group keeps its own values.
        companyTag.SIDE_MARGIN = 0
        context?.run {
            companyTag.TEXT_MARGIN = PublicTools.dip2px(this, 8f)
            companyTag.TEXT_MARGIN_VERTICAL = PublicTools.dip2px(this, 13f)
        }
        companyDescTv = rootView.findViewById(R.id.tv_companydesc)
    }

    private fun setContentToView(companyInfo: CompanyInfo) {
        businessAreaTv.text = companyInfo.business_area
        businessStateTv.text = companyInfo.business_conditions
        employeeNumTv.text = companyInfo.employees
        cameraNumTv.text = companyInfo.camera
        lowSeasonShootNumTv.text = companyInfo.off_shoot_amount
        highSeasonShootNumTv.text = companyInfo.busy_shoot_amount
        tv_studio_num.text=companyInfo.studio_number
        // Null or empty tags set the group to GONE so it takes no space.
        if (!companyInfo.tags.isNullOrEmpty()) {
            companyTag.visibility = View.VISIBLE
            // Clearing first stops tags from piling up if this runs again on the same group.
            companyTag.removeAllViews()
            val tagList = companyInfo.tags!!.split(",")
            // dropLastWhile trims empty entries only at the end: "a,b," gives a and b, while
            // "a,,b" still yields an empty middle tag.
            for (tag in tagList.dropLastWhile { it.isEmpty() }) {
                val tagTv = TextView(activity)
                val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                tagTv.layoutParams = layoutParams
                tagTv.gravity = Gravity.CENTER
                tagTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                tagTv.setTextColor(ContextCompat.getColor(context!!, R.color.zerofiveczeroab))
                tagTv.setBackgroundResource(R.drawable.shape_recruit_tag)
                tagTv.text = tag
                // Padding is in raw pixels, 20px on each side, not dp.
                tagTv.setPadding(20, 20, 20, 20)
                companyTag.addView(tagTv)
            }
        } else {
            companyTag.visibility = View.GONE
        }

        // intro is parsed as HTML, so its markup becomes styled text instead of showing literally.
        companyDescTv.text = Html.fromHtml(companyInfo.intro)
    }
}
