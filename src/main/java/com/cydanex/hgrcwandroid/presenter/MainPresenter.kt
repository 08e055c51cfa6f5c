/*
 * Adds advertisement loading to the version-check presenter for the main screen. Which ads are
 * requested depends on the user type held in ApplicationConst.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.bean.AdItem
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class MainPresenter(private val view: IMainView) : CheckVersionPresenter(view) {

    fun loadAdData() {
        val map = HashMap<String, Any>().apply {
            // The user type values 11 and -11 request "company" ads, and any other value requests
            // "people". For example, 0 gives "people" and -11 gives "company".
            put("type", if (11 != ApplicationConst.getInstance().userType && -11 != ApplicationConst.getInstance().userType)"people" else "company")
        }

        OkHttpUtilManager.getInstance().post("getAdsIndex", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val adModel = GsonUtil.fromJson(result, AdItem::class.java)
                view.loadAdSuccess(adModel)
            }

            override fun onFail(msg: String?) {

            }
        })
    }

    interface IMainView : CheckVersionPresenter.ICheckVersionView {
        fun loadAdSuccess(adModel: AdItem)
    }
}
