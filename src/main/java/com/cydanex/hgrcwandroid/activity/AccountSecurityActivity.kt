/*
 * Shows the account security page, with rows for the bound phone, the password, WeChat binding,
 * account deletion and a push opt-out. Each resume shows a progress dialog and asks the presenter
 * for the account state. getStatusSuccess fills the phone and WeChat labels and only then attaches
 * the row click handlers, which read the state the presenter holds. WeChat binding sends an auth
 * request through the WeChat SDK. The outcome comes back as broadcasts to the receiver registered
 * in onCreate; a bind or unbind success reloads the state.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.application.MyApplication
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.bean.AccountState
import com.cydanex.hgrcwandroid.presenter.AccountSecurityPresenter
import com.cydanex.hgrcwandroid.receiver.WxAuthResultReceiver
import com.cydanex.hgrcwandroid.util.HGToast
import com.jaeger.library.StatusBarUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth

import kotlin.jvm.JvmStatic

/**
 * 账号与安全
 */
class AccountSecurityActivity : BaseActivity(), View.OnClickListener, AccountSecurityPresenter.IAccountSecurityView, WxAuthResultReceiver.WxAuthInterface {
    private lateinit var phoneLayout: RelativeLayout
    private lateinit var phoneStateTv: TextView
    private lateinit var weixinLayout: RelativeLayout
    private lateinit var weixinStateTv: TextView
    private lateinit var passLayout:RelativeLayout
    private lateinit var delAccountLayout:RelativeLayout
    /**
     * Built on first use with this activity as its view, so results come back through the
     * IAccountSecurityView callbacks below.
     */
    private val mPresenter by lazy {
        AccountSecurityPresenter(this)
    }

    /**
     * One receiver instance serves all three auth actions, so the single unregisterReceiver call
     * in onDestroy removes every registration.
     */
    private val mReceiver by lazy {
        WxAuthResultReceiver(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myaccount)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("账号与安全")
        canBack()
        // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions to the receiver.
        ContextCompat.registerReceiver(this, mReceiver, IntentFilter(WxAuthResultReceiver.ACTION_WX_AUTH_SUCCESS), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mReceiver, IntentFilter(WxAuthResultReceiver.ACTION_WX_AUTH_FAILED), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mReceiver, IntentFilter(WxAuthResultReceiver.ACTION_WX_AUTH_CANCEL), ContextCompat.RECEIVER_NOT_EXPORTED)

        initView()

    }

    override fun initView() {
        phoneLayout = findViewById(R.id.layout_phone)
        passLayout = findViewById(R.id.layout_pass)
        weixinLayout = findViewById(R.id.layout_weixin)
        phoneStateTv = findViewById(R.id.tv_phoneState)
        weixinStateTv = findViewById(R.id.tv_weixinState)
        delAccountLayout = findViewById(R.id.layout_del_account)

        // Push cannot be turned off here: the dialog's only button sends the user to customer
        // support.
        findViewById<LinearLayout>(R.id.off_push).setOnClickListener {
            AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("推荐服务关闭后将不再向您提供推荐职位/人才信息服务，请慎重选择。为了避免误操作，请联系在线客服帮您完成关闭。")
                    .setNegativeButton("联系客服") { d, w ->
                        d.dismiss()
                        ContactUsActivity.show(this)
                    }
                    .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume refreshes the labels after returning from the phone or password
        // screens; getStatusSuccess or interactionFailed hides the dialog.
        showProgressDialog()
        mPresenter.getAccountState()
    }

    override fun getStatusSuccess(state: AccountState) {
        // Only uCenterMobile is checked, so an account with just a contactMobile still reads
        // "去绑定".
        if (state.getuCenterMobile().isNullOrEmpty()){
            phoneStateTv.text = "去绑定"
        }else{
            phoneStateTv.text = "去修改"
        }
        // The literal comes first, and Kotlin's == tolerates null, so a null status falls to the
        // else branch and shows the nickname.
        if ("unbind" == state.weixin.status) {
            weixinStateTv.text = "去绑定"
            weixinStateTv.setTextColor(ContextCompat.getColor(this, R.color.nined))
        } else {
            weixinStateTv.text = state.weixin.nickname
            weixinStateTv.setTextColor(ContextCompat.getColor(this, R.color.four))
        }
        hideProgressDialog()
        // Row clicks are enabled only after the first state load, because the handlers read
        // mPresenter.state. Later loads just set the same listener again.
        addListener()
    }

    /**
     * The progress dialog shown before bindWx or unBindWx stays up until this reload reaches
     * getStatusSuccess.
     */
    override fun bindStatusChangedSuccess() {
        mPresenter.getAccountState()
    }

    /**
     * Shared by every failing presenter call, so it must always clear the progress dialog before
     * showing the message.
     */
    override fun interactionFailed(msg: String?) {
        hideProgressDialog()
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun addListener() {
        phoneLayout.setOnClickListener(this)
        passLayout.setOnClickListener(this)
        weixinLayout.setOnClickListener(this)
        delAccountLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks from views with other ids fall through and do nothing.
        when (v.id) {
            R.id.layout_phone -> {
                gotoPhone(0)
            }
            R.id.layout_pass->{
                gotoPass()
            }
            R.id.layout_weixin -> {
                changeWxBindState()
            }
            R.id.layout_del_account->{
                showDelAccountDialog()
            }
        }
    }

    /**
     * state is passed unchanged to the phone screens: row clicks pass 0, and the bind prompt in
     * gotoPass passes 1. A userType other than ±11 or ±12 opens nothing.
     */
    private fun gotoPhone(state: Int) {
        val accountState = mPresenter.state

        // 11 / -11: company account
        if (ApplicationConst.getInstance().userType == -11 || ApplicationConst.getInstance().userType == 11) {
            // For a company, uCenterMobile wins. If it is empty and contactMobile is set, that
            // number goes with uCenterMobileStatus. If both are empty, the screen opens with no
            // number.
            if (!TextUtils.isEmpty(accountState.getuCenterMobile()))
                CompanyPhoneActivity.show(this, state, accountState.getuCenterMobile())
            else if (TextUtils.isEmpty(accountState.contactMobile)) {
                CompanyPhoneActivity.show(this, state)
            } else {
                CompanyPhoneActivity.show(this, state, accountState.contactMobile, accountState.getuCenterMobileStatus())
            }
        }

        // 12 / -12: personal account
        if (ApplicationConst.getInstance().userType == -12 || ApplicationConst.getInstance().userType == 12) {
            if (TextUtils.isEmpty(accountState.getuCenterMobile()))
                PeoplePhoneActivity.show(this, state)
            else
                PeoplePhoneActivity.show(this, state, accountState.getuCenterMobile())
        }
    }

    /**
     * With uCenterMobile the screen opens in mode 1 and gets that number; otherwise mode 2 with
     * contactMobile. With neither, the user is asked to bind a phone first.
     */
    private fun gotoPass() {
        val accountState = mPresenter.state
        if (!TextUtils.isEmpty(accountState.getuCenterMobile())) {
            PasswordSettingActivity.show(this, 1, accountState.getuCenterMobile())
        }else if (!TextUtils.isEmpty(accountState.contactMobile)) {
            PasswordSettingActivity.show(this, 2, accountState.contactMobile)
        }else{
            AlertDialog.Builder(this).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可重置密码")
                    .setPositiveButton("去绑定") { _, _ ->
                        gotoPhone(1)
                    }
                    .setNegativeButton("取消"){d,_->
                        d.dismiss()
                    }
                    .create().show()
        }
    }

    private fun changeWxBindState(){
        if ("unbind" == mPresenter.state.weixin.status) {
                showProgressDialog()
                // wxState is 1 while an auth request is pending; each of authSuccess, authCancel
                // and authFailed sets it back to 0.
                MyApplication.wxState = 1
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "hgrcw"
                MyApplication.wxApi.sendReq(req)
            } else {
                // An already bound account needs a confirmation before unbinding, because
                // unbinding removes WeChat login.
                AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("解绑微信后您将无法使用微信登录黑光，您确定要解绑吗？")
                        .setPositiveButton("解绑") { d, _ ->
                            showProgressDialog()
                            mPresenter.unBindWx()
                            d.dismiss()
                        }
                        .setNegativeButton("取消") { d, _ -> d.dismiss() }
                        .show()
            }

    }


    private fun showDelAccountDialog(){
        AlertDialog.Builder(this).setTitle("提示")
                .setMessage("账号注销后将删除您的所有账户信息和业务信息，请慎重选择考虑。为了避免误操作，请联系在线客服帮您完成注销。")
                .setNegativeButton("联系客服"){d,_->
                    d.dismiss()
                    // finish() closes this page once support is opened, so returning does not land
                    // back on it.
                    ContactUsActivity.show(this)
                    finish()
                }
                .show()
    }

    override fun authSuccess(code: String) {
        // The progress dialog from changeWxBindState stays visible while the code is exchanged by
        // bindWx.
        MyApplication.wxState = 0
        mPresenter.bindWx(code)
    }

    override fun authCancel() {
        hideProgressDialog()
        HGToast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show()
        MyApplication.wxState = 0
    }

    override fun authFailed() {
        hideProgressDialog()
        HGToast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show()
        MyApplication.wxState = 0
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, mirroring its registration after
        // super.onCreate.
        unregisterReceiver(mReceiver)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun show(context: Context) {
            val intent = Intent(context, AccountSecurityActivity::class.java)
            context.startActivity(intent)
        }
    }

}
