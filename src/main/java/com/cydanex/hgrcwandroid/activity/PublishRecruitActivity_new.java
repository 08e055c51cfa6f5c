/*
 * Shows the employer's recruit postings in a ViewPager of four list pages (online, offline, under
 * review, rejected), tied to a TabLayout whose custom tabs show a name and a count. The activity
 * is handed to each page fragment and serves the loading, tab-count and new-posting callbacks.
 * Selecting a page, or receiving a type-8 message event, reloads that page's list. Creating a
 * posting asks the "company" endpoint for a new posting form, then opens the recruit info screen
 * with the response.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PublishZhaopinAdapter;
import com.cydanex.hgrcwandroid.adapter.RecruitManagementPagerAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.Numbs;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.fragment.RecruitManagementOffline;
import com.cydanex.hgrcwandroid.fragment.RecruitManagementOnline;
import com.cydanex.hgrcwandroid.fragment.RecruitManagementOther;
import com.cydanex.hgrcwandroid.interfaceHG.RecruitManagementInterface;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PublishRecruitActivity_new extends BaseActivity implements PublishZhaopinAdapter.LoadingCallback, RecruitManagementInterface {
    private TextView addTv;
    TabLayout tabLayout;
    ViewPager mRecruitVp;
    private PublishZhaopinAdapter adapter;
    private ArrayList<CompanyZPItem> zpListDatas;
    private RecruitManagementPagerAdapter pagerAdapter;

    /**
     * Starts the screen with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, PublishRecruitActivity_new.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishzhaopin_new);
        setTitle("招聘管理");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // initView must run before addListener, because addListener uses addTv, which is only
        // found in initView.
        initView();
        addListener();
    }

    @Override
    protected void initView() {
        addTv = findViewById(R.id.tv_add);
        tabLayout = findViewById(R.id.tabs);
        mRecruitVp = findViewById(R.id.vp_recruit_management);
        // Needs tabLayout and mRecruitVp to be found first, since it wires them together.
        setUpViewPager();
    }

    @Override
    protected void addListener() {
        addTv.setOnClickListener(v -> addRecruitPublish());
    }

    @Override
    protected void setListAdapter() {
        adapter = new PublishZhaopinAdapter(this, zpListDatas);
        // Registers this activity so the adapter's loading calls reach showLoading and
        // hideLoading.
        adapter.addLoadingCallback(this);
    }

    private void setUpViewPager() {
        // Page order is a contract shared by the titles below, the count array in reSetTitleNums
        // and the key switch in onMessageEvent: topic 0, hidden 1, auth 2, back 3. The last two
        // pages are both RecruitManagementOther and differ only by their key string.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RecruitManagementOnline(this, "topic"));
        fragments.add(new RecruitManagementOffline(this, "hidden"));
        fragments.add(new RecruitManagementOther(this, "auth"));
        fragments.add(new RecruitManagementOther(this, "back"));
        List<String> titles = new ArrayList<>();
        titles.add("在线中");
        titles.add("已下线");
        titles.add("审核中");
        titles.add("未过审");
        pagerAdapter = new RecruitManagementPagerAdapter(this, fragments, titles);
        mRecruitVp.setAdapter(pagerAdapter);
        // Builds one tab per pager page from the adapter titles, so the loop below runs over the
        // four tabs.
        tabLayout.setupWithViewPager(mRecruitVp);
        // Tab 0 is styled as selected by hand because it starts as the current tab. The first tab
        // is left-aligned. The last is right-aligned with 15 pixels of right padding, since
        // setPadding takes pixels.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = pagerAdapter.getTabView(i);
            if (i == 0) {
                LinearLayout linearLayout = view.findViewById(R.id.lin_tab);
                linearLayout.setGravity(Gravity.LEFT);
                TextView tvname = view.findViewById(R.id.tv_name);
                setTabTitleSelect(tvname);
                TextView textView = view.findViewById(R.id.tv_num);
                setTabTitleSelect(textView);
            } else if (i == 3) {
                LinearLayout linearLayout = view.findViewById(R.id.lin_tab);
                linearLayout.setGravity(Gravity.RIGHT);
                linearLayout.setPadding(0, 0, 15, 0);
            }
            // reSetTitleNums and MyTabSelectedListener later find tv_name and tv_num inside this
            // custom view, so every tab must get one.
            tabLayout.getTabAt(i).setCustomView(view);
        }
        tabLayout.addOnTabSelectedListener(new MyTabSelectedListener());
        mRecruitVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The casts rely on the fragment order built above. Any position other than 0 and
                // 1, that is 2 or 3, is a RecruitManagementOther.
                if (position == 0) {
                    ((RecruitManagementOnline) pagerAdapter.getItem(0)).loadData(false);
                } else if (position == 1) {
                    ((RecruitManagementOffline) pagerAdapter.getItem(1)).loadData(false);
                } else {
                    ((RecruitManagementOther) pagerAdapter.getItem(position)).loadData(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        //默认选中第一个
        mRecruitVp.setCurrentItem(0);
        tabLayout.getTabAt(0).select();
        //默认为第一个请求数据
        // Posted so the pager has made the first page's views before the answer fills them.
        mRecruitVp.post(() -> ((RecruitManagementOnline) pagerAdapter.getItem(0)).loadData(false));
    }

    //设置文字选中时的颜色和加粗
    private void setTabTitleSelect(TextView tvname) {
        // Selected look: the highlight colour plus fake bold on the text paint.
        tvname.setTextColor(ContextCompat.getColor(this, R.color.zerofiveczeroab));
        tvname.getPaint().setFakeBoldText(true);
    }

    //设置文字未被选择时的颜色和加粗
    private void setTabTitleUnSelect(TextView tvname) {
        // Unselected look: the plain tab colour with fake bold turned off.
        tvname.setTextColor(ContextCompat.getColor(this, R.color.tab_noselected));
        tvname.getPaint().setFakeBoldText(false);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showLoadingForFragment() {
        showProgressDialog();
    }

    @Override
    public void hideLoadingForFragment() {
        hideProgressDialog();
    }

    @Override
    public void reSetTitleNums(Numbs numbs) {
        try {
            // The counts are put in the same order as the tabs. For example, topic 5, hidden 2,
            // auth 0 and back 1 give the texts "5", "2", "0", "1" on tabs 0 to 3. A null numbs or
            // a missing custom view throws, the catch just prints the error, and the tabs keep
            // their old numbers.
            String[] nums = {numbs.getTopic() + "", numbs.getHidden() + "", numbs.getAuth() + "", numbs.getBack() + ""};
            MyLog.Log(Arrays.toString(nums));
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView tv = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_num);
                tv.setText(nums[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addRecruitPublish() {
        // Both callbacks hide this dialog again, whether the request succeeds or fails.
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request carries the session id held in ApplicationConst, with the action invite and
        // do createNew.
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "invite");
        params.put("do", "createNew");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                // VersionControl decides which activity class opens. It gets type 4003 and the
                // whole response serialized to JSON under result_html.
                Intent intent = new Intent(PublishRecruitActivity_new.this, VersionControl.getRecruitInfo());
                intent.putExtra("type", 4003);
                intent.putExtra("result_html", GsonUtil.toJson(response));
                startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                // The failure message is handed to InitChatComponent. The showDialog callback does
                // nothing here. Only when callback reports true is the account-state alert shown
                // for this activity with the same message.
                InitChatComponent.getInstance().failIMDatas(msg, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void showDialog(String msg) {

                    }

                    @Override
                    public void callback(boolean boo) {
                        if (boo) {
                            InitChatComponent.getInstance().getAccountStateToAlert(PublishRecruitActivity_new.this, true, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Switches a tab's name and count between the selected and unselected styles as the selection
     * moves.
     */
    class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int tabPosition = tab.getPosition();
            try {
                View view1 = tab.getCustomView();
                TextView tvname = view1.findViewById(R.id.tv_name);
                setTabTitleSelect(tvname);
                TextView textView = view1.findViewById(R.id.tv_num);
                setTabTitleSelect(textView);
            } catch (Exception e) {
                MyLog.Log(e.getMessage());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int tabPosition = tab.getPosition();
            try {
                View view1 = tab.getCustomView();
                TextView tvname = view1.findViewById(R.id.tv_name);
                setTabTitleUnSelect(tvname);
                TextView textView = view1.findViewById(R.id.tv_num);
                setTabTitleUnSelect(textView);
            } catch (Exception e) {
                MyLog.Log(e.getMessage());
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event != null) {
            // Type 8 asks for a list refresh. A non-empty message names the list key and switches
            // to that page first. An unknown key keeps the current page. An empty message reloads
            // the current page without switching. For example, "auth" selects page 2 and reloads
            // that RecruitManagementOther.
            if (event.Type == 8) {//刷新列表
                int currentItem = mRecruitVp.getCurrentItem();
                if (!TextUtils.isEmpty(event.message)) {
                    switch (event.message) {
                        case "topic":
                            currentItem = 0;
                            break;
                        case "hidden":
                            currentItem = 1;
                            break;
                        case "auth":
                            currentItem = 2;
                            break;
                        case "back":
                            currentItem = 3;
                            break;
                    }
                    mRecruitVp.setCurrentItem(currentItem);
                    tabLayout.getTabAt(currentItem).select();
                }
                // Uses the same position-to-fragment mapping as onPageSelected.
                if (currentItem == 0) {
                    ((RecruitManagementOnline) pagerAdapter.getItem(0)).loadData(false);
                } else if (currentItem == 1) {
                    ((RecruitManagementOffline) pagerAdapter.getItem(1)).loadData(false);
                } else {
                    ((RecruitManagementOther) pagerAdapter.getItem(currentItem)).loadData(false);
                }
            }
        }

    }

}
