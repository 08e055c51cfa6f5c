/*
 * Runs the code-entry step of login for the mobile number passed in the "mobile" extra. onCreate
 * asks the presenter to send a code, and a filled PIN field submits that code. The presenter
 * reports back through three callbacks. sendAuthCodeSuccess starts a 60-second countdown that
 * locks the resend label. loginSuccess broadcasts ACTION_PAGE_FINISH and opens the next screen
 * based on the user, and interactionFailed shows a toast. setupViews must run before any callback,
 * because the countdown writes to the lateinit checkNumTv.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.LoginUser
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.cydanex.hgrcwandroid.extension.hideSoftKeyboard
import com.cydanex.hgrcwandroid.presenter.LoginAuthenticPresenter
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver
import com.cydanex.hgrcwandroid.util.HGToast
import com.jaeger.library.StatusBarUtil

class LoginAuthenticActivity : BaseActivity(),
        LoginAuthenticPresenter.ILoginAuthenticView {

    private val mPresenter: LoginAuthenticPresenter by lazy {
        LoginAuthenticPresenter(this)
    }

    private lateinit var phoneTv: TextView

    private lateinit var checkNumTv: TextView

    private lateinit var authCodeEt: PinEntryEditText

    /**
     * A single lazy instance of 60000 ms with 1000 ms ticks; calling start() again on a resend
     * restarts the same countdown.
     */
    private val timer: TimeCount by lazy {
        TimeCount(60000, 1000)
    }

    companion object {
        private const val MOBILE: String = "mobile"

        fun show(context: Context, mobile: String) {
            val intent = Intent(context, LoginAuthenticActivity::class.java)
            intent.putExtra(MOBILE, mobile)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_authentic)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("")
        canBack()
        setupViews()
        // Runs after setupViews because the success callback starts the timer, whose onTick needs
        // checkNumTv to be initialised.
        mPresenter.sendCode()
    }

    private fun setupViews() {
        phoneTv = findViewById(R.id.tv_phone)
        phoneTv.text = intent.getStringExtra(MOBILE)

        authCodeEt = findViewById(R.id.et_auth_code)
        authCodeEt.requestFocus()
        // Fires once every PIN box is filled; the progress dialog stays up until loginSuccess or
        // interactionFailed hides it.
        authCodeEt.setOnPinEnteredListener {
            showProgressDialog()
            hideSoftKeyboard()
            mPresenter.authCode(authCodeEt.text.toString())
        }

        checkNumTv = findViewById(R.id.tv_check_num)
        // Resend taps cannot overlap the countdown, because onTick disables this label until
        // onFinish.
        checkNumTv.setOnClickListener {
            mPresenter.sendCode()
        }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            checkNumTv.isEnabled = false
            checkNumTv.setTextColor(getCompatColor(R.color.c_e95139))
            // Integer division floors the seconds, e.g. 59400 ms left gives 59.
            checkNumTv.text = (millisUntilFinished / 1000).toString() + "S后重新发送"
        }

        override fun onFinish() {
            checkNumTv.isEnabled = true
            checkNumTv.setTextColor(getCompatColor(R.color.nined))
            checkNumTv.text = "再次发送"
        }
    }

    override fun sendAuthCodeSuccess(msg: String) {
        timer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from writing to views of a destroyed activity.
        timer.cancel()
    }

    override fun loginSuccess(user: LoginUser) {
        hideProgressDialog()
        // Sent before navigating so that any receiver registered for this action, such as
        // LoginActivity's, gets it.
        sendBroadcast(Intent(FinishPageReceiver.ACTION_PAGE_FINISH))
        // Checks run in order: usertype 10 goes to ChooseIdentityActivity, otherwise companyNone
        // "1" opens CompanyInfoEditActivity with type "8000", and anything else goes to
        // MainActivity.
        if (10 == user.usertype) {
            ChooseIdentityActivity.show(this)
        } else if ("1" == user.companyNone) {
            val intent = Intent(this, CompanyInfoEditActivity::class.java)
            intent.putExtra("type", "8000")
            startActivity(intent)
        } else {
            MainActivity.show(this)
        }
        // Each branch ends here, so this screen never stays in the back stack after a successful
        // login.
        finish()
    }

    override fun interactionFailed(msg: String?) {
        hideProgressDialog()
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
