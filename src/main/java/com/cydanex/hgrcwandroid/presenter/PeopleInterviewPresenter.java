/*
 * Keeps a paged list of interview entries for the view and deletes the selected ones.
 * loadInterviewData posts for one page, clears the list when page 1 is asked for, and appends only
 * when the server echoes the requested page. Otherwise it tells the view there is no more data.
 * deleteInterview joins the ids of selected entries, posts them, and on success reloads page 1.
 * The view reads the same list through getInterviews, so both share this state.
 */
package com.cydanex.hgrcwandroid.presenter;

import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.PeopleInterview;
import com.cydanex.hgrcwandroid.bean.PeopleInterviewData;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeopleInterviewPresenter extends BasePresenter {
    /**
     * Shared with the view through getInterviews; it is filled only by loadInterviewData
     * callbacks.
     */
    List<PeopleInterviewData> interviews = new ArrayList<>();
    private IPeopleInterviewView view;
    public PeopleInterviewPresenter(IPeopleInterviewView view) {
        this.view = view;
    }
    public List<PeopleInterviewData> getInterviews() {
        return interviews;
    }
    /**
     * Collects every entry whose selected flag is set; the ids are sent as one comma-separated
     * string.
     */
    public void deleteInterview() {
        StringBuffer sb = new StringBuffer();
        for (PeopleInterviewData interview : interviews) {
            if (interview.getSelected()) {
                sb.append(interview.getId()).append(",");
            }
        }
        // For example, ids 4 and 9 build "4,9,", and dropping the last character leaves "4,9".
        // With nothing selected the buffer is empty, and the view gets a prompt instead of a
        // request.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
            HashMap<String,Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("action","notice");
            map.put("do","delete");
            map.put("id",sb.toString());
            OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Reloads from page 1, which clears the list, so deleted entries disappear and
                    // paging restarts.
                    loadInterviewData(1);
                }
                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                }
            });
        } else {
            view.interactionFailed("请选择要删除的内容");
        }
    }
    public void loadInterviewData(int page){
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action","notice3");
        map.put("do","indexNew");
        map.put("page",page+"");
        OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                PeopleInterview peopleInterview = GsonUtil.fromJson(response, PeopleInterview.class);
                // Page 1 means a fresh load, so old entries are dropped before the new ones are
                // appended.
                if(page == 1){
                    interviews.clear();
                }
                // The server's page number must equal the requested one. For example, asking for
                // page 4 when the reply says page 3 means the end was passed, so nothing is
                // appended.
                if(page == peopleInterview.getPage()){
                    interviews.addAll(peopleInterview.getData());
                    view.loadInterviewSuccess(peopleInterview.getPage(),peopleInterview.getPageCount());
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

    public interface IPeopleInterviewView extends IBaseView{
        /**
         * 获取面试邀请数据成功
         * @param currentPage
         * @param pageCount
         */
        void loadInterviewSuccess(int currentPage, int pageCount);

        /**
         * 没有更多数据
         */
        void nomoreInterviewData();
    }
}
