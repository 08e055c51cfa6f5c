/*
 * Hosts two login fragments, one for code login and one for password login, in a single container
 * and switches between them by hiding one and showing the other. onCreate registers a
 * FinishPageReceiver for ACTION_PAGE_FINISH, and onDestroy unregisters it. initView reuses
 * fragments the FragmentManager restored by tag, or creates new ones that get the optional
 * LoginTag extra. changeMyLoginMethod toggles which fragment is visible, and back press finishes
 * with a result code.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.Const
import com.cydanex.hgrcwandroid.bean.MessageEvent
import com.cydanex.hgrcwandroid.fragment.AuthCodeLoginFragment
import com.cydanex.hgrcwandroid.fragment.PasswordLoginFragment
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver
import com.jaeger.library.StatusBarUtil

class LoginActivity : BaseActivity() {

    private var mReceiver: FinishPageReceiver? = null
    private lateinit var checkNumberFragment: Fragment
    private lateinit var passwordFragment: Fragment

    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * Puts tag under the "LoginTag" extra, which initView reads and hands to both fragments.
         */
        @JvmStatic
        fun show(context: Context, tag: String) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("LoginTag", tag)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        mReceiver = FinishPageReceiver(this)
        registerReceiver(mReceiver, IntentFilter(FinishPageReceiver.ACTION_PAGE_FINISH))
        initView()
    }

    override fun initView() {
        // Stays empty when there is no intent or the extra is missing or empty, so the fragments
        // always get a non-null tag.
        var loginTag: String = ""
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("LoginTag"))) {
            loginTag = intent.getStringExtra("LoginTag") as String
        }
        // After recreation the FragmentManager has already re-added fragments under these tags, so
        // looking them up first keeps a second copy from being stacked in layout_container.
        val restoredCode = supportFragmentManager.findFragmentByTag("AuthCodeLoginFragment")
        val restoredPassword = supportFragmentManager.findFragmentByTag("PasswordLoginFragment")
        checkNumberFragment = restoredCode ?: AuthCodeLoginFragment(loginTag)
        passwordFragment = restoredPassword ?: PasswordLoginFragment(loginTag)

        if (restoredCode == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.layout_container, checkNumberFragment, "AuthCodeLoginFragment")
                    .commit()
        }
        if (restoredPassword == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.layout_container, passwordFragment, "PasswordLoginFragment")
                    .commit()
        }

        // Visibility is forced to the code fragment only when at least one fragment is new; when
        // both were restored, their saved hidden state is kept, so a user who had switched to
        // password stays there.
        if (restoredCode == null || restoredPassword == null) {
            supportFragmentManager.beginTransaction().hide(passwordFragment).show(checkNumberFragment)
                    .commit()
        }
    }

    override fun onBackPressed() {
        // Back returns RESULTCODE_LOGIN with the launching intent.
        this.setResult(Const.RESULTCODE_LOGIN, intent)
        finish()
    }

    /**
     * @param tag 0:验证码登录  1：密码登录
     */
    fun changeMyLoginMethod(tag: Int) {
        // Any tag other than 0 or 1 changes nothing.
        when (tag) {
            0 -> {
                supportFragmentManager.beginTransaction().hide(passwordFragment)
                        .show(checkNumberFragment)
                        .commit()
            }
            1 -> {
                supportFragmentManager.beginTransaction().hide(checkNumberFragment)
                        .show(passwordFragment)
                        .commit()
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the registerReceiver call in onCreate; the null check covers the case where
        // mReceiver was never assigned.
        mReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onMessageEvent(event: MessageEvent?) {}
}
