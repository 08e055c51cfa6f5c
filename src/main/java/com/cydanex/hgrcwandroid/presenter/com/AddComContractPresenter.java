/*
 * Sends requests to add or edit one of the logged-in company's contacts and reports the outcome to
 * a view. Both methods build a new parameter map with the current session id and action
 * "contacter". They differ only in the "do" value and, for edit, the record id, then post to the
 * "company" endpoint. On success a toast is shown before the view's operateSuccess is called; on
 * failure the server message goes to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter.com;

import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：添加联系人presenter
 */
public class AddComContractPresenter extends BasePresenter{
    public AddComContractPresenter(IAddComContractView view) {
        this.view = view;
    }

    /**
     * Receives the results of both requests; it is set once in the constructor and used from every
     * callback.
     */
    IAddComContractView view;
    public interface IAddComContractView extends IBaseView {
        void operateSuccess();
    }

    /**
     * The session id is read when this is called, so the request carries whatever SESSIONID holds
     * at that moment.
     */
    public void addContract(String name,String phone){
        Map<String,Object> addParams = new HashMap<>();
        addParams.put("SID", ApplicationConst.getInstance().SESSIONID);
        addParams.put("action", "contacter");
        addParams.put("do", "add");
        addParams.put("contacter", name);
        addParams.put("handphone", phone);
        OkHttpUtilManager.getInstance().post("company", addParams, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The toast comes before operateSuccess, so the message is queued even if the view
                // closes itself in that callback.
                HGToast.showToast("添加成功");
                view.operateSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }

        });
    }

    /**
     * Same request as addContract but with "do" set to "edit"; the id picks which stored contact
     * gets the new name and phone.
     */
    public void editContract(String name,String phone,String id){
        Map<String,Object> editParams = new HashMap<>();
        editParams.put("SID", ApplicationConst.getInstance().SESSIONID);
        editParams.put("action", "contacter");
        editParams.put("do", "edit");
        editParams.put("contacter", name);
        editParams.put("handphone", phone);
        editParams.put("id", id);
        OkHttpUtilManager.getInstance().post("company", editParams, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                HGToast.showToast("更新成功");
                view.operateSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }

        });
    }
}
