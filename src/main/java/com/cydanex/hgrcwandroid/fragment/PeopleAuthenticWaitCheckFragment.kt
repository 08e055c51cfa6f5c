/*
 * Shows the state of a submitted identity check that has not passed. It uses the same
 * JSON-in-arguments model as the success screen for the name and ID number, and the model's
 * checked field chooses between a pending screen and a rejected screen. Only the rejected screen
 * enables its button, which hands control back to the host activity so the user can submit again.
 */
package com.cydanex.hgrcwandroid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.PeopleAuthenticActivity
import com.cydanex.hgrcwandroid.bean.PeopleAuthenticModel
import com.cydanex.hgrcwandroid.util.GsonUtil

class PeopleAuthenticWaitCheckFragment : Fragment() {

    private val authentic by lazy {
        return@lazy GsonUtil.fromJson(arguments!!.getString(CONTENT), PeopleAuthenticModel::class.java)
    }

    private lateinit var statusIv: ImageView
    private lateinit var descTv: TextView
    private lateinit var nameTv: TextView
    private lateinit var codeTv: TextView
    private lateinit var waitBtn: Button

    companion object {
        /**
         * This key differs from the one the success screen uses, so each screen reads only the
         * arguments its own newInstance wrote.
         */
        private const val CONTENT = "content"
        fun newInstance(authentic: PeopleAuthenticModel) = PeopleAuthenticWaitCheckFragment().also {
            it.arguments = Bundle().apply {
                putString(CONTENT, GsonUtil.toJson(authentic))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_people_authentic_wait, container, false)
        setupViews(contentView)
        return contentView
    }

    private fun setupViews(contentView: View) {
        initViews(contentView)
        nameTv.text = authentic.name
        codeTv.text = authentic.id_number
        // With the literal on the left the comparison is null-safe: "0" means the check is waiting
        // for manual review, and any other value, null included, goes to the rejected branch.
        if ("0" == authentic.checked) {
            statusIv.setImageResource(R.drawable.people_authentic_wait)
            descTv.text = "身份信息上传等待审核"
            waitBtn.text = "等待人工审核"
            // Disabled so the button does nothing while the review is pending.
            waitBtn.isEnabled = false
        } else {
            statusIv.setImageResource(R.drawable.people_authentic_back)
            descTv.text = "身份信息未通过审核"
            waitBtn.text = "重新提交"
            waitBtn.isEnabled = true
            waitBtn.setOnClickListener {
                // Skipped when the fragment is detached; otherwise the host must be
                // PeopleAuthenticActivity or the cast throws.
                activity?.let {
                    (it as PeopleAuthenticActivity).reBack(this)
                }
            }
        }
    }

    private fun initViews(contentView: View) {
        descTv = contentView.findViewById(R.id.tv_desc)
        nameTv = contentView.findViewById(R.id.tv_name)
        codeTv = contentView.findViewById(R.id.tv_code)
        waitBtn = contentView.findViewById(R.id.btn_wait)
        statusIv = contentView.findViewById(R.id.iv_status)
    }
}
