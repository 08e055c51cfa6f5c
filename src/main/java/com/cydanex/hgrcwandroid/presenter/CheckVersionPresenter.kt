/*
 * Asks the server for the latest app version and tells the view whether it is newer than the
 * installed one, along with a message, a download url and extra messages. checkVersion parses the
 * reply, reads the local version from the app and decides through compareVersion. The class is
 * open for subclassing.
 */
package com.cydanex.hgrcwandroid.presenter

import android.text.TextUtils
import com.cydanex.hgrcwandroid.application.MyApplication
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.AppVersion
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.MyLog
import com.cydanex.hgrcwandroid.util.PublicTools
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

open class CheckVersionPresenter(private val view: ICheckVersionView) : BasePresenter() {

    fun checkVersion() {
        OkHttpUtilManager.getInstance().post("handVers", object : ResultCallback {
            override fun onSuccess(result: Any) {
                val appVersion = GsonUtil.fromJson(result, AppVersion::class.java)
                val version = PublicTools.getAppVersion(MyApplication.getMyApp())
                view.hasNewVersion(compareVersion(version, appVersion.ver),
                        if (TextUtils.isEmpty(appVersion.datas.message)) "发现新版本" else appVersion.datas.message,
                        appVersion.datas.url, appVersion.messages)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * Compares dot-separated parts as integers over the shorter list and returns true only when
     * the server is higher at the first differing part; equal shared parts give false. For local
     * 1.2.3 and server 1.3, index 1 has 3 > 2, so the result is true. For local 1.10 and server
     * 1.9.0, 10 > 9 numerically, so the result is false. A part that is not a number makes toInt
     * throw.
     */
    private fun compareVersion(localVersion: String, serverVersion: String): Boolean {
        MyLog.Log("localVersion = $localVersion - serverVersion = $serverVersion")
        val server = serverVersion.split(".")
        val local = localVersion.split(".")
        if (local.size >= server.size) {
            for ((num, srv) in server.withIndex()) {
                if (srv.toInt() < local[num].toInt()) {
                    return false
                } else if (srv.toInt() > local[num].toInt()) {
                    return true
                }
            }
        } else {
            for ((num, lcl) in local.withIndex()) {
                if (lcl.toInt() < server[num].toInt()) {
                    return true
                } else if (lcl.toInt() > server[num].toInt()) {
                    return false
                }
            }
        }
        return false
    }

    interface ICheckVersionView : IBaseView{
        fun hasNewVersion(hasNewVersion: Boolean?, message: String, url: String, messages: AppVersion.Messages)
    }
}
