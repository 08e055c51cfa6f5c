/*
 * Holds a PhotoEdit model parsed from a JSON string at construction and replaces it with the
 * server copy after each successful load. Load and delete route the same way: isPerson true posts
 * action art to "people", and false posts action album to "company". The do value, index or
 * delete, selects the operation. The view is told only after photoEdit has been replaced, so it
 * can read the new data inside loadPhotoDataSuccess.
 */
package com.cydanex.hgrcwandroid.presenter

import com.cydanex.hgrcwandroid.base.ApplicationConst
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.bean.PhotoEdit
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager
import com.cydanex.hgrcwandroid.util.net.ResultCallback

class PhotoEditPresenter(
    private val view: IPhotoEditView,
    photoEditStr: String
) : BasePresenter(){
    /**
     * Parsed in the constructor, so a malformed photoEditStr fails when the presenter is created.
     * Only this class can reassign it.
     */
    var photoEdit: PhotoEdit = GsonUtil.fromJson(photoEditStr, PhotoEdit::class.java)
        private set

    interface IPhotoEditView : IBaseView{
        fun loadPhotoDataSuccess()

        fun deleteSuccess()
    }

//    讯聘照片请求
    fun loadPhotoDatas(isPerson: Boolean) {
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
                // The whole model is swapped out, not merged, so entries missing from the reply
                // disappear locally.
                photoEdit = GsonUtil.fromJson(result, PhotoEdit::class.java)
                view.loadPhotoDataSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }

    /**
     * 删除相片
     */
    fun deletePhoto(isPerson: Boolean, photoId: String) {
        var params = HashMap<String, Any>()
        params["SID"] = ApplicationConst.getInstance().SESSIONID
        params["do"] = "delete"
        params["id"] = photoId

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
                view.deleteSuccess()
            }

            override fun onFail(msg: String) {
                view.interactionFailed(msg)
            }

        })
    }
}
