/*
 * Hosts the phone-number screen. On creation it reads the total and mobile extras. It puts the
 * bind-phone fragment into layout_container when mobile is empty, or the change-phone fragment
 * otherwise. When the work is done, gotoNextTotal opens password setting with the new number, but
 * only when total is 1, and then finishes. The two show helpers build the same intent, and the
 * Fragment version starts for a result with request code 3011 when total is 2.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.fragment.BindPhoneFragment
import com.cydanex.hgrcwandroid.fragment.PeopleChangePhoneFragment
import com.jaeger.library.StatusBarUtil

class PeoplePhoneActivity : BaseActivity() {

    /**
     * Read from the launch intent and 0 when missing. In this class only 1 (open password setting)
     * and 2 (launch for a result) change behaviour.
     */
    private var total = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        total = intent.getIntExtra(TOTAL, 0)
        initView()
    }

    override fun initView() {
        // After recreation the fragment manager restores the earlier fragment, and adding again
        // would stack a second one.
        if (supportFragmentManager.findFragmentById(R.id.layout_container) != null) return
        //mobile为空即是绑定手机号，否则修改手机号
        if (TextUtils.isEmpty(intent.getStringExtra(MOBILE))) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.layout_container, BindPhoneFragment.newInstance())
                    .commit()
        } else {
            supportFragmentManager.beginTransaction()
                    .add(R.id.layout_container, PeopleChangePhoneFragment.newInstance(intent.getStringExtra(MOBILE)))
                    .commit()
        }
    }

    fun gotoNextTotal(mobile: String) {
        if (1 == total) {
            // With total 1, the password screen opens with 1 as its first argument and this
            // number. With any other total the screen just closes.
            PasswordSettingActivity.show(this, 1, mobile)
        }
        // This runs in every case, so the phone screen never stays on the back stack.
        finish()
    }


    companion object {
        private const val TOTAL = "total"
        private const val MOBILE = "mobile"

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, total: Int, mobile: String = "") {
            val intent = Intent(context, PeoplePhoneActivity::class.java)
            intent.putExtra(TOTAL, total)
            intent.putExtra(MOBILE, mobile)
            context.startActivity(intent)
        }

        @JvmStatic
        fun show(fragment: Fragment, total: Int, mobile: String) {
            val intent = Intent(fragment.context, PeoplePhoneActivity::class.java)
            intent.putExtra(TOTAL, total)
            intent.putExtra(MOBILE, mobile)
            // Only total 2 uses startActivityForResult, so the fragment's onActivityResult sees
            // request code 3011. Other totals start without a result.
            if (total == 2) {
                fragment.startActivityForResult(intent, 3011)
            } else {
                // The fragment's context is non-null only while it is attached, so !! throws if
                // this is called after detach.
                fragment.context!!.startActivity(intent)
            }
        }
    }
}
