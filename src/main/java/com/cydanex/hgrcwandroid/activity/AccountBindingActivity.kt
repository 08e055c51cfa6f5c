/*
 * Hosts two account-binding fragments in one container and switches between them. initView adds
 * both fragments and then hides the password one. Both stay attached and keep their state, and
 * only their visibility changes. changeMyLoginMethod flips which of the two is shown.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.fragment.AuthCodeBindFragment
import com.cydanex.hgrcwandroid.fragment.PasswordBindFragment
import com.jaeger.library.StatusBarUtil

class AccountBindingActivity : BaseActivity() {
    /**
     * Both fragments are assigned only in initView; calling changeMyLoginMethod before that throws
     * an UninitializedPropertyAccessException.
     */
    private lateinit var checkNumberFragment: Fragment
    private lateinit var passwordFragment: Fragment

    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(Intent(context, AccountBindingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        initView()
    }

    override fun initView() {
        checkNumberFragment = AuthCodeBindFragment()
        passwordFragment = PasswordBindFragment()
        // Both fragments go into the same container in separate commits; the third transaction
        // hides the password fragment so the code fragment starts visible.
        supportFragmentManager.beginTransaction()
            .add(R.id.layout_container, checkNumberFragment).commit()
        supportFragmentManager.beginTransaction()
            .add(R.id.layout_container, passwordFragment).commit()
        supportFragmentManager.beginTransaction().hide(passwordFragment)
            .show(checkNumberFragment).commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Tag 0 shows the code fragment and tag 1 the password fragment; any other tag changes
     * nothing.
     */
    fun changeMyLoginMethod(tag: Int) {
        when (tag) {
            0 -> supportFragmentManager.beginTransaction().hide(passwordFragment)
                .show(checkNumberFragment).commit()
            1 -> supportFragmentManager.beginTransaction().hide(checkNumberFragment)
                .show(passwordFragment).commit()
        }
    }
}
