/*
 * Shows the outcome of a payment from extras passed in the Intent. The boolean extra "pay_yes"
 * selects the title, icon and status text and is saved to shared preferences. Then one of two
 * layouts is shown: "pay_info" text wins over a "pay_activity" JSON payload, which enables a
 * poster button. If neither extra is set, the layout file's own visibility is left as is.
 */
package com.cydanex.hgrcwandroid.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.PayActivityModel
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper
import com.jaeger.library.StatusBarUtil

class PurchaseResultActivity : BaseActivity() {
    private lateinit var payStatusIv: ImageView
    private lateinit var payInfoTv: TextView
    private lateinit var payStatusTv: TextView
    private lateinit var contactServiceTv: TextView
    private lateinit var normalLayout: LinearLayout
    private lateinit var activeLayout: LinearLayout
    private lateinit var createPosterIv: ImageView
    /**
     * Created lazily on first use, which is the putBooleanValue call in setupView.
     */
    private val mSharedPreferenceHelper: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper.getInstance(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_result)


        // White status bar with alpha 0; setLightMode then switches the status bar icons to dark
        // so they stay visible.
        StatusBarUtil.setColor(this@PurchaseResultActivity, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this@PurchaseResultActivity)
        setupView()
    }

    private fun setupView() {
        // A missing "pay_yes" extra reads as false, so the title, icon and status text all show
        // failure by default.
        setTitle(if (!intent.getBooleanExtra("pay_yes",false)) "支付失败" else "支付成功")
        canBack()
        payStatusIv = findViewById(R.id.iv_pay_status)
        payInfoTv = findViewById(R.id.tv_pay_info)
        payStatusTv = findViewById(R.id.tv_pay_status)
        contactServiceTv = findViewById(R.id.tv_contact_service)
        normalLayout = findViewById(R.id.layout_normal)
        activeLayout = findViewById(R.id.layout_active)
        createPosterIv = findViewById(R.id.iv_create_poster)

        payStatusIv.setImageResource(if (!intent.getBooleanExtra("pay_yes",false)) R.drawable.p_failed else R.drawable.p_success)
        payStatusTv.text = if (!intent.getBooleanExtra("pay_yes",false)) "支付失败" else "支付成功"

        // Saves the same flag under "isPaySuccess", with a missing extra stored as false.
        mSharedPreferenceHelper.putBooleanValue("isPaySuccess", intent.getBooleanExtra("pay_yes",false))

        // With "?.", a null extra gives null, which is not equal to false, so this branch runs
        // only for a non-empty string.
        if (intent.getStringExtra("pay_info")?.isNullOrEmpty() == false) {
            activeLayout.remove()
            normalLayout.show()
            payInfoTv.text = intent.getStringExtra("pay_info")
            // Here a missing extra defaults to true, so the contact link is shown only when
            // "pay_yes" is present and false.
            if (intent.getBooleanExtra("pay_yes",true)) {
                contactServiceTv.remove()
            } else {
                contactServiceTv.show()
                contactServiceTv.setOnClickListener {
                    ContactUsActivity.show(this)
                }
            }
        } else if (intent.getStringExtra("pay_activity")?.isNullOrEmpty() == false) {
            activeLayout.show()
            normalLayout.remove()
            // The payload is parsed once, during setup, and the click handler reuses that same
            // model each time.
            val model = GsonUtil.fromJson(intent.getStringExtra("pay_activity"), PayActivityModel::class.java)
            createPosterIv.setOnClickListener {
                PosterActivity.show(this, model)
            }
        }
    }
}
