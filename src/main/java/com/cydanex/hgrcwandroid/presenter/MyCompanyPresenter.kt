package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.bean.AccountState
import com.cydanex.hgrcwandroid.bean.CompanyIndex
import com.cydanex.hgrcwandroid.bean.CompanyInfo
import com.cydanex.hgrcwandroid.bean.CompanyInfoId
import com.cydanex.hgrcwandroid.bean.MyGridItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.MyLog
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import java.io.File

/**
 * Backs the company "my" screen. It builds a fixed grid of six entries, then uses the company
 * index request to update user type and red-dot flags before the view is notified. The other
 * requests upload an avatar, fetch account state, and load the company profile. When the profile
 * status is -11, a second profile request is chained and both results are passed together. Every
 * request sends the session ID, and most of them target "company" with different action and do
 * values.
 */
class MyCompanyPresenter(private val view: IMyCompanyView) : CheckVersionPresenter(view) {


    /**
     * The grid is built on first access, so the red-dot updates in loadCompanyIndex also create it
     * if the view has not read it yet.
     */
    val myGridDatas: ArrayList<MyGridItem> by lazy {
        initGridDatas()
    }

    /**
     * Entry order matters: loadCompanyIndex addresses entries by position (1 top post, 4 album, 5
     * company info), so inserting or reordering items here shifts those flags.
     */
    private fun initGridDatas(): ArrayList<MyGridItem> {
        val gridItems = ArrayList<MyGridItem>()
        var item = MyGridItem()
        item.imageId = R.drawable.my_company_interview
        item.title = "面试邀请"
        item.isShowRedNode = false
        gridItems.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_company_toppostion
        item.title = "每日置顶"
        item.isShowRedNode = false
        gridItems.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_company_add_position
        item.title = "发布招聘"
        item.isShowRedNode = false
        gridItems.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_company_vip
        item.title = "VIP会员"
        item.isShowRedNode = false
        gridItems.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_company_photo
        item.title = "企业相册"
        item.isShowRedNode = false
        gridItems.add(item)

        item = MyGridItem()
        item.imageId = R.drawable.my_company_info
        item.title = "企业资料"
        item.isShowRedNode = false
        gridItems.add(item)
        return gridItems
    }

    fun loadCompanyIndex() {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "index"
        OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                companyIndex = GsonUtil.fromJson(result, CompanyIndex::class.java)
                // This stores the company status as the global user type, which MainPresenter
                // later checks against 11 and -11 to pick the ad type.
                ApplicationConst.getInstance().userType = companyIndex.status
                myGridDatas[1].isShowRedNode = companyIndex.topic > 0
                myGridDatas[4].isShowRedNode = companyIndex.album > 0
                // The flag is set only when status2 is exactly -1. Values such as 0 or 1 clear it.
                myGridDatas[5].isShowRedNode = companyIndex.status2 == -1
                // The view is called after the flags and companyIndex are set, so it can redraw
                // the grid from myGridDatas.
                view.loadCompanyIndexSuccess(companyIndex)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun uploadAvatar(file: File) {
        // The String-typed map matches what uploadFile takes for the form fields, which are sent
        // alongside the file under the field name "avatar".
        val map = HashMap<String, String>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "avatar"
        map["do"] = "save"
        OkHttpUtilManager.getInstance().uploadFile("company", "avatar", file, map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.uploadSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun getAccountState() {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        OkHttpUtilManager.getInstance().post("getStatus", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // Success only stores state and logs it, with no view callback, so readers of
                // state must not assume it is set until this has returned.
                state = GsonUtil.fromJson(result, AccountState::class.java)
                MyLog.d("AccountState", GsonUtil.toJson(result))
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    fun loadCompanyInfo() {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "index"
        OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val companyInfo = GsonUtil.fromJson<CompanyInfo>(result, CompanyInfo::class.java)
                // Status -11 triggers a second request instead of reporting now. The view then
                // gets loadCompanyIdInfoSuccess with both objects, so each successful call ends in
                // exactly one of the two view callbacks.
                if (companyInfo.status == -11) {
                    loadCompanyIdInfo(companyInfo)
                } else {
                    view.loadCompanyInfoSuccess(companyInfo)
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }


    /**
     * Fetches the "edit" profile data and pairs it with the companyInfo from the first request. A
     * failure here reports only the error and drops that companyInfo.
     */
    private fun loadCompanyIdInfo(companyInfo: CompanyInfo) {
        val map = HashMap<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "profile"
        map["do"] = "edit"
        OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val companyInfoId = GsonUtil.fromJson(result, CompanyInfoId::class.java)
                view.loadCompanyIdInfoSuccess(companyInfo, companyInfoId)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * This is set only by a successful loadCompanyIndex. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var companyIndex: CompanyIndex
        private set
    /**
     * This is set only by a successful getAccountState and has a public setter. Reading it before
     * either one throws.
     */
    lateinit var state: AccountState

    interface IMyCompanyView : CheckVersionPresenter.ICheckVersionView {

        fun loadCompanyIndexSuccess(companyIndex: CompanyIndex)

        fun uploadSuccess()

        fun loadCompanyInfoSuccess(companyInfo: CompanyInfo)

        fun loadCompanyIdInfoSuccess(companyInfo: CompanyInfo, companyInfoId: CompanyInfoId)
    }
}
