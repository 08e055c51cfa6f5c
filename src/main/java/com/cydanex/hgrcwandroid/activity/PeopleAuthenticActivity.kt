/*
 * Shows the real-name verification screen. On creation it asks the presenter for the current
 * state. Through the view callbacks it then places one of three fragments in layout_container: the
 * success fragment when checked is "1", the waiting-check fragment for any other submitted record,
 * or the entry form when nothing was submitted. The form fragment calls submit, and a successful
 * submit removes that fragment and reloads the state, so the same choice runs again. The progress
 * dialog is shown before each presenter request and hidden in the load and failure callbacks.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.PeopleAuthenticModel
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.cydanex.hgrcwandroid.fragment.PeopleAuthenticFragment
import com.cydanex.hgrcwandroid.fragment.PeopleAuthenticSuccessFragment
import com.cydanex.hgrcwandroid.fragment.PeopleAuthenticWaitCheckFragment
import com.cydanex.hgrcwandroid.presenter.PeopleAuthenticPresenter
import com.cydanex.hgrcwandroid.util.HGToast
import com.jaeger.library.StatusBarUtil
import java.io.File

class PeopleAuthenticActivity : BaseActivity(), PeopleAuthenticPresenter.IPeopleAuthenticView {

    /**
     * Assigned in onCreate before the first load, so every callback and every submit call runs
     * after it exists.
     */
    private lateinit var presenter: PeopleAuthenticPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_authentic)
        setTitle("实名认证")
        canBack()
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        presenter = PeopleAuthenticPresenter(this)
        showProgressDialog()
        // The dialog stays up until the presenter answers with hasSubmitInfo, neverSubmit or
        // interactionFailed, each of which hides it.
        presenter.loadAuthenticState()
    }

    override fun hasSubmitInfo(authentic: PeopleAuthenticModel) {
        hideProgressDialog()
        // Any value of checked other than "1", for example "0", leads to the waiting-check
        // fragment.
        if ("1" == authentic.checked) {
            // This uses add, not replace, so anything still in layout_container would stay
            // underneath. The removes in subtmitSuccess and reBack keep a single fragment there.
            supportFragmentManager.beginTransaction()
                    .add(R.id.layout_container, PeopleAuthenticSuccessFragment.newInstance(authentic))
                    .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                    .add(R.id.layout_container, PeopleAuthenticWaitCheckFragment.newInstance(authentic))
                    .commitAllowingStateLoss()
        }
    }

    override fun neverSubmit() {
        hideProgressDialog()
        // Like the adds in hasSubmitInfo, this commit tolerates state loss. A plain commit() would
        // throw if the load returns after the activity has saved its state.
        supportFragmentManager.beginTransaction()
                .add(R.id.layout_container, PeopleAuthenticFragment.newInstance())
                .commitAllowingStateLoss()
    }

    /**
     * The dialog shown by submit is not hidden here. It stays up through the reload below and is
     * hidden by that load's callback.
     */
    override fun subtmitSuccess(fragment: Fragment, msg: String) {
        // Removing the submitted form first leaves the container free for the fragment that the
        // reload adds.
        supportFragmentManager.beginTransaction()
                .remove(fragment).commitAllowingStateLoss()
        presenter.loadAuthenticState()
    }

    override fun interactionFailed(msg: String?) {
        hideProgressDialog()
        HGToast.makeText(this, msg, 0).show()
    }

    /**
     * Lets a shown fragment return to the form. The remove and the add run in one transaction, so
     * the fragment is swapped for a fresh PeopleAuthenticFragment in one step.
     */
    fun reBack(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .remove(fragment)
                .add(R.id.layout_container, PeopleAuthenticFragment.newInstance())
                .commit()
    }

    /**
     * The fragment is handed through to the presenter so it can come back in subtmitSuccess and be
     * removed there.
     */
    fun submit(
        fragment: Fragment,
        name: String,
        code: String,
        frontFile: File,
        reverseFile: File
    ) {
        showProgressDialog()
        presenter.submit(fragment, name, code, frontFile, reverseFile)
    }

    companion object {
        fun show(ctx: Context) {
            val intent = Intent(ctx, PeopleAuthenticActivity::class.java)
            ctx.startActivity(intent)
        }
    }

}
