/*
 * Shows a notice screen built entirely from intent extras: "title" becomes the title bar text,
 * "content" fills the body, and the boolean "show" selects the layout. With "show" true, it shows
 * the VIP warning image and a button that starts the VIP purchase flow through InitChatComponent;
 * otherwise it shows the not-found image and hides the button.
 */
package com.cydanex.hgrcwandroid.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.chat.InitChatComponent
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.jaeger.library.StatusBarUtil

class DefaultActivity : BaseActivity() {
    private lateinit var contentTv: TextView
    private lateinit var vipBtn: Button
    private lateinit var warningIv: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default)
        StatusBarUtil.setColor(this, getCompatColor(R.color.white))
        StatusBarUtil.setDarkMode(this)
        setTitle(intent.getStringExtra("title"))
        canBack()
        initView()
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout.
     */
    override fun initView() {
        contentTv = findViewById(R.id.tv_contentText)
        vipBtn = findViewById(R.id.btn_openVip)
        warningIv = findViewById(R.id.iv_warning)

        contentTv.text = intent.getStringExtra("content")
        // A missing "show" extra defaults to false, so the not-found variant is shown.
        if (intent.getBooleanExtra("show", false)) {
            warningIv.setImageResource(R.drawable.vip_warning)
            vipBtn.visibility = View.VISIBLE
        } else {
            warningIv.setImageResource(R.drawable.notfound)
            vipBtn.visibility = View.GONE
        }

        vipBtn.setOnClickListener {
            InitChatComponent.getInstance().getAccountStateToVipPurchase(this, false, null)
        }
    }
}
