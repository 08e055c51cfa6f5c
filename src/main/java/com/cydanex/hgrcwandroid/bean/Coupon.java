/*
 * Sorts a user's coupons into three CouponItem lists. Gson reads the no_use key into noUse, and
 * reads use and failed by their field names.
 */
package com.cydanex.hgrcwandroid.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Coupon {

    /**
     * 不可用
     */
    @SerializedName("no_use")
    private List<CouponItem> noUse;
    /**
     * 可用
     */
    private List<CouponItem> use;

    /**
     * 失败
     */
    private List<CouponItem> failed;



    /**
     * Any of the three lists is null when its key is absent from the data; the getters return it
     * unchanged.
     */
    public List<CouponItem> getNoUse() {
        return noUse;
    }

    public void setNoUse(List<CouponItem> noUse) {
        this.noUse = noUse;
    }

    public List<CouponItem> getUse() {
        return use;
    }

    public void setUse(List<CouponItem> use) {
        this.use = use;
    }

    public List<CouponItem> getFailed() {
        return failed;
    }

    public void setFailed(List<CouponItem> failed) {
        this.failed = failed;
    }
}
