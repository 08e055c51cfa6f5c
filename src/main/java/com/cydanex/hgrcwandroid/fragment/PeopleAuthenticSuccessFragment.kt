/*
 * Shows the name and ID number of a passed identity check, taken from a model that newInstance
 * stores as JSON in the arguments and that the fragment parses back once, on first use, while it
 * builds its view.
 */
package com.cydanex.hgrcwandroid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.PeopleAuthenticModel
import com.cydanex.hgrcwandroid.util.GsonUtil

/**
 * Build this fragment in code with newInstance, so the arguments always carry the JSON model; the
 * constructor stays public so the system can recreate the fragment.
 */
class PeopleAuthenticSuccessFragment : Fragment() {

    /**
     * Parsed lazily on the first read and then kept; the !! throws if the fragment was created
     * without arguments, so the plain constructor alone leads to a crash here.
     */
    private val authentic by lazy {
        return@lazy GsonUtil.fromJson(arguments!!.getString(CONTENT), PeopleAuthenticModel::class.java)
    }

    private lateinit var nameTv: TextView
    private lateinit var codeTv: TextView

    companion object {
        private const val CONTENT = "authentic"
        fun newInstance(authentic: PeopleAuthenticModel) = PeopleAuthenticSuccessFragment().also {
            it.arguments = Bundle().apply {
                putString(CONTENT, GsonUtil.toJson(authentic))
            }

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_people_authentic_success, container, false)
        setupViews(contentView)
        return contentView
    }

    /**
     * initViews must run first, because reading the lateinit text views before they are assigned
     * throws.
     */
    private fun setupViews(contentView: View) {
        initViews(contentView)
        nameTv.text = authentic.name
        codeTv.text = authentic.id_number
    }

    private fun initViews(contentView: View) {
        nameTv = contentView.findViewById(R.id.tv_name)
        codeTv = contentView.findViewById(R.id.tv_code)
    }
}
