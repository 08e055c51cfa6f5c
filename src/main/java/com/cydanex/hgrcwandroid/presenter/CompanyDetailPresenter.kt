/*
 * Fetches one company's public profile by id and keeps the last parsed result for the view. The
 * session id is attached only when one is stored, so the request also goes out without a login.
 */
package com.cydanex.hgrcwandroid.presenter

import android.text.TextUtils
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.CompanyInfo
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class CompanyDetailPresenter(private val view: ICompanyDetailView) : BasePresenter() {
    /**
     * Because this is lateinit, getCompanyInfo throws until the first successful parse, so it is
     * only usable after loadCompanyInfoSuccess.
     */
    private lateinit var companyInfo: CompanyInfo
    fun getCompanyInfo(): CompanyInfo {
        return companyInfo
    }

    fun loadCompanyInfo(id: String) {
        val params = HashMap<String, Any>()
        params["id"] = id
        if (!TextUtils.isEmpty(ApplicationConst.getInstance().SESSIONID)) {
            params["SID"] = ApplicationConst.getInstance().SESSIONID
        }
        OkHttpUtilManager.getInstance().post("companyViewNew", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // A parse failure, or an exception thrown by the view callback, is caught and
                // shown as a generic retry message instead of crashing.
                try {
                    companyInfo = GsonUtil.fromJson(result, CompanyInfo::class.java)
                    view.loadCompanyInfoSuccess(getCompanyInfo())
                } catch (e: Exception) {
                    e.printStackTrace()
                    view.interactionFailed("请稍候再试")
                }
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface ICompanyDetailView : IBaseView {
        fun loadCompanyInfoSuccess(companyInfo: CompanyInfo)
    }
}
