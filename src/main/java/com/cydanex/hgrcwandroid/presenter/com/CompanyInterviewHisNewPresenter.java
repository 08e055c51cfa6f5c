/*
 * Pages through the company's interview invitation history and deletes single records. Loaded rows
 * are kept in one list that the view reads through getInterviewDatas. loadInterViewDatas requests
 * one page with do "logsNew". Page 1 clears the list, a page the server confirms is appended, and
 * a mismatched page number is treated as the end of the data. deleteInterview posts do "delete"
 * with the row's id, removes that same object from the list only after success, and then tells the
 * view.
 */
package com.cydanex.hgrcwandroid.presenter.com;

import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.CompanyInterviewData;
import com.cydanex.hgrcwandroid.bean.CompanyInterviewItem;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：企业端查看面试邀请记录
 */
public class CompanyInterviewHisNewPresenter extends BasePresenter {

    ICompanyInterviewHisView view;
    /**
     * This one list is shared by loading, deleting and the view, which gets this instance and not
     * a copy, so it sees every append and removal once notified.
     */
    List<CompanyInterviewItem> interviewDatas = new ArrayList<>();

    public CompanyInterviewHisNewPresenter(ICompanyInterviewHisView view) {
        this.view = view;
    }

    public interface ICompanyInterviewHisView extends IBaseView {
        void loadInterviewDataSuccess(int currPage, int totalPage);

        void nomoreInterviewData();

        void deleteInterviewSuccess();
    }

    /**
     * pageNum is final so the anonymous callback can read the page that was requested.
     */
    public void loadInterViewDatas(final int pageNum) {
        HashMap params = new HashMap();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "notice");
        params.put("do", "logsNew");
        params.put("page", pageNum + "");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                CompanyInterviewData result = GsonUtil.fromJson(data, CompanyInterviewData.class);
                // The list is cleared inside the success callback, so on a refresh the old rows
                // stay until page 1 arrives, and a failed refresh leaves them untouched.
                if (pageNum == 1) {
                    interviewDatas.clear();
                }
                // The server reports which page it returned. For example, if page 4 is requested
                // and the reply says any other page, nothing is appended and nomoreInterviewData
                // is called.
                if (pageNum == result.getPage()) {
                    interviewDatas.addAll(result.getData());
                    view.loadInterviewDataSuccess(result.getPage(), result.getPageCount());
                } else {
                    view.nomoreInterviewData();
                }
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }


    public void deleteInterview(final int position) {
        HashMap params = new HashMap();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "notice");
        params.put("do", "delete");
        // The item is taken before the request, so the callback removes that object even if rows
        // shift meanwhile. An out-of-range position throws here before anything is sent.
        final CompanyInterviewItem item = interviewDatas.get(position);
        params.put("id", item.getId() + "");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // remove(Object) drops the first element equal to the captured item, not whatever
                // row now sits at position.
                interviewDatas.remove(item);
                view.deleteInterviewSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }

    public List<CompanyInterviewItem> getInterviewDatas() {
        return interviewDatas;
    }

}
