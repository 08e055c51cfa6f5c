/*
 * Shows a share poster for one activity model passed in the intent as JSON. onCreate sets the
 * title, binds the views, loads the model's image into the content view with Glide, and then wires
 * the clicks. Both share buttons send that same image to WeChat Moments through the Umeng share
 * API. The arrow toggles the info text between one and ten lines. The model is parsed lazily on
 * first use in initView, after setContentView has run.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.PayActivityModel
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.jaeger.library.StatusBarUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class PosterActivity : BaseActivity() {

    /**
     * Parsed from the ACTIVITY extra on first access. show writes that extra with GsonUtil.toJson,
     * so the round trip yields the same model type.
     */
    private val payActivity by lazy {
        GsonUtil.fromJson(intent.getStringExtra(ACTIVITY), PayActivityModel::class.java)
    }

    /**
     * A single listener is created once and reused for every share. Its callbacks have empty
     * bodies, so nothing on screen reacts to start, result, error or cancel.
     */
    private val shareListener by lazy {
        object : UMShareListener {
            override fun onCancel(p0: SHARE_MEDIA?) {

            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

            }

            override fun onResult(p0: SHARE_MEDIA?) {

            }

            override fun onStart(p0: SHARE_MEDIA?) {

            }

        }
    }

    /**
     * Assigned in initView. addListener must run after that, which is the order setupView keeps.
     */
    private lateinit var shareIv: ImageView
    private lateinit var shareWechatIv: ImageView

    private lateinit var arrowIv: ImageView
    private lateinit var activeInfoTv: TextView

    private lateinit var contentIv: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poster)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("活动分享")
        canBack()
        setupView()
    }

    private fun setupView() {
        initView()
        addListener()
    }

    override fun initView() {
        shareIv = findViewById(R.id.iv_share)
        arrowIv = findViewById(R.id.iv_arrow)
        activeInfoTv = findViewById(R.id.tv_active_info)
        contentIv = findViewById(R.id.iv_content)
        shareWechatIv = findViewById(R.id.iv_share_wechat)
        // The pay_active drawable shows until the image at payActivity.img has loaded.
        Glide.with(this).load(payActivity.img).placeholder(R.drawable.pay_active).into(contentIv)
    }

    override fun addListener() {
        shareIv.setOnClickListener {
            share()
        }
        shareWechatIv.setOnClickListener {
            share()
        }
        arrowIv.setOnClickListener {
            // isSelected holds the expanded state and flips on each click. The first click selects
            // the arrow and allows up to 10 lines, and the second click returns to 1 line.
            if (arrowIv.isSelected) {
                arrowIv.isSelected = false
                activeInfoTv.maxLines = 1
            } else {
                arrowIv.isSelected = true
                activeInfoTv.maxLines = 10
            }
        }
    }

    private fun share() {
        // The platform is fixed to WeChat Moments, and the media is the poster image itself, built
        // from the same img URL.
        ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(UMImage(this, payActivity.img))
                .setCallback(shareListener).share()
    }

    companion object {
        private const val ACTIVITY = "activity"

        @JvmStatic
        fun show(ctx: Context, activity: PayActivityModel) {
            val intent = Intent(ctx, PosterActivity::class.java)
            intent.putExtra(ACTIVITY, GsonUtil.toJson(activity))
            ctx.startActivity(intent)
        }
    }

}
