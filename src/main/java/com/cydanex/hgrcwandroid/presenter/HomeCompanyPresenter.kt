/*
 * Requests the company home banner and ad data from "getAdsRotateCompany" with no parameters. It
 * parses the reply into a BannerResult and hands it to the view; a failure message goes to
 * interactionFailed. Parsing is not guarded, so an exception from fromJson escapes the callback.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.BannerResult
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class HomeCompanyPresenter(private val view: IHomeCompanyView) : BasePresenter() {

    interface IHomeCompanyView : IBaseView {
        fun setContentToView(bannerResult: BannerResult)
    }

    //加载轮播图和热门广告的数据
    fun loadSliderAndAds() {

        // Each call sends a new request; nothing is cached or deduplicated here.
        OkHttpUtilManager.getInstance().post("getAdsRotateCompany", object : ResultCallback {
                override fun onSuccess(result: Any?) {
                    val bannerResult = GsonUtil.fromJson(result, BannerResult::class.java)
                    view.setContentToView(bannerResult)
                }

                override fun onFail(msg: String?) {
                    view.interactionFailed(msg)
                }
            })
    }

}
