/*
 * Shows an about screen with the app version and three tappable entries. onCreate sets the layout
 * before calling initView, which looks up the views, fills in the version text and wires the click
 * listeners, so the layout must be set first. The first entry copies an account name to the
 * clipboard and opens an external app. The other two fetch text through OkHttpUtilManager and pass
 * it, with a title, to ServiceActivity for display. Failures are shown to the user as HGToast
 * messages.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.PublicTools
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import com.jaeger.library.StatusBarUtil

class AboutUsActivity : BaseActivity() {
    private lateinit var versionTv: TextView
    private lateinit var wechatLayout: LinearLayout
    private lateinit var wechatTv: TextView

    /**
     * Lets other screens open this one; the Intent carries no extras, so the caller has nothing to
     * prepare.
     */
    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(
                Intent(
                    context, AboutUsActivity::class.java
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aboutus)
        setTitle("关于我们")
        canBack()
        // Paints the status bar white and switches to dark icons so they stay visible on the white
        // bar.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)

        initView()
    }

    override fun initView() {
        versionTv = findViewById(R.id.tv_version)
        wechatLayout = findViewById(R.id.ll_wechat)
        wechatTv = findViewById(R.id.tv_wechat)
        val appVersion = PublicTools.getAppVersion(this)
        // For an app version of 1.2.0 this shows 当前版本：V1.2.0.
        versionTv.text = "当前版本：V$appVersion"
        wechatLayout.setOnClickListener {
            // The copy runs before the launch, so the text is already on the clipboard even when
            // the launch fails and the not-installed toast appears.
            try {
                //获取剪贴板管理器：
                val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText(null, wechatTv.text.toString())
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
                HGToast.makeText(this, "公众号已复制到剪贴板，请在微信中搜索", Toast.LENGTH_LONG).show()
                // Targets the launcher activity of com.tencent.mm directly; FLAG_ACTIVITY_NEW_TASK
                // starts it in its own task rather than on top of this screen.
                val intent = Intent(Intent.ACTION_MAIN)
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                HGToast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<View>(R.id.tv_protocol).setOnClickListener {
            // Posts to the service endpoint with no parameters; the reply body is shown as the
            // user agreement.
            OkHttpUtilManager.getInstance().post("service", object : ResultCallback {
                override fun onSuccess(result: Any) {
                    val intent = Intent(this@AboutUsActivity, ServiceActivity::class.java)
                    intent.putExtra("title", "黑光用户协议")
                    // Expects the result to be a String; any other type makes this cast throw
                    // ClassCastException.
                    intent.putExtra("content", result as String)
                    startActivity(intent)
                }

                override fun onFail(msg: String) {
                    HGToast.makeText(this@AboutUsActivity, msg, Toast.LENGTH_SHORT).show()
                }
            })
        }

        findViewById<View>(R.id.tv_privacy).setOnClickListener {
            val map: MutableMap<String, Any> = HashMap()
            map["type"] = "service"
            // Uses the same endpoint as the agreement entry but adds type=service to the request;
            // the reply is shown as the privacy policy.
            OkHttpUtilManager.getInstance().post("service", map, object : ResultCallback {
                override fun onSuccess(result: Any) {
                    val intent = Intent(this@AboutUsActivity, ServiceActivity::class.java)
                    intent.putExtra("title", "隐私政策")
                    intent.putExtra("content", result as String)
                    startActivity(intent)
                }

                override fun onFail(msg: String) {
                    HGToast.makeText(this@AboutUsActivity, msg, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
