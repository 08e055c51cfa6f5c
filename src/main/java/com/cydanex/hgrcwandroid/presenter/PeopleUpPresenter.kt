/*
 * Fetches the session's topic list from the "people" endpoint and returns it to the view along
 * with the caller's initial flag. Any failure is sent to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PeopleUpPresenter(
    private val view: IPeopleUpView
) : BasePresenter(){
    interface IPeopleUpView: IBaseView{
        fun loadSuccess(list: ArrayList<*>, initial:Boolean?)
    }


    /**
     * 刷新置顶
     */
    fun loadTopicData(initial: Boolean) {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "topic"
        // Only a non-initial call adds topic=1. A first load sends just the SID and the action.
        if(!initial){
            params["topic"] = "1"
        }

        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // This cast throws ClassCastException if the callback delivers anything other than
                // an ArrayList.
                val list: ArrayList<*> = result as ArrayList<*>

                view.loadSuccess(list, initial)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }
}
