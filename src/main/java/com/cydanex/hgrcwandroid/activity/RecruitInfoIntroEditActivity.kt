/*
 * Lets the user edit a job description and return it to the caller. show() starts the screen for a
 * result, passing the current text under "intro". The field is pre-filled and only accepts input
 * that passes EmojiFilter. Saving non-empty text sends it back under the same key with RESULT_OK.
 */
package com.cydanex.hgrcwandroid.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.cydanex.hgrcwandroid.extension.hideSoftKeyboard
import com.cydanex.hgrcwandroid.filter.EmojiFilter
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.MyLog
import com.cydanex.hgrcwandroid.util.Utils
import com.jaeger.library.StatusBarUtil
import kotlin.jvm.JvmStatic

class RecruitInfoIntroEditActivity : BaseActivity() {
    private lateinit var saveTv: TextView
    private lateinit var introEt: EditText

    companion object {
        /**
         * The same key is used for the input extra and for the result extra, so the caller reads
         * the result with "intro".
         */
        private const val INTRO = "intro"

        @JvmStatic
        fun show(activity: BaseActivity, intro: String, requestCode: Int) {
            val intent = Intent(activity, RecruitInfoIntroEditActivity::class.java)
            intent.putExtra(INTRO, intro)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recruit_info_intro_edit)


        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)

        setTitle("")
        canBack()
        setupView()
    }

    private fun setupView() {
        initViews()
        // Assigning a new array replaces any filters set in the layout, so EmojiFilter is the only
        // one.
        introEt.filters = arrayOf<InputFilter>(EmojiFilter())
        if (!intent.getStringExtra(INTRO).isNullOrEmpty()) {
            // The incoming text goes through Utils.filterBrToN before display. The saved text is
            // returned as typed, with no reverse conversion.
            introEt.setText(Utils.filterBrToN(intent.getStringExtra(INTRO)))
            // Puts the cursor after the last character.
            introEt.setSelection(introEt.text.toString().length)
            MyLog.Log(GsonUtil.toJson(introEt.text.toString()))
        }
        saveTv.setOnClickListener {
            // An empty field shows a toast and keeps the screen open. Text made only of spaces
            // passes this check.
            if (introEt.text.isNullOrEmpty()) {
                HGToast.showToast("请输入职位描述")
            } else {
                hideSoftKeyboard()
                val intent = Intent()
                intent.putExtra(INTRO, introEt.text.toString())
                // In this class, RESULT_OK with data is set only on this path.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun initViews() {
        saveTv = findViewById(R.id.tv_save)
        introEt = findViewById(R.id.et_intro)
    }
}
