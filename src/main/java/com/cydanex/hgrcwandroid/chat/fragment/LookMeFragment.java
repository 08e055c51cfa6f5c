/*
 * Fragment that fetches the "who viewed me" list once its view exists, and again whenever
 * refreshData is called. The role flag in ApplicationConst picks the endpoint, the parse type, the
 * adapter and which of the two lists gets filled. The click handler reads from that same list, so
 * positions line up only with the most recent load for the current role. Results that arrive after
 * the view or activity is gone are dropped.
 */
package com.cydanex.hgrcwandroid.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.adapter.MessageWatchMeAdapter;
import com.cydanex.hgrcwandroid.adapter.MessageWatchMeCompanyAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.ItemWatchMe;
import com.cydanex.hgrcwandroid.bean.ItemWatchMeCompany;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Who viewed me": companies that looked at a job seeker's resume (people/views), or job seekers
 * who looked at a company (company/seemeNew). A row opens the viewer's page.
 */
public class LookMeFragment extends Fragment {

    private ListView lookMeLv;
    private TextView emptyTv;
    /**
     * Only the list for the current role is filled. Each starts empty, so a click before any load
     * finds no rows to index.
     */
    private List<ItemWatchMe> peopleDatas = new ArrayList<>();
    private List<ItemWatchMeCompany> companyDatas = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_look_me, container, false);
        lookMeLv = view.findViewById(R.id.lv_look_me);
        emptyTv = view.findViewById(R.id.tv_empty);
        // The role is read again at click time to pick which list to index and which page to open.
        lookMeLv.setOnItemClickListener((parent, v, position, id) -> {
            if (ApplicationConst.getInstance().isPerson()) {
                CompanyDetailActivity.show(getActivity(), peopleDatas.get(position).getId());
            } else {
                PeopleResumeActivity.show(getActivity(), companyDatas.get(position).getId());
            }
        });
        refreshData();
        return view;
    }

    /**
     * Reloads the list from the server.
     */
    public void refreshData() {
        // lookMeLv is set in onCreateView, so a call before the view exists is ignored instead of
        // sending a request.
        if (lookMeLv == null) {
            return;
        }
        boolean person = ApplicationConst.getInstance().isPerson();
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        // A person posts action "views" to "people"; otherwise the fragment posts "seemeNew" to
        // "company".
        params.put("action", person ? "views" : "seemeNew");
        OkHttpUtilManager.getInstance().post(person ? "people" : "company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply can arrive after the fragment has detached or lost its view; it is
                // ignored then, so no adapter is built without a context.
                if (getActivity() == null || lookMeLv == null) {
                    return;
                }
                int count;
                if (person) {
                    List<ItemWatchMe> list = GsonUtil.fromJson(result, new TypeToken<List<ItemWatchMe>>() {
                    }.getType());
                    // A null parse result becomes an empty list, so the adapter and the size count
                    // stay safe. A new adapter is set on every load.
                    peopleDatas = list == null ? new ArrayList<>() : list;
                    lookMeLv.setAdapter(new MessageWatchMeAdapter(getActivity(), peopleDatas));
                    count = peopleDatas.size();
                } else {
                    List<ItemWatchMeCompany> list = GsonUtil.fromJson(result, new TypeToken<List<ItemWatchMeCompany>>() {
                    }.getType());
                    companyDatas = list == null ? new ArrayList<>() : list;
                    lookMeLv.setAdapter(new MessageWatchMeCompanyAdapter(getActivity(), companyDatas));
                    count = companyDatas.size();
                }
                // With an empty result the empty text shows; for example, 0 rows makes it VISIBLE
                // and 3 rows makes it GONE.
                emptyTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String errorMessage) {
                // On failure the empty text shows, but the previous adapter and list stay in
                // place.
                if (emptyTv != null) {
                    emptyTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Views carry no unread mark the app can clear, so "read all" only brings the list up to date.
     */
    public void readAll() {
        // Same as refreshData, including being ignored before the view exists.
        refreshData();
    }
}
