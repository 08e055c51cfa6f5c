/*
 * Pages through the company's current interview invitations, requested with do "indexNew", and
 * deletes single ones. Loaded rows are held in one list that both operations change and the view
 * reads via getInterviewDatas. When page 1 loads, the list is emptied first. Rows are appended
 * only when the returned page number equals the requested one; otherwise the view is told there is
 * no more data. A failure of either request goes to interactionFailed without touching the list.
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
 * 说明：企业端查看面试邀请
 */
public class CompanyInterviewNewPresenter extends BasePresenter {

    ICompanyInterviewView view;
    /**
     * Accumulates every page loaded since the last page-1 refresh; the getter hands out this same
     * instance, so the view's adapter and this presenter share it.
     */
    List<CompanyInterviewItem> interviewDatas = new ArrayList<>();

    public CompanyInterviewNewPresenter(ICompanyInterviewView view) {
        this.view = view;
    }

    public interface ICompanyInterviewView extends IBaseView {
        void loadInterviewDataSuccess(int currPage, int totalPage);
        void nomoreInterviewData();
        void deleteInterviewSuccess();
    }

    /**
     * Pass 1 to refresh and the next page number to append. pageNum is final so the callback
     * compares against the page it asked for.
     */
    public void loadInterViewDatas(final int pageNum) {

        HashMap params = new HashMap();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "notice");
        params.put("do", "indexNew");
        params.put("page", pageNum+"");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                CompanyInterviewData result = GsonUtil.fromJson(data,CompanyInterviewData.class);
                // The list is cleared only once page 1 has actually arrived, so a failed refresh
                // keeps the rows already shown.
                if(pageNum==1){
                    interviewDatas.clear();
                }
                // For example, requesting page 2 with a reply of page 2 and pageCount 5 appends
                // that page's rows and calls loadInterviewDataSuccess(2, 5). A reply with a
                // different page number appends nothing and reports no more data.
                if(pageNum==result.getPage()){
                    interviewDatas.addAll(result.getData());
                    view.loadInterviewDataSuccess(result.getPage(),result.getPageCount());
                }else{
                    view.nomoreInterviewData();
                }
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }


    /**
     * position must index the intended row when this is called. The row is taken before the
     * request, and that same entry is removed locally only on success.
     */
    public void deleteInterview(final int position) {
        HashMap params = new HashMap();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "notice");
        params.put("do", "delete");
        final CompanyInterviewItem item = interviewDatas.get(position);
        params.put("id", item.getId()+"");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Removing by object keeps the list in step with the server even if other rows
                // were added or removed while the request was in flight.
                interviewDatas.remove(item);
                view.deleteInterviewSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }

    /**
     * Returns the live list, not a copy; changes made through it affect the rows that
     * deleteInterview indexes into.
     */
    public List<CompanyInterviewItem> getInterviewDatas() {
        return interviewDatas;
    }

}
