/*
 * Edits the education introduction and saves it straight to the server instead of returning the
 * text. Save posts to the "people" endpoint with the session SID, action "profile", do "edit" and
 * a nested people map that holds the intro. On success it shows the server's message and finishes
 * with result code 3008. On failure it shows the message and stays open. The change-mode button
 * opens PeopleInfoEditActivity with request 3007. An OK result from there also finishes with 3008,
 * so the caller handles both paths through a single code.
 */
package com.cydanex.hgrcwandroid.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.cydanex.hgrcwandroid.extension.hideSoftKeyboard
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import com.jaeger.library.StatusBarUtil

import java.util.HashMap

class EduResumeIntroEditActivity : BaseActivity() {
    private lateinit var saveTv: TextView
    private lateinit var changeModeTv: TextView
    private lateinit var introEt: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edu_resume_intro_edit)
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("")
        canBack()
        setupView()
    }

    private fun setupView() {
        initViews()
        if (!this.intent.getStringExtra(INTRO).isNullOrEmpty()) {
            // The text is set exactly as received, with no conversion and no cursor move.
            introEt.setText(this.intent.getStringExtra(INTRO))
        }

        changeModeTv.setOnClickListener {
            val intent = Intent(this, PeopleInfoEditActivity::class.java)
            // The target activity gets two values named "type": "4" directly on the intent and "2"
            // inside the "bundle" extra.
            intent.putExtra("type", "4")
            val bundle = Bundle()
            bundle.putString("type", "2")
            intent.putExtra("bundle", bundle)
            startActivityForResult(intent, 3007)
        }

        saveTv.setOnClickListener {
            hideSoftKeyboard()
            // The values are typed Any so that the nested people map can sit beside the string
            // fields.
            val map: MutableMap<String, Any> = HashMap()
            val SESSIONID: String = ApplicationConst.getInstance().SESSIONID
            map["SID"] = SESSIONID
            map["action"] = "profile"

            map["do"] = "edit"
            val people: MutableMap<String, Any> = HashMap()
            // This screen always sends edu_is_hand as "0" together with intro_edu.
            people["edu_is_hand"] = "0"
            people["intro_edu"] = introEt.text.toString()
            map["people"] = people
            OkHttpUtilManager.getInstance().post("people", map, object : ResultCallback {
                override fun onSuccess(result: Any) {
                    // The success result is cast to String, so a result of any other type throws
                    // ClassCastException.
                    HGToast.makeText(this@EduResumeIntroEditActivity, result as String, Toast.LENGTH_SHORT).show()
                    // 3008 is a custom code, not RESULT_OK, and no data intent is attached, so the
                    // caller must check for 3008 and reload the data itself.
                    setResult(3008)
                    finish()
                }

                override fun onFail(msg: String) {
                    HGToast.makeText(this@EduResumeIntroEditActivity, msg, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    private fun initViews() {
        saveTv = findViewById(R.id.tv_save)
        changeModeTv = findViewById(R.id.tv_change_mode)
        introEt = findViewById(R.id.et_intro)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result, including a cancel from request 3007, goes to super and leaves this
        // editor open.
        if (3007 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(3008)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val INTRO = "intro"
        @JvmStatic
        fun show(activity: BaseActivity, intro: String, requestCode: Int) {
            val intent = Intent(activity, EduResumeIntroEditActivity::class.java)
            intent.putExtra(INTRO, intro)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
