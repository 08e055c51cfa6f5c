/*
 * Displays caller-supplied text on a plain page with a white, light-mode status bar, an empty
 * title and a back action; show() is the entry point and passes the text in the "content" extra.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cydanex.hgrcwandroid.R
import com.jaeger.library.StatusBarUtil

import kotlin.jvm.JvmStatic

class AvoidFraudActivity : BaseActivity() {
    private lateinit var contentTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avoid_fraud)
        contentTv = findViewById(R.id.content_tv)
        // If the extra is absent, getStringExtra yields null and the TextView shows nothing.
        contentTv.text = intent.getStringExtra("content")
        setTitle("")
        canBack()
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    companion object {
        @JvmStatic
        fun show(ctx: Context, content: String) {
            val intent = Intent(ctx, AvoidFraudActivity::class.java)
            intent.putExtra("content", content)
            ctx.startActivity(intent)
        }
    }
}
