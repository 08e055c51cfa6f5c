/*
 * Loads the company's contact list from the "company" endpoint with action "contacter", do "index"
 * and select "1". The reply is parsed into contact beans and passed to the view's setDatas; a
 * failure message goes to interactionFailed.
 */
package com.cydanex.hgrcwandroid.presenter.com;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.com.ComContractBean;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：企业联系方式Presenter
 */
public class CompanyContractPresenter extends BasePresenter {

    ICompanyContractView view;
    private boolean isCollected = false;

    public CompanyContractPresenter(ICompanyContractView view) {
        this.view = view;
    }

    public interface ICompanyContractView extends IBaseView {
        void setDatas(List<ComContractBean> list);
    }

    /**
     * Each call sends a new request and hands the view a newly parsed list; this class keeps no
     * copy of the data.
     */
    public void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "contacter");
        params.put("do", "index");
        params.put("select", "1");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The TypeToken subclass keeps the element type ComContractBean at runtime so Gson
                // can build typed beans from the response.
                Type resultType = new TypeToken<ArrayList<ComContractBean>>() {
                }.getType();
                // The parsed result is passed on as it is, with no empty-list substitution like
                // the one in the invitation presenter.
                List<ComContractBean> list = GsonUtil.fromJson(data, resultType);
                view.setDatas(list);
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }


}
