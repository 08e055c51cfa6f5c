/*
 * Loads two coupon data sets for the company account one after the other and exposes them as
 * disCount and coupon. loadDiscountDatas always moves on to loadCouponDatas, even when its own
 * request fails. The view's loadSuccess is called only after the coupons request succeeds.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.Coupon
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class MyCouponPresenter(private val view: IMyCouponView) : BasePresenter() {
    /**
     * This is set only inside the discount callback, and the private setter keeps writes within
     * this presenter.
     */
    lateinit var disCount: Coupon
    private set
    lateinit var coupon: Coupon
    private set

    fun loadDiscountDatas() {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "discount"
        OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                disCount = GsonUtil.fromJson(result, Coupon::class.java) as Coupon
                loadCouponDatas()
            }

            // A failed discount request is reported but still continues the chain. In that case
            // disCount stays uninitialized when loadSuccess fires, and reading it then throws
            // UninitializedPropertyAccessException.
            override fun onFail(msg: String) {
                view.interactionFailed(msg)
                loadCouponDatas()
            }
        })
    }

    private fun loadCouponDatas() {
        val map = mutableMapOf<String, Any>()
        map["SID"] = ApplicationConst.getInstance().SESSIONID
        map["action"] = "coupons"
        OkHttpUtilManager.getInstance().post("company", map, object : ResultCallback {
            override fun onSuccess(result: Any) {
                coupon = GsonUtil.fromJson(result, Coupon::class.java) as Coupon
                view.loadSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IMyCouponView : IBaseView {
        fun loadSuccess()
    }
}
