/*
 * Hosts one phone-binding fragment in layout_container, chosen in initView from the intent's
 * mobile and status extras. The total extra is read once in onCreate and decides, in
 * gotoNextTotal, where the user goes after binding; the activity then finishes. gotoStepTwo hides
 * the current fragment and adds the second binding step on top of it. show builds the intent with
 * all three extras.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.VersionControl
import com.cydanex.hgrcwandroid.fragment.BindPhoneFragment
import com.cydanex.hgrcwandroid.fragment.CompanyPhoneBindFragment
import com.cydanex.hgrcwandroid.fragment.CompanyPhoneBindStepTwoFragment
import com.cydanex.hgrcwandroid.fragment.CompanyPhoneChangeBindFragment
import com.cydanex.hgrcwandroid.fragment.CompanyPhoneRepeatBindFragment
import com.cydanex.hgrcwandroid.fragment.CompanyPhoneRepeatChangeFragment
import com.jaeger.library.StatusBarUtil

class CompanyPhoneActivity : BaseActivity() {

    /**
     * Holds the total extra, 0 when absent; 1 leads to password setting, 2 leads to the purchase
     * screen from VersionControl, and any other value just finishes.
     */
    private var totlal = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        totlal = intent.getIntExtra(TOTAL, 0)
        initView()
    }

    override fun initView() {
        val fm = supportFragmentManager
        val mobile = intent.getStringExtra(MOBILE)
        // show defaults mobile to an empty string, so both a missing number and an empty one open
        // BindPhoneFragment.
        if (mobile.isNullOrEmpty()) {
            fm.beginTransaction().add(R.id.layout_container, BindPhoneFragment.newInstance())
                .commit()
        } else {
            // Defaults to -1, matching show's default; for example, status 1 adds
            // CompanyPhoneRepeatBindFragment, and a value outside -1 to 2 adds no fragment.
            when (intent.getIntExtra(STATUS, -1)) {
                -1 -> fm.beginTransaction().add(R.id.layout_container, CompanyPhoneChangeBindFragment.newInstance(intent.getStringExtra("mobile"))).commit()
                0 -> fm.beginTransaction().add(R.id.layout_container, CompanyPhoneBindFragment.newInstance(intent.getStringExtra("mobile"))).commit()
                1 -> fm.beginTransaction().add(R.id.layout_container, CompanyPhoneRepeatBindFragment.newInstance(intent.getStringExtra("mobile"))).commit()
                2 -> fm.beginTransaction().add(R.id.layout_container, CompanyPhoneRepeatChangeFragment.newInstance(intent.getStringExtra("mobile"))).commit()
            }
        }
    }

    fun gotoNextTotal(mobile: String) {
        when (totlal) {
            1 -> PasswordSettingActivity.show(this, 1, mobile)
            2 -> {
                startActivity(Intent(this, VersionControl.getVipPurchase()))
            }
        }
        // Runs for every total value, so this screen closes even when no next screen was started.
        finish()
    }

    fun gotoStepTwo(currentFragment: Fragment, mobile: String, authCode: String, optionType: Int) {
        // Hiding instead of replacing keeps the first fragment and its state in the manager; the
        // transaction is not added to the back stack.
        supportFragmentManager.beginTransaction()
                .hide(currentFragment)
                .add(R.id.layout_container, CompanyPhoneBindStepTwoFragment.newInstance(mobile, authCode, optionType))
                .commit()
    }

    companion object {

        private const val TOTAL = "total"
        private const val MOBILE = "mobile"
        private const val STATUS = "status"

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, total: Int, mobile: String = "", status: Int = -1) {
            Intent(context, CompanyPhoneActivity::class.java).apply {
                putExtra(TOTAL, total)
                putExtra(MOBILE, mobile)
                putExtra(STATUS, status)
                context.startActivity(this)
            }
        }
    }
}
