/*
 * Lets the user edit a certificate introduction and hands the edited text back to the fragment
 * that opened it. show() starts the activity for a result with the current text under the INTRO
 * key. setupView runs initViews first, because the lateinit views must exist before the incoming
 * text is put into the editor. Tapping save hides the keyboard and returns the text as RESULT_OK
 * under that same INTRO key.
 */
package com.cydanex.hgrcwandroid.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.cydanex.hgrcwandroid.extension.hideSoftKeyboard
import com.cydanex.hgrcwandroid.filter.EmojiFilter
import com.cydanex.hgrcwandroid.util.Utils
import com.jaeger.library.StatusBarUtil

class EduResumeCertificateIntroEditActivity : BaseActivity() {
    private lateinit var saveTv: TextView
    private lateinit var introEt: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edu_resume_certificate_intro_edit)
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("")
        canBack()
        setupView()
    }

    private fun setupView() {
        initViews()
        // The editor is filled only when the extra is non-empty. The cursor is then moved to the
        // end, so typing continues after the existing text.
        if (!this.intent.getStringExtra(INTRO).isNullOrEmpty()) {
            introEt.setText(Utils.filterBrToN(this.intent.getStringExtra(INTRO)))
            introEt.setSelection(introEt.text.length)
        }

        saveTv.setOnClickListener {
            hideSoftKeyboard()
            val intent = Intent()
            // The text goes back as typed and is not passed through Utils.filterBrToN. The caller
            // reads it with the same INTRO key it used for the input.
            intent.putExtra(INTRO, introEt.text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initViews() {
        saveTv = findViewById(R.id.tv_save)
        introEt = findViewById(R.id.et_intro)
        // Assigning the array replaces every filter on the field, so only EmojiFilter stays
        // active, including over any filters set in the layout.
        introEt.filters = arrayOf(EmojiFilter())
    }

    companion object {
        private const val INTRO = "intro"
        @JvmStatic
        fun show(fragment: Fragment, intro: String, requestCode: Int) {
            val intent = Intent(fragment.activity, EduResumeCertificateIntroEditActivity::class.java)
            intent.putExtra(INTRO, intro)
            // The result is delivered to this fragment's onActivityResult with the given
            // requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
