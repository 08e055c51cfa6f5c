/*
 * Shows the user's coupons in three tabs backed by a ViewPager. Each onResume asks the presenter
 * to load data. On success, loadSuccess builds one CouponFragment per state from matching lists in
 * the presenter's coupon and disCount objects. It then attaches a new adapter and links the tabs
 * to the pager. Failures show a toast.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.adapter.MyPagerAdapter
import com.cydanex.hgrcwandroid.fragment.CouponFragment
import com.cydanex.hgrcwandroid.presenter.MyCouponPresenter
import com.cydanex.hgrcwandroid.util.HGToast
import com.jaeger.library.StatusBarUtil

class MyCouponActivity : BaseActivity(), MyCouponPresenter.IMyCouponView {

    private val mPresenter: MyCouponPresenter by lazy {
        MyCouponPresenter(this)
    }

    private lateinit var couponTabs: TabLayout
    private lateinit var couponVp: ViewPager

    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(Intent(context, MyCouponActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mycoupon)
        setTitle("我的优惠")
        canBack()
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        initView()
    }

    override fun initView() {
        couponTabs = findViewById(R.id.tabs)
        couponVp = findViewById(R.id.vp_coupon)
    }

    /**
     * Loading on every resume means loadSuccess runs again after returning to this screen,
     * replacing the adapter with freshly built pages.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.loadDiscountDatas()
    }

    override fun loadSuccess() {
        // Title order must match the fragment order below, since page i takes title i.
        val titles = ArrayList<String>()
        titles.add("未使用")
        titles.add("已使用")
        titles.add("已失效")
        val fragments = ArrayList<CouponFragment>()
        // Each page gets its index (0, 1 or 2) plus the same-state list from both coupon and
        // disCount, e.g. page 1 gets coupon.use and disCount.use.
        fragments.add(CouponFragment.newInstance(0, mPresenter.coupon.noUse, mPresenter.disCount.noUse))
        fragments.add(CouponFragment.newInstance(1, mPresenter.coupon.use, mPresenter.disCount.use))
        fragments.add(CouponFragment.newInstance(2, mPresenter.coupon.failed, mPresenter.disCount.failed))
        val myPagerAdapter = MyPagerAdapter(supportFragmentManager, fragments, titles)

        couponVp.adapter = myPagerAdapter
        // Builds the tabs from the adapter's page titles, so it must run after the adapter is set.
        couponTabs.setupWithViewPager(couponVp)
    }

    override fun interactionFailed(msg: String?) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
