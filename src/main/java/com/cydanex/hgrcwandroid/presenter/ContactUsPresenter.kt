/*
 * Fetches customer-service info from "onlineKf" with the session SID, and contact details from
 * "contacts" with no parameters. Each method passes its parsed model to the view on success and
 * forwards failure messages to interactionFailed. Only the service load guards parsing: a parse
 * exception shows an error and sends the raw reply to the UMCrash custom log, tagged with this
 * class name.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.ContactsModel
import com.cydanex.hgrcwandroid.bean.OnlineServiceModel
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import com.umeng.umcrash.UMCrash

class ContactUsPresenter(private val view: IContactUsView) : BasePresenter() {



    interface IContactUsView : IBaseView {
        fun loadServiceSuccess(onlineService : OnlineServiceModel)
        fun loadContactsSuccess(contacts: ContactsModel)
    }

    //加载客服信息
    fun loadServiceData(){
        val map = HashMap<String, Any>()
        val sid = ApplicationConst.getInstance().SESSIONID
        map.put("SID", sid)

        OkHttpUtilManager.getInstance().post("onlineKf", map, object : ResultCallback {
            override fun onSuccess(result: Any?) {
                // A reply that does not parse into OnlineServiceModel lands in the catch block,
                // not in the network failure path.
                try {
                    val service = GsonUtil.fromJson(result,OnlineServiceModel::class.java)
                    view.loadServiceSuccess(service)

                }catch (e:Exception){
                    view.interactionFailed("数据解析失败")
                    UMCrash.generateCustomLog(GsonUtil.toJson(result),"ContactUsPresenter")

                }




            }

            override fun onFail(msg: String?) {
                view.interactionFailed(msg)
            }
        })


    }
    //加载联系方式数据
    fun loadContactsData(){


        // Unlike the service load, no SID map is sent and a parse exception is not caught here.
        OkHttpUtilManager.getInstance().post("contacts",object : ResultCallback {
            override fun onSuccess(result: Any) {
                // The parsed model goes to the view as it is, without checks on its fields.
                val contacts = GsonUtil.fromJson(result,ContactsModel::class.java)
                view.loadContactsSuccess(contacts)

            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }
        })
    }


}
