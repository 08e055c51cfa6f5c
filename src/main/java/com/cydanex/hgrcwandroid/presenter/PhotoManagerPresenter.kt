/*
 * Manages the photo album of either a person or a company, fixed once by isPerson. A person posts
 * to "people" with action art, and a company posts to "company" with action album. Upload and
 * delete both call loadPhotoDatas on success, so photoEdit is refreshed after every change. A
 * separate chain fetches resume data: loadPeopleIndex stores peopleIndex, updates the global
 * userType from its status, and then calls loadResumeInfo, which reads that stored index.
 * loadTopicData fetches the people topic list and passes it on with its initial flag.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PeopleIndex
import com.cydanex.hgrcwandroid.bean.PeopleView
import com.cydanex.hgrcwandroid.bean.PhotoEdit
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback
import java.io.File

class PhotoManagerPresenter(
    internal var view: IPhotoManagerView,
    private val isPerson: Boolean
) : BasePresenter(){
    /**
     * Set only by loadPeopleIndex. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var peopleIndex: PeopleIndex
        private set

    interface IPhotoManagerView: IBaseView{
        fun loadPhotoDataSuccess()

        fun uploadSuccess(text: String, authTime: Double)

        fun delSuccess()

        fun loadPeopleInfoSuccess(peopleView: PeopleView, id:String, hidden: String)

        fun upSuccess(list: ArrayList<*>, initial:Boolean?)
    }

    /**
     * Filled by loadPhotoDatas. delPhoto indexes into it, so a list must have loaded before any
     * delete.
     */
    lateinit var photoEdit: PhotoEdit

//    讯聘照片请求
    fun loadPhotoDatas() {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["do"] = "index"

        var type = ""
        if(isPerson){
            params["action"] = "art"
            type = "people"
        }else{
            params["action"] = "album"
            type = "company"
        }

        OkHttpUtilManager.getInstance().post(type, params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                photoEdit = GsonUtil.fromJson(result, PhotoEdit::class.java)
                view.loadPhotoDataSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    /**
     * 上传图片
     */
    fun uploadPhoto(file: File) {
        // fileType mirrors the action value: art for a person and album for a company.
        var params = HashMap<String, String>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["do"] = "create"
        var type = ""
        var fileType = ""
        if(isPerson){
            params["action"] = "art"
            type = "people"
            fileType = "art"
        }else{
            params["action"] = "album"
            fileType = "album"
            type = "company"
        }
        OkHttpUtilManager.getInstance().uploadFile(type, fileType, file, params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                // Gson maps JSON numbers in an untyped Map to Double, which is why authTime is
                // cast to Double. For a person, a missing text or authTime key makes its cast
                // throw. A company always gets an empty text and 0.0.
                var json = GsonUtil.fromJson(result, Map::class.java)
                var txt = ""
                var authTime = 0.0
                if(isPerson){
                   txt = json["text"] as String
                    authTime = json["authTime"] as Double
                    view.uploadSuccess(txt, authTime)
                }else{
                    view.uploadSuccess(txt, authTime)
                }
                // Reloads after notifying the view so that photoEdit picks up the new photo.
                loadPhotoDatas()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    /**
     * 删除照片
     */
    fun delPhoto(position: Int) {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["do"] = "delete"
        // position indexes the currently loaded photoEdit.data. An out-of-range position throws
        // before any request is sent.
        val id = photoEdit.data[position].id
        params["id"] = id

        var type = ""
        if(isPerson){
            params["action"] = "art"
            type = "people"
        }else{
            params["action"] = "album"
            type = "company"
        }

        OkHttpUtilManager.getInstance().post(type, params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                view.interactionFailed("删除成功")
                view.delSuccess()
                // Reloading drops the removed entry from photoEdit, which keeps later position
                // lookups in line with the server list.
                loadPhotoDatas()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    /**
     * 加载简历信息
     */
    fun loadResumeInfo() {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "profile"
        params["do"] = "index"

        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                var peopleView = GsonUtil.fromJson(result, PeopleView::class.java)
                // peopleIndex must already be set. loadPeopleIndex guarantees this by calling this
                // method only after assigning it.
                view.loadPeopleInfoSuccess(peopleView, peopleIndex.id, peopleIndex.hidden)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * 简历数据
     */
    fun loadPeopleIndex() {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "index"

        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                peopleIndex = GsonUtil.fromJson(result, PeopleIndex::class.java)
                // Overwrites the app-wide userType, which PhoneCertificatePresenter.sendAuthCode
                // reads to choose its endpoint.
                ApplicationConst.getInstance().userType = peopleIndex.status
                loadResumeInfo()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }


    /**
     * 刷新置顶
     */
    fun loadTopicData(initial: Boolean) {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["action"] = "topic"
        if(!initial){
            params["topic"] = "1"
        }

        OkHttpUtilManager.getInstance().post("people", params, object : ResultCallback {
            override fun onSuccess(result: Any) {
                val list: ArrayList<*> = result as ArrayList<*>

                view.upSuccess(list, initial)
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }
}
