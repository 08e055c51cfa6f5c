/*
 * Lets the user pick at least three tags from a flow of toggle buttons and sends them on as one
 * comma-joined string. newInstance packs the candidates as JSON and the preselected tags as a
 * string list into the arguments. The lazy tags list and the selectedTags map read them back,
 * keyed by each tag's position, and the button listeners, the add-tag dialog and both save paths
 * all share them. ApplicationConst's userType picks the flow: -11 and -12 get a next button that
 * hands the tags to the host activity's next step, and other values get a save action that posts
 * them according to the type argument and finishes the activity.
 */
package com.cydanex.hgrcwandroid.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.extension.dip2px
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.MyLog
import com.cydanex.hgrcwandroid.util.PublicTools
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import com.cydanex.hgrcwandroid.view.FlowViewGroup
import com.cydanex.hgrcwandroid.view.OnMultiClickListener

/**
 * 用户标签
 */
class TagFragment : Fragment() {

    /**
     * Flow container that holds one toggle button per tag, then the add-tag button; it is cleared
     * and refilled whenever a custom tag is added.
     */
    private lateinit var tagFvp: FlowViewGroup
    /**
     * Enabled only while three or more tags are selected, recomputed after each toggle or added
     * tag; shown only for userType -11 or -12.
     */
    private lateinit var nextBtn: Button
    /**
     * Toolbar save action, assigned in initToolbar rather than initViews, so initToolbar must run
     * before setupViews touches it.
     */
    private lateinit var saveTv: TextView

    /**
     * Candidate tags decoded once from the JSON argument. A tag's position here is also its button
     * id and its key in selectedTags, and entries are only ever appended, never removed or
     * reordered.
     */
    private val tags: MutableList<String> by lazy {
        val list = ArrayList<String>()
        val tagsJson = arguments!!.getString(BUNDLE_TAG)
        list.addAll(GsonUtil.fromJson(tagsJson, object : TypeToken<List<String>>() {}.type))
        list
    }

    /**
     * Selected tags keyed by their index in tags. mutableMapOf keeps insertion order, which
     * becomes the order of the saved string. First access also forces the tags list, since it
     * calls indexOf on it.
     */
    private val selectedTags: MutableMap<Int, String> by lazy {
        val selected = mutableMapOf<Int, String>()
        // the tags chosen before start selected
        arguments!!.getStringArrayList(BUNDLE_SELECTED)?.forEach { tag ->
            if (tags.indexOf(tag) >= 0) selected[tags.indexOf(tag)] = tag
        }
        selected
    }


    companion object {
        /**
         * tagType:
         * 2003 编辑公司标签
         * 3003 编辑个人标签
         */
        private const val BUNDLE_TYPE = "type"

        /**
         * 所有待选标签
         */
        private const val BUNDLE_TAG = "tags"

        /**
         * 已选标签
         */
        private const val BUNDLE_SELECTED = "selected"

        /**
         * tagType is read back in saveTag to choose the endpoint and the result code.
         */
        @JvmStatic
        fun newInstance(tags: MutableList<String>, selectTags: MutableList<String>?, tagType: Int): TagFragment {
            return TagFragment().apply {
                arguments = Bundle().apply {
                    putInt(BUNDLE_TYPE, tagType)
                    // LinkedHashSet drops duplicates and keeps first-seen order. For tags [A, B]
                    // and selectTags [B, C], the candidates are [A, B, C]; selectTags start selected.
                    val allTags = LinkedHashSet<String>().apply {
                        addAll(tags)
                        selectTags?.let { addAll(it) }
                    }
                    // The candidates travel as one JSON string, decoded with a List<String>
                    // TypeToken in tags.
                    putString(BUNDLE_TAG, GsonUtil.toJson(allTags))
                    // Left out when selectTags is null, and then selectedTags starts empty.
                    selectTags?.let { putStringArrayList(BUNDLE_SELECTED, ArrayList(it)) }
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tag, container, false).apply {
            setupViews(this)
        }
    }

    private fun setupViews(view: View) {
        initToolbar(view)
        initViews(view)
        // userType -11 and -12 run the step-by-step flow with a next button; any other value edits
        // in place with the save action.
        ApplicationConst.getInstance().apply {
            if (userType == -11 || userType == -12) {
                saveTv.visibility = View.GONE
                nextBtn.visibility = View.VISIBLE
            } else {
                saveTv.visibility = View.VISIBLE
                nextBtn.visibility = View.GONE
            }

        }
        // Both actions first check for the three-tag minimum and only toast when it is not met.
        saveTv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                saveTag()
            }
        })
        nextBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                saveTagHasNext()
            }
        })
        // Runs after initViews, because filling the group needs tagFvp bound.
        fillTagGroup()
    }

    private fun initToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val tvTitle: TextView = view.findViewById(R.id.toolbar_title)
        // The title text is cleared and the action bar title is hidden, so the toolbar shows no
        // title.
        tvTitle.text = ""
        saveTv = view.findViewById(R.id.tv_save)
        // The host is cast to AppCompatActivity. Navigation goes back only for the two edit
        // activities and just logs for any other host.
        activity?.let { activity ->
            (activity as AppCompatActivity).apply {
                setSupportActionBar(toolbar)
                supportActionBar?.apply {
                    setDisplayShowTitleEnabled(false)
                }
            }
            toolbar.setNavigationOnClickListener {
                when (activity) {
                    is PeopleInfoEditActivity -> activity.onBackPressed()
                    is CompanyInfoEditActivity -> activity.onBackPressed()
                    else -> MyLog.e("标签返回点击", "无定向")
                }
            }

        }


    }

    private fun initViews(view: View) {
        tagFvp = view.findViewById(R.id.fvp_tag)
        nextBtn = view.findViewById(R.id.btn_next)
    }

    /**
     * Adds one button per tag in list order and the add button last, so the add button always ends
     * the flow. Without a context nothing is added.
     */
    private fun fillTagGroup() {
        context?.let { context ->
            for ((index, tag) in tags.withIndex()) {
                val tagBtn = createTag(context, index, tag)
                tagFvp.addView(tagBtn)
            }
            val addTagBtn = createAddTag(context)
            tagFvp.addView(addTagBtn)
        }
    }

    private fun createTag(context: Context, index: Int, tag: String): Button {
        return (LayoutInflater.from(context).inflate(R.layout.layout_tag_btn, null) as Button).apply {
            // The id is the tag's index, linking the button to its key in selectedTags; tags [A,
            // B, C] give ids 0, 1 and 2.
            id = index
            text = tag
            // Height 36dp with 5dp side and 11dp top and bottom margins, converted by dip2px;
            // createAddTag uses the same sizes.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.dip2px(36)).apply {
                setMargins(context.dip2px(5), context.dip2px(11),
                        context.dip2px(5), context.dip2px(11))
            }
            // A tag is drawn selected when its index is already a key, which covers preselected
            // tags and ones the dialog marked before a rebuild.
            if (selectedTags.containsKey(index)) {
                isSelected = true
            }

            // Each click flips the button and the map together, so they stay matched. Deselecting
            // and then reselecting a tag moves it to the end of the saved order.
            setOnClickListener {
                if (isSelected) {
                    isSelected = false
                    selectedTags.remove(index)
                } else {
                    isSelected = true
                    selectedTags[index] = tag
                }
                nextBtn.isEnabled = selectedTags.size >= 3
            }
        }
    }

    /**
     * The add button gets no id and no selection state; it only opens the dialog.
     */
    private fun createAddTag(context: Context): Button {
        return (LayoutInflater.from(context).inflate(R.layout.layout_tag_btn, null) as Button).apply {
            text = "添加自定义"
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.dip2px(36)).apply {
                setMargins(context.dip2px(5), context.dip2px(11),
                        context.dip2px(5), context.dip2px(11))
            }

            setOnClickListener {
                showAddTagDialog()
            }
        }
    }


    private fun saveTag() {
        activity?.let { activity ->
            if (selectedTags.size < 3) {
                HGToast.makeText(activity, "请至少选择三个标签", Toast.LENGTH_SHORT).show()
            } else {
                // Values are joined in map insertion order with a trailing comma that the next
                // step strips; the three-tag minimum means the buffer is never empty here.
                // Selecting B, then A, then C gives "B,A,C".
                val sb = StringBuffer()
                selectedTags.entries.forEach {
                    sb.append(it.value).append(",")
                }
                sb.deleteCharAt(sb.length - 1)
                // 2003 and 3003 are the types listed in the companion; any other type only logs
                // and sends nothing.
                val type = arguments!!.getInt(BUNDLE_TYPE)
                when (type) {
                    2003 -> {
                        // The tags go nested under a "company" map, alongside the session id and
                        // the profile edit action.
                        OkHttpUtilManager.getInstance().post("company", hashMapOf<String, Any>(
                                "SID" to ApplicationConst.getInstance().SESSIONID,
                                "action" to "profile",
                                "do" to "edit",
                                "company" to hashMapOf<String, Any>("tags" to sb.toString())), object : ResultCallback {
                            // The result is cast to String for the toast, then the activity
                            // finishes with result code 2004.
                            override fun onSuccess(result: Any) {
                                HGToast.makeText(activity, result as String, Toast.LENGTH_SHORT).show()
                                activity.apply {
                                    setResult(2004)
                                    finish()
                                }
                            }

                            override fun onFail(msg: String) {
                                HGToast.makeText(this@TagFragment.activity, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                    3003 -> {
                        OkHttpUtilManager.getInstance().post("people", hashMapOf<String, Any>(
                                "SID" to ApplicationConst.getInstance().SESSIONID,
                                "action" to "profile",
                                "do" to "edit",
                                "people" to hashMapOf<String, Any>("tags" to sb.toString())), object : ResultCallback {
                            // Same as the company path, but with result code 3004.
                            override fun onSuccess(result: Any) {
                                HGToast.makeText(activity, result as String, Toast.LENGTH_SHORT).show()
                                activity.apply {
                                    setResult(3004)
                                    finish()
                                }
                            }

                            override fun onFail(msg: String) {
                                HGToast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                    else -> {
                        MyLog.e("标签编辑", "无匹配项")
                    }
                }
            }
        }
    }


    private fun saveTagHasNext() {
        activity?.let { activity ->
            if (selectedTags.size < 3) {
                HGToast.makeText(activity, "请至少选择三个标签", Toast.LENGTH_SHORT).show()
            } else {
                // Builds the same comma-joined string as saveTag.
                val sb = StringBuffer()
                selectedTags.entries.forEach {
                    sb.append(it.value).append(",")
                }
                sb.deleteCharAt(sb.length - 1)
                // -11 stores the tags on the activity and moves on with no request; -12 saves them
                // first and moves on only after the request succeeds.
                when (ApplicationConst.getInstance().userType) {
                    -11 -> {
                        (activity as CompanyInfoEditActivity).apply {
                            companyInfo.tags = sb.toString()
                            companyInfoId.tags = sb.toString()
                            // Looked up by its "intro" tag, so it is added once and only shown
                            // again later. currentFragment is updated either way, so the next step
                            // hides the right fragment.
                            var companyIntroFragment = supportFragmentManager.findFragmentByTag("intro")
                            if (companyIntroFragment == null) {
                                companyIntroFragment = CompanyIntroFragment.newInstance("")
                                supportFragmentManager.beginTransaction()
                                        .hide(currentFragment).add(R.id.companyInfo_content, companyIntroFragment, "intro").commit()
                                currentFragment = companyIntroFragment
                            } else {
                                supportFragmentManager.beginTransaction()
                                        .hide(currentFragment).show(companyIntroFragment).commit()
                                currentFragment = companyIntroFragment
                            }
                        }
                    }
                    -12 -> {
                        // Unlike saveTag, this sends do "edit2" with type "3" and leaves the
                        // activity open.
                        OkHttpUtilManager.getInstance().post("people", hashMapOf<String, Any>(
                                "SID" to ApplicationConst.getInstance().SESSIONID,
                                "action" to "profile",
                                "do" to "edit2",
                                "type" to "3",
                                "people" to hashMapOf<String, Any>("tags" to sb.toString())), object : ResultCallback {
                            override fun onSuccess(result: Any) {
                                (activity as PeopleInfoEditActivity).apply {
                                    // Reuses the "edu" fragment when present; otherwise it creates
                                    // one with type "0" and adds it to layout_container, hiding
                                    // the current step.
                                    var educationFragment = supportFragmentManager.findFragmentByTag("edu")
                                    if (educationFragment == null) {
                                        val bundle = Bundle().apply {
                                            putString("type", "0")
                                        }
                                        educationFragment = EduResumeEditFragment.newInstance(bundle)
                                        supportFragmentManager.beginTransaction()
                                                .hide(currentFragment).add(R.id.layout_container, educationFragment, "edu").commit()
                                        currentFragment = educationFragment
                                    } else {
                                        supportFragmentManager.beginTransaction()
                                                .hide(currentFragment).show(educationFragment).commit()
                                        currentFragment = educationFragment
                                    }
                                }
                            }

                            // On failure only the message is shown, and the user stays on this
                            // step.
                            override fun onFail(msg: String) {
                                HGToast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                    else -> {}
                }
            }
        }

    }


    /**
     * 添加标签的dialog弹窗
     */
    private fun showAddTagDialog() {
        // The dialog cannot be closed by touching outside it, only with back or its own buttons.
        activity?.let { activity ->
            Dialog(activity, R.style.dialog_style).run {
                setContentView(R.layout.layout_addtag)
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                val editText = findViewById<EditText>(R.id.edit_tagText)
                findViewById<Button>(R.id.button_confirm).setOnClickListener {
                    // Input is checked in order: empty first, then a length of 2 to 5 characters
                    // together with PublicTools.isChineseChar. Only input that passes both checks
                    // is added.
                    val inputStr = editText.text.toString()
                    editText.clearFocus()
                    if (TextUtils.isEmpty(inputStr)) {
                        HGToast.makeText(activity, "请输入标签", Toast.LENGTH_SHORT).show()
                    } else if (inputStr.length < 2 || inputStr.length > 5 || !PublicTools.isChineseChar(inputStr)) {
                        HGToast.makeText(activity, "标签仅限2~5个中文", Toast.LENGTH_SHORT).show()
                    } else {
                        // A new tag is appended; a tag already listed keeps its index. It is marked
                        // selected before the rebuild so that createTag draws it as selected.
                        if (!tags.contains(inputStr)) tags.add(inputStr)
                        selectedTags[tags.indexOf(inputStr)] = inputStr
                        // Adding a tag through the dialog can reach the three-tag minimum without
                        // any button click.
                        nextBtn.isEnabled = selectedTags.size >= 3
                        // Rebuilding every button places a new tag before the add button; with
                        // tags [A, B, C], input D gets index 3 and id 3.
                        tagFvp.removeAllViews()
                        fillTagGroup()
                        dismiss()
                    }
                }

                findViewById<Button>(R.id.button_cancel).setOnClickListener {
                    // Cancel clears the field before closing.
                    editText.setText("")
                    dismiss()
                }
                show()
            }
        }
    }
}
