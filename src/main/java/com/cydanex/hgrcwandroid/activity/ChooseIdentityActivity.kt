/*
 * Lets the user pick one of two identities: the people/seeker controls pass code 12 and the
 * company/recruiter controls pass code 11. Callers start it through show, or through showTourist,
 * which adds the "TOURIST" extra that onCreate stores in versionTag. In tourist mode the choice is
 * posted to "selectIdentity", saved in ApplicationConst and MainActivity opens at once. Otherwise
 * a progress dialog is shown and the presenter confirms the identity. It then calls back
 * identityConfirmSuccess or interactionFailed, and both hide the dialog.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.function.CommonFunction
import com.cydanex.hgrcwandroid.presenter.ChooseIdentityPresenter
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.MyLog
import com.cydanex.hgrcwandroid.util.PublicTools
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.jaeger.library.StatusBarUtil
import java.util.HashMap

class ChooseIdentityActivity : BaseActivity(), View.OnClickListener,
    ChooseIdentityPresenter.IChooseIdentityView {

    private lateinit var peopleBtn: Button
    private lateinit var companyBtn: Button
    private lateinit var linSeeker: LinearLayout
    private lateinit var linRecruiter: LinearLayout

    private lateinit var linLogin: LinearLayout
    private lateinit var loginOutLayout: LinearLayout

    /**
     * Created lazily, so the presenter is only built the first time a non-tourist choice calls
     * confirmIdentity.
     */
    private val mPresenter: ChooseIdentityPresenter by lazy {
        ChooseIdentityPresenter(this)
    }

    //判断游客模式标志常量
    private lateinit var versionTag: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_identity)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)

        //判断是否是游客模式
        intent.getStringExtra("TOURIST").let {
            // A null or empty extra becomes "", so versionTag is always set before initView and
            // chooseIdentity read it.
            versionTag = if (!TextUtils.isEmpty(it)){
                it!!
            }else{
                ""
            }
        }
        initView()
        addListener()
    }

    override fun initView() {
        peopleBtn = findViewById(R.id.btn_people)
        companyBtn = findViewById(R.id.btn_company)
        linSeeker = findViewById(R.id.lin_seeker)
        linRecruiter = findViewById(R.id.lin_recruiter)
        loginOutLayout = findViewById(R.id.layout_loginout)
        linLogin = findViewById(R.id.layout_login)

        // Only the exact value "TOURIST" hides the logout row and shows the login row; any other
        // value keeps the layout defaults.
        if (!TextUtils.isEmpty(versionTag)) {
            if ("TOURIST" == versionTag) {
                loginOutLayout.visibility = View.GONE
                linLogin.visibility = View.VISIBLE
            }
        }
        val tvSeeker = findViewById<TextView>(R.id.tv_seeker)
        // lineCount and width are only valid after layout. The listener removes itself after the
        // first pass, so optimizeText runs once per view instead of on every later layout,
        // including the one its own text-size change causes.
        tvSeeker.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    optimizeText(tvSeeker)
                    tvSeeker.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        val tvRecruiter = findViewById<TextView>(R.id.tv_recruiter)
        tvRecruiter.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    optimizeText(tvRecruiter)
                    tvRecruiter.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }

    /**
     * Shrinks a label only when it wraps and its characters times the pixel size exceed the pixel
     * width. The new size is the width in dp divided by the character count. If the current size
     * is over 20 dp, the excess is also subtracted. Example: width 300 dp, 10 characters, size 24
     * dp gives 300/10 - (24 - 20) = 26. Integer division truncates the result.
     */
    private fun optimizeText(tv: TextView) {
        if (tv.lineCount > 1) {
            val width: Int = PublicTools.px2dip(this@ChooseIdentityActivity, tv.width)
            val tvStrLen: Int = tv.text.length
            val tvSize: Float = tv.textSize
            MyLog.Log(
                ("px2dip = " + width + " - tvStrLen = " + tvStrLen + " - tvSize = "
                        + tv.getTextSize())
            )
            if (tvStrLen * tvSize > tv.width) {
                val textSize: Int =
                    PublicTools.px2dip(this@ChooseIdentityActivity, tvSize)
                if (textSize > 20) {
                    // The Float setter of TextView.textSize takes the value in sp, while the
                    // numbers here were computed from dp.
                    tv.textSize = (width / tvStrLen - (textSize - 20)).toFloat()
                } else {
                    tv.textSize = (width / tvStrLen).toFloat()
                }
            }
        }
    }

    override fun addListener() {
        peopleBtn.setOnClickListener(this)
        companyBtn.setOnClickListener(this)
        loginOutLayout.setOnClickListener(this)
        linLogin.setOnClickListener(this)
        linSeeker.setOnClickListener(this)
        linRecruiter.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 11 and 12 are the only codes passed to chooseIdentity, and the tourist branch below
            // maps them to the server's "1" and "2".
            R.id.btn_company, R.id.lin_recruiter -> {
                chooseIdentity(11)
            }

            R.id.btn_people, R.id.lin_seeker -> {
                chooseIdentity(12)
            }

            R.id.layout_login -> {
                LoginActivity.show(this)
            }

            // Clears the session, opens login and finishes, so Back does not return to this
            // screen.
            R.id.layout_loginout -> {
                CommonFunction.logout(this)
                LoginActivity.show(this)
                finish()
            }
        }
    }

    //选择身份
    private fun chooseIdentity(userType: Int) {
        //游客模式向后台发送用户选择的了哪一种（求职还是招聘）
        if (!TextUtils.isEmpty(versionTag)) {
            // The tourist path maps code 12 to "2" and any other code to "1". It does not wait for
            // the post's result and shows no progress dialog. The return skips the presenter.
            if ("TOURIST" == versionTag) {
                val map = HashMap<String, Any>()
                if (userType == 12) {
                    map["type"] = "2"
                } else {
                    map["type"] = "1"
                }
                OkHttpUtilManager.getInstance().post("selectIdentity", map)
                ApplicationConst.getInstance().userType = userType
                startActivity(
                    Intent(
                        this@ChooseIdentityActivity,
                        MainActivity::class.java
                    )
                )
                finish()
                return
            }
        }
        // The dialog must be shown before the presenter call, because both presenter callbacks
        // hide it.
        showProgressDialog()
        mPresenter.confirmIdentity(userType)
    }

    override fun identityConfirmSuccess() {
        hideProgressDialog()

        // userNone is checked first, so if both flags are "1" the people edit screen opens and the
        // company flag is ignored. Every branch finishes this activity.
        if (ApplicationConst.getInstance().userNone == "1") {
            val intent = Intent(this, PeopleInfoEditActivity::class.java)
            intent.putExtra("type", "7000")
            startActivity(intent)
        } else if (ApplicationConst.getInstance().companyNone == "1") {
            val intent2 = Intent(this, CompanyInfoEditActivity::class.java)
            intent2.putExtra("type", "8000")
            startActivity(intent2)
        } else {
            MainActivity.show(this)
        }
        finish()
    }

    override fun interactionFailed(msg: String?) {
        hideProgressDialog()
        // msg is nullable and is passed to HGToast as it is.
        val toast = HGToast.makeText(this@ChooseIdentityActivity, msg, Toast.LENGTH_SHORT)
        toast.show()
    }

    companion object {
        @JvmStatic
        fun show(context: Context) {
            val intent = Intent(context, ChooseIdentityActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun showTourist(context: Context) {
            val intent = Intent(context, ChooseIdentityActivity::class.java)
            // The extra's value equals the string that onCreate and chooseIdentity compare
            // versionTag against.
            intent.putExtra("TOURIST", "TOURIST")
            context.startActivity(intent)
        }
    }
}
