/*
 * Posts an interview invitation and loads the company's positions to choose from when inviting.
 * submitData adds the session id to a map built by the caller, sends it to "inviteNotice" and
 * passes the raw response to addSuccess. getPostionLists asks the "company" endpoint with action
 * "invite" and do "selectNew", parses the reply as position beans and hands them to
 * setPostionLists. A failure of either request sends the server message to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter.com;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.com.SelectComPostionBean;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：发布面试邀请
 */
public class AddCompeopleInvitePresenter extends BasePresenter {
    IAddCompeopleInviteView view;
    private boolean isCollected = false;
    private PeopleView peopleView;

    public AddCompeopleInvitePresenter(IAddCompeopleInviteView view) {
        this.view = view;
    }
    public interface IAddCompeopleInviteView extends IBaseView {
        void setPostionLists(List<SelectComPostionBean> list);
        void addSuccess(Object data);
    }

    /**
     * The caller's map is changed in place, because SID is added or overwritten. It must therefore
     * be mutable, and it keeps the session id if it is reused.
     */
    public void submitData(Map<String, Object> params) {
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("inviteNotice", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                view.addSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });

    }

    /**
     * 获取职位列表
     */
    public void getPostionLists(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "invite");
        params.put("do", "selectNew");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The anonymous TypeToken subclass keeps the generic type
                // ArrayList<SelectComPostionBean> at runtime, so Gson can build typed elements
                // instead of generic maps.
                Type resultType = new TypeToken<ArrayList<SelectComPostionBean>>() {
                }.getType();
                // Parsed items are copied into a fresh list, so the view always receives a
                // non-null list. A null or empty parse result gives an empty list, never null.
                List<SelectComPostionBean> list = new ArrayList<>();
                List<SelectComPostionBean> nList = GsonUtil.fromJson(data, resultType);
                if(null != nList && nList.size() > 0){
                    list.addAll(nList);
                }
                view.setPostionLists(list);
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }

        });
    }

    public PeopleView getPeopleView() {
        return peopleView;
    }
}
