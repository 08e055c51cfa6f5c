/*
 * Edits one block of job-resume text in one of three modes picked by an int extra: 0, 1 or 2,
 * labelled in the KDoc below. Callers start it for a result through the companion `show`
 * overloads, which pack the current text and the mode into the intent. `onCreate` hands off to
 * `setupView`, which sets the title, the visible controls and the prefilled text for the mode.
 * Saving in modes 0 and 2 posts the text to the "people" endpoint with the session id and finishes
 * on success. Mode 1 hands the text back in the result intent without a network call.
 */
package com.cydanex.hgrcwandroid.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.cydanex.hgrcwandroid.extension.hideSoftKeyboard
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.filter.EmojiFilter
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.Utils
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import com.cydanex.hgrcwandroid.view.OnMultiClickListener
import com.jaeger.library.StatusBarUtil

import kotlin.jvm.JvmStatic

class JobResumeIntroEditActivity : BaseActivity() {

    companion object{

        /**
         * These keys are shared by the `show` launchers and by the reads in this activity.
         * `editTyp` reads the literal "editType", which must stay equal to `EDITTYPE`.
         */
        private val INTRO = "intro"
        private val EDITTYPE = "editType"

        /**
         * @param editType 类型 0:工作经历 1:工作描述 2:我的优势
         */
        @JvmStatic
        fun show(activity: BaseActivity, intro: String, editType: Int, requestCode: Int){
            val intent = Intent(activity, JobResumeIntroEditActivity::class.java)
            intent.putExtra(INTRO, intro)
            intent.putExtra(EDITTYPE, editType)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * @param editType 类型 0:工作经历 1:工作描述 2:我的优势
         */
        @JvmStatic
        fun show(fragment: Fragment, intro: String, editType: Int, requestCode: Int){
            val intent = Intent(fragment.context, JobResumeIntroEditActivity::class.java)
            intent.putExtra(INTRO, intro)
            intent.putExtra(EDITTYPE, editType)
            fragment.startActivityForResult(intent, requestCode)
        }

    }

    private lateinit var changeModeTv: TextView
    private lateinit var saveTv: TextView
    private lateinit var demoRel: RelativeLayout
    private lateinit var descTitleTv: TextView
    private lateinit var introEt: EditText
    private lateinit var refreshLayout: LinearLayout
    private lateinit var demoTv: TextView
    private lateinit var completeBtn: Button

    // 0:工作经历 1:工作描述 2:我的优势
    private val editTyp: Int by lazy { intent.getIntExtra("editType", 0) }
    /**
     * Holds which demo text (1..6) the last tap moved to. The next tap shows the following demo,
     * and index 6 wraps back to demo_1.
     */
    private var currentDemoIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_resume_intro_edit)
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("")
        canBack()
        setupView()
    }

    /**
     * `initViews` must run first, because every view field is `lateinit` and is used below.
     */
    private fun setupView() {
        initViews()
        when (editTyp) {
            1 -> {
                descTitleTv.text = "工作描述"
            }
            2 -> {
                descTitleTv.text = "我的优势"
                demoRel.visibility = View.GONE
                demoTv.visibility = View.GONE
            }
            else -> {
                descTitleTv.text = "工作经历"
            }
        }
        // Only mode 0 offers the switch to the other editing screen.
        if (editTyp == 0) {
            changeModeTv.show()
        } else {
            changeModeTv.remove()
        }
        // Mode 2 uses the complete button and mode 0/1 use the save text. Since only one is
        // visible, their identical click handlers never both apply.
        if (2 == editTyp) {
            completeBtn.show()
            introEt.hint = "可以写下你最擅长的事，展示你的特长之处，分享你在工作中取得的成绩"
            saveTv.remove()
        } else {
            completeBtn.remove()
            saveTv.show()
        }
        // A missing or empty extra leaves the field blank, so the hint shows instead. Otherwise
        // the text is run through `Utils.filterBrToN` before display.
        if (!intent.getStringExtra(INTRO).isNullOrEmpty()) {
            introEt.setText(Utils.filterBrToN(intent.getStringExtra(INTRO)))
        }

        // Request code 3009 is matched in `onActivityResult`. A RESULT_OK from that screen closes
        // this one with result 3010.
        changeModeTv.setOnClickListener {
            val intent = Intent(this, PeopleInfoEditActivity::class.java)
            intent.putExtra("type", "5")
            val bundel = Bundle()
            bundel.putString("type", "2")
            intent.putExtra("bundle", bundel)
            startActivityForResult(intent, 3009)
        }
        completeBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                hideSoftKeyboard()
                saveData()
            }
        })

        saveTv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                hideSoftKeyboard()
                saveData()
            }
        })

        // Example: with `currentDemoIndex` at 3, a tap shows demo_4 and the index becomes 4. At 6,
        // a tap shows demo_1 and the index resets to 1.
        refreshLayout.setOnClickListener {
            when (currentDemoIndex) {
                1 -> { demoTv.text = getString(R.string.job_resume_intro_demo_2) }
                2 -> { demoTv.text = getString(R.string.job_resume_intro_demo_3) }
                3 -> { demoTv.text = getString(R.string.job_resume_intro_demo_4) }
                4 -> { demoTv.text = getString(R.string.job_resume_intro_demo_5) }
                5 -> { demoTv.text = getString(R.string.job_resume_intro_demo_6) }
                6 -> { demoTv.text = getString(R.string.job_resume_intro_demo_1) }
            }
            if (currentDemoIndex == 6) {
                currentDemoIndex = 1
            } else {
                currentDemoIndex += 1
            }
        }
    }

    private fun initViews() {
        changeModeTv = findViewById(R.id.tv_change_mode)
        saveTv = findViewById(R.id.tv_save)
        demoRel = findViewById(R.id.demo_rel)
        descTitleTv = findViewById(R.id.tv_desc_title)
        introEt = findViewById(R.id.et_intro)
        // Assigning `filters` replaces any input filters declared on the view in the layout,
        // leaving `EmojiFilter` as the only one.
        introEt.filters = arrayOf<InputFilter>(EmojiFilter())
        refreshLayout = findViewById(R.id.layout_refresh)
        demoTv = findViewById(R.id.tv_demo)
        completeBtn = findViewById(R.id.btn_complete)
    }

    private fun saveData() {
        when (editTyp) {
            0, 2 -> {
                // Mode 2 rejects text shorter than 10 characters before anything is sent. Length
                // counts UTF-16 chars, so 9 characters shows the toast and returns.
                if (editTyp == 2) {
                    if (introEt.text.isNullOrEmpty()) {
                        HGToast.makeText(this, "我的优势不可小于10个字", Toast.LENGTH_SHORT).show()
                        return
                    } else if (introEt.text.length < 10) {
                        HGToast.makeText(this, "我的优势不可小于10个字", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // For mode 0 this is the only check: empty text shows a toast and no request is
                // made. Mode 2 cannot reach this with empty text.
                if (introEt.text.isNullOrEmpty()) {
                    HGToast.makeText(this, "请填写工作经历", Toast.LENGTH_SHORT).show()
                } else {
                    // The request carries the session id, action "profile" and a mode-specific
                    // "do" value. Mode 2 also sends type "5". The edited text goes in a nested
                    // "people" map.
                    val params: MutableMap<String, Any> = HashMap()
                    val SID = ApplicationConst.getInstance().SESSIONID
                    params["SID"] = SID
                    params["action"] = "profile"
                    when (editTyp) {
                        0 -> {
                            params["do"] = "edit"
                        }
                        2 -> {
                            params["do"] = "edit2"
                            params["type"] = "5"
                        }
                    }
                    val people: MutableMap<String, Any> = HashMap()
                    people["intro"] = introEt.text.toString()
                    // `intro_is_hand` is always sent as "0".
                    people["intro_is_hand"] = "0"
                    params["people"] = people
                    OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
                        override fun onFail(msg: String) {
                            HGToast.makeText(this@JobResumeIntroEditActivity, msg, Toast.LENGTH_SHORT).show()
                        }

                        // Mode 0 casts the result to String and toasts it. It then finishes with
                        // 3010, the same code the change-mode path returns, so the caller cannot
                        // tell the two apart.
                        override fun onSuccess(result: Any) {
                            if (editTyp == 0) {
                                HGToast.makeText(this@JobResumeIntroEditActivity, result as String, Toast.LENGTH_SHORT).show()
                                setResult(3010)
                                finish()
                            } else if (2 == editTyp) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    })
                }
            }
            // Mode 1 skips validation and any request. The text, even if empty, goes back under
            // the `INTRO` key for the caller to store.
            1 -> {
                val intent1 = Intent()
                intent1.putExtra(INTRO, introEt.text.toString())
                setResult(Activity.RESULT_OK, intent1)
                finish()
            }
        }
    }

    /**
     * Any other request code, or a cancelled 3009, falls through to the default handling and
     * leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (3009 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(3010)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
