/*
 * Hosts a three-page chat settings screen: saved phrases, greeting messages and auto-reply
 * messages, each page an inflated view in a ViewPager linked to a TabLayout. Each page loads its
 * data with a POST to the "company" endpoint carrying the session id, at creation and again when
 * its page is selected or a launched screen returns while it is showing. Phrases can be added,
 * edited, deleted and reordered by drag; reorders and deletes post to their own endpoints and then
 * notify the static InputEditCallback if one is registered. The VIP flag, set by the greeting and
 * reply loads, gates the auto-reply switch.
 */
package com.cydanex.hgrcwandroid.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.adapter.ManagerWordsAdapter;
import com.cydanex.hgrcwandroid.chat.adapter.SayHelloAdapter;
import com.cydanex.hgrcwandroid.chat.bean.ItemBean;
import com.cydanex.hgrcwandroid.chat.bean.SayHelloBean;
import com.cydanex.hgrcwandroid.chat.interfacechat.InputEditCallback;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewOnItemClick;
import com.cydanex.hgrcwandroid.interfaceHG.SimpleTouchHelperCallback;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打招呼设置页面
 */
public class SayHelloActivity extends BaseActivity implements ManagerWordsAdapter.OnClickCallback, RecyclerViewOnItemClick {

    /**
     * Static, so one listener set through setListener is shared by every instance; it is told via
     * changeWords after a phrase reorder or delete succeeds, and on every result returned while
     * the phrase page is showing.
     */
    private static InputEditCallback inputEditCallback;
    /**
     * Pages in display order: index 0 phrases, 1 greetings, 2 replies. The tab titles, the
     * page-selection reload and onActivityResult all rely on this order.
     */
    List<View> viewList;
    ViewPager messageCompanyVp;

    /**
     * Phrases for page 0. Each phrase load clears and refills it; deletes and edit or add results
     * change it in place, and upDateList refreshes the adapter afterward.
     */
    private List<IMDatas.UserWords> mListPhrase = new ArrayList<>();
    private ManagerWordsAdapter mPhraseAdapter;
    private SayHelloAdapter sayHelloAdapter;
    private SayHelloAdapter replyAdapter;
    private TextView rightBtn;
    private ItemTouchHelper itemTouchHelper;
    private TextView textPhrasesNum;
    private TextView textPhrasesSize;
    private TextView helloTopTips;
    private TextView replyTopTips;
    /**
     * Maximum phrase count reported by the server; stays 0 until the first phrase load succeeds.
     */
    private int inputWordsSize;
    /**
     * REQUESTCODE launches both the edit screens. REQUESTCODE_ADD is the request code of
     * the add screen. RESULTCODE is the result code a screen must return for its content to be
     * applied locally.
     */
    private final int REQUESTCODE = 100;
    private final int RESULTCODE = 1000;
    private final int REQUESTCODE_ADD = 1001;
    TabLayout tabLayout;
    private RecyclerView recyclerview;
    private LinearLayout addPhrasesBtn;
    /**
     * False until a greeting or reply load reports vip "1"; whichever of those two loads finishes
     * last decides the value.
     */
    private boolean isVip = false;
    private final int notSelectSize = 15;
    private final int selectSize = 15;
    private Switch chatTopSwitch;
    private RecyclerView chatReplyRv;

    /**
     * Replaces any earlier listener; passing null stops the notifications because every use checks
     * for null first.
     */
    public static void setListener(InputEditCallback editCallback) {
        inputEditCallback = editCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_hello);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The views must exist before the three loads start, because their callbacks write into
        // them; the loads run side by side and may finish in any order.
        initView();
        initGetDataPhrase();
        initGetDataHello();
        initGetDataReply();
    }

    @Override
    protected void initView() {
        setTitle("聊天设置");
        canBack();
        initViewPager();

        rightBtn = findViewById(R.id.toolbar_right_btn);
        // Toggles sort mode on the phrase adapter. Leaving sort mode (label back to 排序) uploads
        // the current order through setSortTaxisTxt; entering it only relabels the button 完成. The
        // flag is flipped last, so the check reads the state before the click.
        rightBtn.setOnClickListener((v) -> {
            if (mPhraseAdapter.isSortTag()) {
                rightBtn.setText("排序");
                setSortTaxisTxt();
            } else {
                rightBtn.setText("完成");
            }
            mPhraseAdapter.setSortTag(!mPhraseAdapter.isSortTag());
        });
    }

    private void initViewPager() {
        tabLayout = findViewById(R.id.tabs);
        messageCompanyVp = findViewById(R.id.vp_message_people);

        LayoutInflater layoutInflater = getLayoutInflater();
        // All three pages are inflated up front with no parent; the pager adds and removes these
        // same instances, so their adapters and listeners persist across page changes.
        View phrasesView = layoutInflater.inflate(R.layout.chat_set_phrases_layout, null);
        View helloView = layoutInflater.inflate(R.layout.chat_set_hello_layout, null);
        // The reply page reuses the greeting layout; only this copy shows the switch row, made
        // visible below.
        View replyView = layoutInflater.inflate(R.layout.chat_set_hello_layout, null);

        viewList = new ArrayList<>();
        viewList.add(phrasesView);
        viewList.add(helloView);
        viewList.add(replyView);

        recyclerview = phrasesView.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        mPhraseAdapter = new ManagerWordsAdapter(mListPhrase, this);
        recyclerview.setAdapter(mPhraseAdapter);
        // Enables drag reordering on the phrase list; onStartDrag hands view holders to this
        // helper.
        itemTouchHelper = new ItemTouchHelper(new SimpleTouchHelperCallback(mPhraseAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerview);
        addPhrasesBtn = phrasesView.findViewById(R.id.add_phrases_btn);
        textPhrasesNum = phrasesView.findViewById(R.id.text_phrases_num);
        textPhrasesSize = phrasesView.findViewById(R.id.text_phrases_size);
        // Uses REQUESTCODE_ADD so onActivityResult can tell an add from an edit and insert the new
        // phrase at the top.
        addPhrasesBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(SayHelloActivity.this, InputWordsAddActivity.class);
            intent.putExtra("Title", "ADDWORDS");
            startActivityForResult(intent, REQUESTCODE_ADD);
        });

        RecyclerView helloRv = helloView.findViewById(R.id.hello_rv);
        helloRv.setLayoutManager(new LinearLayoutManager(this));
        helloTopTips = helloView.findViewById(R.id.chat_top_tips);
        sayHelloAdapter = new SayHelloAdapter(this, "HELLO-TAG");
        sayHelloAdapter.setOnItemClick(this);
        helloRv.setAdapter(sayHelloAdapter);

        View switchLayout = replyView.findViewById(R.id.switch_layout);
        replyTopTips = replyView.findViewById(R.id.chat_top_tips);
        chatTopSwitch = replyView.findViewById(R.id.chat_top_switch);
        chatReplyRv = replyView.findViewById(R.id.hello_rv);
        chatReplyRv.setLayoutManager(new LinearLayoutManager(this));
        switchLayout.setVisibility(View.VISIBLE);
        replyAdapter = new SayHelloAdapter(this, "REPLY-TAG");
        replyAdapter.setOnItemClick(this);
        chatReplyRv.setAdapter(replyAdapter);
        // The reply list starts greyed out until initGetDataReply or the switch reports auto-reply
        // as on.
        InitChatComponent.getInstance().changeGray(chatReplyRv);
        // isChecked is read after the click has already toggled the switch, so it is the state the
        // user asked for.
        chatTopSwitch.setOnClickListener((v) -> setReplyOpen(chatReplyRv, chatTopSwitch.isChecked()));

        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(viewList.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "常用语";
                } else if (1 == position) {
                    return "打招呼";
                } else if (2 == position) {
                    return "回复语";
                }
                return "";
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        messageCompanyVp.setAdapter(pagerAdapter);

        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(messageCompanyVp);

        //给TabLayout设置Tab选中监听事件
        tabLayout.addOnTabSelectedListener(new MyTabSelectedListener());
        // The selection listener only styles later changes, so the first tab, already selected,
        // gets its bold style by hand in this loop.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title_chat);
            final TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            tvTitle.setText(tab.getText());
            setTabTitleUnSelect(tvTitle);
            //第一项设为选中样式
            if (i == 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                setTabTitleSelect(tvTitle);
            }
        }

        //给ViewPager设置滑动监听事件
        messageCompanyVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The sort button applies only to phrases and is hidden on the other pages; its
                // label and sort state are kept as they were.
                rightBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                // Every selection reloads that page from the server, so each visit shows current
                // data.
                if (position == 0) {
                    initGetDataPhrase();
                } else if (position == 1) {
                    initGetDataHello();
                } else {
                    initGetDataReply();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posts the auto-reply on/off choice. For non-VIP users the switch is forced back off, with
     * the VIP alert shown unless isFastClick reports a rapid repeat. On success the list is
     * ungreyed and made clickable when turned on, or greyed and made unclickable when off; on
     * failure the switch goes back to its state before the click.
     */
    private void setReplyOpen(RecyclerView chatReplyRv, boolean isChecked) {
        if (!isVip) {
            if (!InitChatComponent.getInstance().isFastClick()) {
                InitChatComponent.getInstance().getAccountStateToAlert(this,true, "开通VIP后可使用此功能");
            }
            chatTopSwitch.setChecked(false);
            return;
        }
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "im");
        map.put("do", "reply");
        map.put("open", isChecked ? "1" : "0");
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                if (result instanceof String) {
                    HGToast.showToast((String) result);
                }
                if (isChecked) {
                    InitChatComponent.getInstance().changeGrayInitial(chatReplyRv);
                    replyAdapter.setClicked(true);
                } else {
                    InitChatComponent.getInstance().changeGray(chatReplyRv);
                    replyAdapter.setClicked(false);
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
                chatTopSwitch.setChecked(!isChecked);
            }
        });
    }

    /**
     * 内部类，自定义Tab选中监听事件
     */
    class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Any exception while styling the title is logged and the tab change carries on.
            try {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
                setTabTitleSelect(tvTitle);
            } catch (Exception e) {
                MyLog.Log(e.getMessage());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            try {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
                setTabTitleUnSelect(tvTitle);
            } catch (Exception e) {
                MyLog.Log(e.getMessage());
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Loads saved phrases and the allowed maximum. With getSize() of 10 and 4 phrases the labels
     * read 4 and /10), and upDateList enables the add button since 4 < 10. A null parse leaves
     * list and labels unchanged.
     */
    private void initGetDataPhrase() {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "im");
        map.put("do", "txt");
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                IMDatas.InputWords data = GsonUtil.fromJson(result, IMDatas.InputWords.class);
                if (data != null) {
                    mListPhrase.clear();
                    mListPhrase.addAll(data.getUser());
                    textPhrasesNum.setText(mListPhrase.size() + "");
                    inputWordsSize = data.getSize();
                    textPhrasesSize.setText("/" + inputWordsSize + ")");
                    upDateList();
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    /**
     * Loads greeting items into sayHelloAdapter and updates isVip; the tip text changes only when
     * the server sends a non-empty title.
     */
    private void initGetDataHello() {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "im");
        map.put("do", "hello");
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                SayHelloBean sayHelloBean = GsonUtil.fromJson(result, SayHelloBean.class);
                if (sayHelloBean != null) {
                    sayHelloAdapter.initList(sayHelloBean);
                    isVip = "1".equals(sayHelloBean.getVip());
                    if (!TextUtils.isEmpty(sayHelloBean.getTitle())) {
                        helloTopTips.setText(sayHelloBean.getTitle());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    private void initGetDataReply() {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "im");
        map.put("do", "reply");
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                SayHelloBean sayHelloBean = GsonUtil.fromJson(result, SayHelloBean.class);
                if (sayHelloBean != null) {
                    replyAdapter.initList(sayHelloBean);
                    isVip = "1".equals(sayHelloBean.getVip());
                    // Auto-reply counts as on only for VIP users with open == 1, so a non-VIP
                    // account always sees the switch off and the list greyed.
                    boolean clicked = isVip && sayHelloBean.getOpen() == 1;
                    chatTopSwitch.setChecked(clicked);
                    replyAdapter.setClicked(clicked);
                    if (clicked) {
                        InitChatComponent.getInstance().changeGrayInitial(chatReplyRv);
                    } else {
                        InitChatComponent.getInstance().changeGray(chatReplyRv);
                    }
                    if (!TextUtils.isEmpty(sayHelloBean.getTitle())) {
                        replyTopTips.setText(sayHelloBean.getTitle());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    /**
     * Uploads the adapter's current phrase order as comma-joined ids: ids 7, 3 and 9 become
     * "7,3,9", with no trailing comma. A null or empty list sends no request. The phrase list is
     * not reloaded afterward.
     */
    private void setSortTaxisTxt() {
        List<IMDatas.UserWords> list = mPhraseAdapter.getmList();
        if (list != null && list.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (int index = 0; index < list.size(); index++) {
                ids.append(list.get(index).getId());
                if (index < list.size() - 1) {
                    ids.append(",");
                }
            }
            showProgressDialog();
            Map<String, Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("ids", ids.toString());
            OkHttpUtilManager.getInstance().post("taxisTxt", map, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    hideProgressDialog();
                    if (result instanceof String) {
                        HGToast.showToast((String) result);
                    }
                    if (inputEditCallback != null) {
                        inputEditCallback.changeWords();
                    }
                }

                @Override
                public void onFail(String msg) {
                    hideProgressDialog();
                    HGToast.showToast(msg);
                }
            });
        }
    }

    /**
     * Deletes by id on the server, then removes the row at the position captured when the delete
     * was requested; the local list changes only after the server reports success.
     */
    private void deleteWordsData(String id, int position) {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("id", id);
        OkHttpUtilManager.getInstance().post("deleteTxt", map, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                if (result instanceof String) {
                    HGToast.showToast((String) result);
                }
                if (inputEditCallback != null) {
                    inputEditCallback.changeWords();
                }
                if (mListPhrase != null) {
                    mListPhrase.remove(position);
                    upDateList();
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    private void upDateList() {
        mPhraseAdapter.notifyDataSetChanged();
        textPhrasesNum.setText(mListPhrase.size() + "");
        // Adding stays allowed only below the server limit: with a limit of 10, nine phrases leave
        // the button enabled and ten disable it.
        addPhrasesBtn.setEnabled(mListPhrase.size() < inputWordsSize);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the page showing now rather than on requestCode, since both edit screens
        // share REQUESTCODE; every result reloads that page, whatever its result code.
        int currentItem = messageCompanyVp.getCurrentItem();
        if (currentItem == 0) {
            if (inputEditCallback != null) {
                inputEditCallback.changeWords();
            }
            // Only RESULTCODE with an intent applies the returned phrase locally: an entry with
            // the same id gets the new text, and an add result is also inserted at index 0, so the
            // list updates before the reload below replaces it.
            if (resultCode == RESULTCODE && data != null) {
                IMDatas.UserWords content = (IMDatas.UserWords) data.getSerializableExtra("CONTENT");
                if (mListPhrase != null) {
                    for (int i = 0; i < mListPhrase.size(); i++) {
                        if (mListPhrase.get(i) != null && mListPhrase.get(i).getId() != null) {
                            if (content != null && mListPhrase.get(i).getId().equals(content.getId())) {
                                mListPhrase.get(i).setTxt(content.getTxt());
                            }
                        }
                    }
                    if (requestCode == REQUESTCODE_ADD) {
                        mListPhrase.add(0, content);
                    }
                    upDateList();
                }
            }
            initGetDataPhrase();
        } else if (currentItem == 1) {
            initGetDataHello();
        } else {
            initGetDataReply();
        }
    }

    @Override
    public void onEditClick(IMDatas.UserWords userWords) {
        Intent intent = new Intent(SayHelloActivity.this, InputWordsAddActivity.class);
        intent.putExtra("Title", "EDITWORDS");
        intent.putExtra("CONTENT", userWords);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void onItemClick(IMDatas.UserWords userWords, int position) {
        deleteWordsData(userWords.getId(), position);
    }

    @Override
    public void onDeleteClick(IMDatas.UserWords userWords ,int position) {
        // Asks for confirmation before deleting; cancel only dismisses the dialog.
        new AlertDialog.Builder(SayHelloActivity.this)
                .setTitle("温馨提示")
                .setMessage("是否删除该常用语？")
                .setPositiveButton("确定", (dialog, which) -> {
                    deleteWordsData(userWords.getId(), position);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Selected tabs use fake bold at full opacity; unselected ones are regular weight at 0.9
     * alpha.
     */
    private void setTabTitleSelect(TextView tvTitle) {
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setAlpha(1.0f);
    }

    private void setTabTitleUnSelect(TextView tvTitle) {
        tvTitle.getPaint().setFakeBoldText(false);
        tvTitle.setAlpha(0.9f);
    }

    @Override
    public void OnItemClickListener(int index, Object o) {
        Intent intent = new Intent(SayHelloActivity.this, SayHelloEditActivity.class);
        ItemBean itemBean = (ItemBean) o;
        intent.putExtra("CONTENT", itemBean);
        intent.putExtra("TITLE", itemBean.getTag());
        startActivityForResult(intent, REQUESTCODE);
    }
}
