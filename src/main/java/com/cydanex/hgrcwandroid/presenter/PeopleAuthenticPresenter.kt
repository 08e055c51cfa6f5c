/*
 * Queries and submits real-name verification through the "people" endpoint with action real.
 * loadAuthenticState tells the view whether anything was submitted by the shape of the reply.
 * submit sends the name, id number and two image files in one uploadFile call and passes the
 * caller's fragment back unchanged to the success callback.
 */
package com.cydanex.hgrcwandroid.presenter

import androidx.fragment.app.Fragment
import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleAuthenticModel
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import java.io.File

class PeopleAuthenticPresenter(private val view: IPeopleAuthenticView) : BasePresenter() {

    /**
     * 查询提交过的实名认证信息
     */
    fun loadAuthenticState() {
        val params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "real"
        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // A list reply means no prior submission and a map reply is parsed as the stored
                // record; any other type reaches neither callback.
                if (result is List<*>) {
                    view.neverSubmit()
                } else if (result is Map<*, *>) {
                    val authentic = GsonUtil.fromJson(result, PeopleAuthenticModel::class.java)
                    view.hasSubmitInfo(authentic)
                }
            }

            override fun onFail(msg: String?) {
                view.interactionFailed(msg)
            }
        })
    }

    /**
     * 提交信息
     */
    fun submit(fragment: Fragment, name: String, code: String, frontFile: File, reverseFile: File) {
        val params = HashMap<String, String>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "real"
        params["name"] = name
        params["id_number"] = code

        val fileParams = HashMap<String, File>()
        // The front image goes under key file and the reverse image under file2.
        fileParams["file"] = frontFile
        fileParams["file2"] = reverseFile

        OkHttpUtilManager.getInstance().uploadFile("people", fileParams, params, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                // Only a String result is reported; any other success value, including null, is
                // ignored.
                if (result is String) {
                    view.subtmitSuccess(fragment, result)
                }
            }

            override fun onFail(msg: String?) {
                view.interactionFailed(msg)
            }
        })
    }

    interface IPeopleAuthenticView : IBaseView {

        fun neverSubmit()

        fun hasSubmitInfo(authentic: PeopleAuthenticModel)

        fun subtmitSuccess(fragment: Fragment, msg: String)
    }

}
