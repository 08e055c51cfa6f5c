/*
 * Loads the company's own profile in up to two steps, and loads its verification status
 * separately. loadCompanyInfo posts the profile index request. Only when the parsed status is -11
 * does it chain loadCompanyIdInfo, which posts the edit request and hands both results to the view
 * together. loadRealStatus runs on its own and reports just the type field.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.CompanyInfo
import com.cydanex.hgrcwandroid.bean.CompanyInfoId
import com.cydanex.hgrcwandroid.bean.CompanyRealModel
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.MyLog
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class CompanyInfoPresenter(private val view: ICompanyInfoView) : BasePresenter() {
    fun loadCompanyInfo() {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "profile"
        params["do"] = "index"
        OkHttpUtilManager.getInstance().post(
            "company",
            params,
            object : ResultCallback {
                override fun onSuccess(result: Any) {
                    val companyInfo = GsonUtil.fromJson(result, CompanyInfo::class.java)
                    // Any status other than -11 ends the chain here, with no view callback at all.
                    if (companyInfo.status == -11) {
                        loadCompanyIdInfo(companyInfo)
                    }
                }

                override fun onFail(msg: String) {
                    view.interactionFailed(msg)
                }
            }
        )
    }

    /**
     * The first reply is passed in as an argument rather than stored, so the view always gets the
     * pair from the same chain.
     */
    private fun loadCompanyIdInfo(companyInfo: CompanyInfo) {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "profile"
        params["do"] = "edit"
        OkHttpUtilManager.getInstance().post(
            "company",
            params,
            object : ResultCallback {

                override fun onSuccess(result: Any) {
                    val companyInfoId = GsonUtil.fromJson(result, CompanyInfoId::class.java)
                    view.loadCompanyIdInfoSuccess(companyInfo, companyInfoId)
                }

                override fun onFail(msg: String) {
                    view.interactionFailed(msg)
                }
            }
        )
    }

    /**
     * The action is real, with no do parameter, unlike the profile requests.
     */
    fun loadRealStatus() {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "real"
        OkHttpUtilManager.getInstance().post(
            "company", params,
            object : ResultCallback {

                override fun onSuccess(result: Any) {
                    val companyRealModel = GsonUtil.fromJson(result, CompanyRealModel::class.java)
                    // Only the type field reaches the view.
                    view.realStatusLoadSuccess(companyRealModel.type)
                }

                override fun onFail(msg: String) {
                    // A failure here is only logged; the view is not told, so no error is shown
                    // for this request.
                    MyLog.e("company real", msg)
                }
            }
        )
    }

    interface ICompanyInfoView : IBaseView {
        fun loadCompanyIdInfoSuccess(companyInfo: CompanyInfo?, companyInfoId: CompanyInfoId)
        fun realStatusLoadSuccess(status: Int)
    }
}
