package com.cydanex.hgrcwandroid.chat.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInterViewDetailNewActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.activity.company.AddComPeopleInviteActivity;
import com.cydanex.hgrcwandroid.activity.company.ComPeopleInterViewInfoActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.PeopleInfo;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.Ucloud;
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.ShowBottmWindow;
import com.cydanex.hgrcwandroid.chat.adapter.InputCustomAdapter;
import com.cydanex.hgrcwandroid.chat.controller.ChatController;
import com.cydanex.hgrcwandroid.chat.fragment.CustomInputFragment;
import com.cydanex.hgrcwandroid.chat.interfacechat.SelectSwitchCallback;
import com.cydanex.hgrcwandroid.chat.presenter.ChatActivityPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ChatMoreCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.bean.Company;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;
import com.tencent.qcloud.tim.uikit.bean.Invite;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.bean.People;
import com.tencent.qcloud.tim.uikit.bean.TUIConst;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 聊天界面
 */

public class ChatActivity extends BaseActivity implements InputCustomAdapter.InputBackString, EasyPermissions.PermissionCallbacks, ChatActivityPresenter.ChatCallbackView {
    /**
     * Conversation descriptor passed in the intent under "chatInfo"; initView also shortens its
     * chat name in place to at most 12 characters.
     */
    private ChatInfo mChatInfo;
    private ChatLayout mChatLayout;
    /**
     * Peer's user ID taken from mChatInfo once at start; used to open the peer's detail page, mark
     * the conversation read, match blacklist entries and bind the presenter.
     */
    private String mChatInfoId;
    /**
     * Key/value pair handed to CustomInputFragment: the key is "cid" when the extras carry a cid,
     * otherwise "pid" with whatever pid the extras hold, which may be null.
     */
    private String imdataKey,imdataValue;
    /**
     * Chat context parsed from the CHAT_DATAS extra; it can stay null or only partly filled when
     * that extra is missing or unparsable, so most readers check it and its parts first.
     */
    private IMDatas mImDatas;
    private final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Accepts exactly 11 digits starting with 1; the phone box in dialogMessageShow is capped at
     * 11 characters to match, so for example a 10-digit entry fails this check.
     */
    private static final String PHONEREG = "^1[0-9]{10}+$";

    private ChatActivityPresenter mPresenter;
    /**
     * Time in ms of the last setRead triggered from hideSoftInput, used to throttle those calls to
     * at most one per 500 ms.
     */
    private long tempTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // 状态栏设为白色，并使用深色字体
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white), 0);
        // Status bar text turns dark so it stays readable on the white bar set just above.
        StatusBarUtil.setLightMode(this);
        // Runs after setContentView so that findViewById in initView can find the chat layout.
        init();
    }

    private void init() {
        // Registers a new ChatController with the TUIKit listener manager each time this activity
        // is created.
        TUIKitListenerManager.getInstance().addChatListener(new ChatController());
        initChatInfo();
        initView();
        MyLog.d("userType", TUIConst.getInstance().userType + "");
    }

    /**
     * 初始化数据
     */
    private void initChatInfo() {
        //从上一级页面传递过来的对象
        ChatInfo contact = (ChatInfo) this.getIntent().getExtras().getSerializable("chatInfo");
        // Precondition: the launching intent must carry extras holding a Serializable ChatInfo
        // under "chatInfo"; without the extras or that key, the next lines throw a
        // NullPointerException.
        mChatInfo  = contact;
        mChatInfoId = mChatInfo.getId();

        Bundle bundle = this.getIntent().getExtras();
        // CHAT_DATAS is parsed before the presenter is built and before initView, which reads
        // mImDatas for the subtitle, the input fragment and every outgoing card.
        detailImDatas(bundle);

        // The presenter is bound to the peer ID and reports results back through the
        // ChatCallbackView methods this activity implements.
        mPresenter = new ChatActivityPresenter(this, mChatInfoId);
        mPresenter.getAccountState();

        // Prefers cid: when the extras carry both cid and pid, the pid is ignored.
        if (bundle.getString("cid") != null){
            imdataKey = "cid";
            imdataValue = bundle.getString("cid");
        } else {
            imdataKey = "pid";
            imdataValue = bundle.getString("pid");
        }
    }

    /**
     * Fills mImDatas from the CHAT_DATAS JSON in two passes: first a direct Gson parse into
     * IMDatas, and if that throws, a loose parse into a Map whose company, invite, people and
     * words entries are each converted on their own. When even the loose pass throws, the error is
     * only logged and mImDatas keeps whatever state the failed attempt left.
     */
    private void detailImDatas(Bundle bundle) {
        Gson gson = new Gson();
        MyLog.d("mChatInfo",gson.toJson(mChatInfo));
        String datas = bundle.getString("CHAT_DATAS");

        try {
            MyLog.d("mChatInfo",datas);
            // Gson returns null for a null string, so a missing CHAT_DATAS extra leaves mImDatas
            // null without reaching the fallback below.
            mImDatas = gson.fromJson(datas,IMDatas.class);
        } catch (Exception e) {
            MyLog.Log("Exception",e.getMessage());
            try {
                // In an untyped Map, Gson turns each JSON array into an ArrayList, which is how
                // the checks below tell an array-shaped entry from an object.
                Map gsonData = gson.fromJson(datas, Map.class);
                Object company = gsonData.get("company");
                Object invite = gsonData.get("invite");
                Object people = gsonData.get("people");
                Object words = gsonData.get("words");

                mImDatas = new IMDatas();
                // An entry that arrives as a JSON array is skipped and its field stays null; for
                // example {"company":[],"people":{...}} yields an IMDatas with only people set.
                if (company instanceof ArrayList) {
                    List list = (List) company;
                    MyLog.d("mChatInfo","company  instanceof List "+list.size());
                } else {
                    MyLog.d("mChatInfo","company  instanceof Company - "+gson.toJson(company));
                    // Serialising the generic map value back to JSON and parsing it again turns it
                    // into the typed bean.
                    mImDatas.setCompany(gson.fromJson(gson.toJson(company),Company.class));
                }
                if (!(invite instanceof ArrayList)) {
                    mImDatas.setInvite(gson.fromJson(gson.toJson(invite),Invite.class));
                }
                if (!(people instanceof ArrayList)) {
                    mImDatas.setPeople(gson.fromJson(gson.toJson(people),People.class));
                }
                if (!(words instanceof ArrayList)) {
                    mImDatas.setWords(gson.fromJson(gson.toJson(words),IMDatas.InputWords.class));
                }

                MyLog.d("mImDatas",gson.toJson(mImDatas));
            } catch (Exception c) {
                MyLog.e("Exception1",c.getMessage());
                MyLog.d("mChatInfo",gson.toJson(mImDatas));
            }
        }

    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        super.initView();
        mChatLayout = findViewById(R.id.chat_layout);
        // 单聊面板的默认UI和交互初始化
        mChatLayout.initDefault();
        // Binds the layout to the conversation read from the intent.
        mChatLayout.setChatInfo(mChatInfo);
        MessageLayout messageLayout = mChatLayout.getMessageLayout();
        // Own bubbles on the right get white text, the peer's bubbles on the left black.
        messageLayout.setRightChatContentFontColor(Color.WHITE);
        messageLayout.setLeftChatContentFontColor(Color.BLACK);
        // The listener covers two events: a long press on a bubble, which may open the item pop-up
        // menu, and a tap on an avatar.
        messageLayout.setOnItemClickListener(new MessageLayout.OnItemLongClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                try {
                    MyLog.Log(new Gson().toJson(messageInfo) + " - " + position);
                    // Custom messages carry a MessageBean JSON string as their extra object; a
                    // current status of "7", "5" or "1" suppresses the pop-up menu, while messages
                    // without an extra always get it.
                    if (messageInfo != null && messageInfo.getExtraObj() != null) {
                        MessageBean messageBean = new Gson().fromJson((String) messageInfo.getExtraObj(), MessageBean.class);
                        if (String.valueOf(7).equals(messageBean.getCurrentStatus())
                                || String.valueOf(5).equals(messageBean.getCurrentStatus())
                                || String.valueOf(1).equals(messageBean.getCurrentStatus())) {
                            MyLog.Log("Prohibit Make");
                            return;
                        }
                    }
                    messageLayout.showItemPopMenu(position, messageInfo, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Tapping your own avatar does nothing; the peer's avatar opens the company detail
                // page on the job-seeker side and the resume page otherwise, keyed by the sender
                // ID.
                if (ChatActivity.this.isPerson()) {
                    if (messageInfo.isSelf()) {
                        //是自己
                    } else {
                        CompanyDetailActivity.show(ChatActivity.this, messageInfo.getFromUser());
                    }
                } else {
                    if (messageInfo.isSelf()) {
                        //是自己
                    } else {
                        //不是自己
                        PeopleResumeActivity.show(ChatActivity.this, messageInfo.getFromUser(), false);
                    }
                }
            }
        });


        // Starts with the alert variant of the notice bar; onResume later calls
        // initBlacklistNotice, which may switch it to the blacklist variant.
        setNoticeLayout(false);

        //标题栏的样式和交互设置
        TitleBarLayout mTitleBarLayout = mChatLayout.findViewById(R.id.chat_title_bar);

        // The chat name is cut in place on mChatInfo to its first 12 characters, so a 15-character
        // name shows only characters 0 to 11; a null name is left alone.
        if (mChatInfo.getChatName()!=null){
            if (mChatInfo.getChatName().length() > 12){
                mChatInfo.setChatName(mChatInfo.getChatName().substring(0,12));
            }
        }
        // The job-seeker side uses the left-aligned title block with its own phone button; the
        // other side uses the centred title and hides that phone button.
        if (this.isPerson()){
            mTitleBarLayout.getmCenterLayout().setVisibility(View.GONE);
            mTitleBarLayout.getmLeftTitleLayout().setVisibility(View.VISIBLE);

            mTitleBarLayout.getmRightTel().setVisibility(View.VISIBLE);
            // Shows the progress dialog first; the presenter's callback or interactionFailed hides
            // it again.
            mTitleBarLayout.getmRightTel().setOnClickListener(v -> {
                showProgressDialog();
                mPresenter.getChatTelForPeople();
            });

            mTitleBarLayout.getmLeftLayoutTitle().setText(mChatInfo.getChatName());

        } else {
            mTitleBarLayout.getmRightTel().setVisibility(View.GONE);
            mTitleBarLayout.setTitle(mChatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        }

        // Subtitle priority: a subtitle already in ChatInfo, else the invite's position name, else
        // on the non-job-seeker side the people's posi value; every other case hides the subtitle
        // view. An invite with an empty position name hides it too, instead of falling through to
        // the people data.
        if (TextUtils.isEmpty(mChatInfo.getSubTitle())) {
            //进入页面时立即填充职位信息
            if (mImDatas != null && mImDatas.getInvite() != null) {
                String posName = mImDatas.getInvite().getPosition_name();
                if (TextUtils.isEmpty(posName)) {
                    setSubTitleVisibility(mTitleBarLayout);
                } else {
                    setSubTitleText(mTitleBarLayout, posName);
                }
            } else {
                if (mImDatas != null) {
                    if (!isPerson()) {
                        if (mImDatas.getPeople() != null) {
                            setSubTitleText(mTitleBarLayout, mImDatas.getPeople().getPosi());
                        } else {
                            setSubTitleVisibility(mTitleBarLayout);
                        }

                    } else {
                        setSubTitleVisibility(mTitleBarLayout);
                    }
                } else {
                    setSubTitleVisibility(mTitleBarLayout);
                }
            }

        } else {
            setSubTitleText(mTitleBarLayout, mChatInfo.getSubTitle());
        }

        // After filling, a subtitle longer than 12 characters becomes its first 12 plus "...", so
        // 20 characters display as 15; the try keeps any failure here from stopping the rest of
        // initView.
        try {
            if (isPerson()){
                String allContent = mTitleBarLayout.getmLeftLayoutSubTitle().getText().toString();
                if (allContent.length() > 12){
                    mTitleBarLayout.getmLeftLayoutSubTitle().setText(allContent.substring(0,12) + "..." );
                }
            } else {
                String allContent = mTitleBarLayout.getSubtitle().getText().toString();
                if (allContent.length() > 12){
                    mTitleBarLayout.getSubtitle().setText(allContent.substring(0,12) + "..." );
                }
            }
        } catch (Exception e) {
            MyLog.Log(e.getMessage());
        }
        // The centred title, subtitle and left title block all open the same peer page: company
        // detail for a job seeker, the resume otherwise, keyed by mChatInfoId.
        mTitleBarLayout.getMiddleTitle().setOnClickListener(v -> {
            if (isPerson()) {
                CompanyDetailActivity.show(ChatActivity.this, mChatInfoId);
            } else {
                PeopleResumeActivity.show(ChatActivity.this, mChatInfoId, false);
            }
        });

        mTitleBarLayout.getSubtitle().setOnClickListener(v -> {
            if (isPerson()) {
                CompanyDetailActivity.show(ChatActivity.this, mChatInfoId);
            } else {
                PeopleResumeActivity.show(ChatActivity.this, mChatInfoId, false);
            }
        });

        mTitleBarLayout.getmLeftTitleLayout().setOnClickListener(v -> {
            if (isPerson()) {
                CompanyDetailActivity.show(ChatActivity.this, mChatInfoId);
            } else {
                PeopleResumeActivity.show(ChatActivity.this, mChatInfoId, false);
            }
        });

        // White title bar with the chat back icon on the left and the more icon on the right.
        mTitleBarLayout.setBackgroundColor(Color.WHITE);

        mTitleBarLayout.setLeftIcon(R.drawable.back_chat);

        mTitleBarLayout.setRightIcon(R.drawable.more);

        // Opens the contact settings screen for this peer; a result code of 321 coming back makes
        // onActivityResult finish this chat.
        mTitleBarLayout.getRightGroup().setOnClickListener(v -> {
            Intent intent = new Intent(this, ChatContactSetActivity.class);
            intent.putExtra("CHATINFOID", mChatInfoId);
            startActivityForResult(intent, 321);
        });

        // Asks the presenter for the bound WeChat number; checkWeChatSuccess or checkWeChatFail
        // then chooses between the copy dialog and the exchange flow.
        mTitleBarLayout.getChatWechat().setOnClickListener(v -> {
            mPresenter.checkWechat(mChatInfoId);
        });
        mTitleBarLayout.getChatWechat().setVisibility(View.INVISIBLE);
        // Shows progress, then picks the presenter request by side; the matching callback or
        // interactionFailed hides the progress dialog afterwards.
        mTitleBarLayout.getChatTel().setOnClickListener(v -> {
            showProgressDialog();
            if (isPerson()) {
                mPresenter.getChatTelForPeople();
            } else {
                mPresenter.getChatTel();
            }
        });

        // Job seekers get no push or message buttons, and their title bar is set to 60 dp,
        // converted to pixels for the current screen.
        if (isPerson()) {
            //求职者聊天窗口
            mTitleBarLayout.getChatPush().setVisibility(View.INVISIBLE);
            mTitleBarLayout.getChatMessage().setVisibility(View.INVISIBLE);
            TitleBarLayout titleBar = mChatLayout.getTitleBar();
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = ScreenUtil.getPxByDp(60.0F);
            titleBar.setLayoutParams(params);
        } else {
            // Non-job-seeker side: push asks the presenter to send an invite, handled in
            // sendInviteCallback, and the message button fetches the data that
            // getMessageInfoCallback shows in dialogMessageShow.
            mTitleBarLayout.getChatPush().setOnClickListener(v -> {
                //推送
                showProgressDialog();
                mPresenter.sendInvite();
            });

            mTitleBarLayout.getChatMessage().setOnClickListener(v -> {
                showProgressDialog();
                mPresenter.getMessageInfo();
            });
        }


        //输入面板的配置
        InputLayout inputLayout = mChatLayout.getInputLayout();

        inputLayout.replaceMoreInput(v -> {
        });

        // The custom more-panel fragment gets the preset words from mImDatas and the cid/pid pair;
        // since this activity is passed as its listener, chosen text comes back through
        // inputCallBack.
        inputLayout.replaceMoreInput(new CustomInputFragment(this,this.mImDatas.getWords(),imdataKey,imdataValue));

        // File sending is turned off in the input panel along with video recording below.
        inputLayout.disableSendFileAction(true);
        // 关闭视频录制图标
        inputLayout.disableVideoRecordAction(true);

        // Registers, through a static hook on MessageContentHolder, the handlers that card bubbles
        // call; most of them also call setRead so the conversation is marked read after the user
        // acts on a card.
        MessageContentHolder.initChatCallBack(new MessageContentHolder.ChatCallBack() {
            @Override
            public void recruitSkip(String id) {
                MyLog.Log("PeopleInterViewDetailNewActivity_id = " + id);
                // An empty interview ID ends in a toast only; otherwise the job seeker sees the
                // interview detail page and the other side the interview info page.
                if (!TextUtils.isEmpty(id)) {
                    if (ChatActivity.this.isPerson()) {
                        PeopleInterViewDetailNewActivity.show(ChatActivity.this, id);
                    } else {
                        ComPeopleInterViewInfoActivity.show(ChatActivity.this, id, true);
                    }
                } else {
                    ToastUtil.toastShortMessage("面试信息已失效");
                }

                InitChatComponent.getInstance().setRead(mChatInfoId);
            }

            @Override
            public void recruitRefuse() {

            }

            @Override
            public void recruitAccepy(String id) {

            }

            @Override
            public void exWeChatRefuse(MessageInfo messageInfo) {
                // Refusing a WeChat exchange sends a rejection card with type 128 and then deletes
                // the original request bubble.
                MessageBean bean = InitChatComponent.getInstance().getMessageByWeChatReject(mImDatas);
                InitChatComponent.getInstance().sendCustomMessage(bean, mChatLayout, 128);
                deleteMessageInfos(messageInfo);
                InitChatComponent.getInstance().setRead(mChatInfoId);
            }

            @Override
            public void exWeChatAccepy(String p, MessageInfo messageInfo) {
                // Accepting goes through checkWXBindState with isAccept true, so the user first
                // confirms their own WeChat number in the bottom dialog.
                ChatActivity.this.checkWXBindState(true, p, messageInfo);
                InitChatComponent.getInstance().setRead(mChatInfoId);
            }

            @Override
            public void onLongClick(View view, MessageInfo messageInfo, int position) {

            }

            @Override
            public void recruitInfo(MessageBean messageBean) {
                // Opens the page behind a card: for a job seeker the recruitment detail when the
                // card has an invite, else the company page when it has a company; for the other
                // side the resume when it has people data. A null bean does nothing.
                if (isPerson()) {
                    if (messageBean != null && messageBean.getInvite() != null) {
                        RecruitDetailActivity.show(ChatActivity.this, messageBean.getInvite().getId());
                    } else {
                        if (messageBean != null && messageBean.getCompany() != null) {
                            CompanyDetailActivity.show(ChatActivity.this, messageBean.getCompany().getId());
                        }
                    }

                } else {
                    if (messageBean != null && messageBean.getPeople() != null) {
                        PeopleResumeActivity.show(ChatActivity.this, messageBean.getPeople().getId(), false);
                    }
                }
            }

            @Override
            public void applyInfo(String notice_id) {
                // Marks the application notice read through the presenter, then opens the peer's
                // resume without waiting for that call.
                ChatActivity.this.mPresenter.readApplyInvite(notice_id);
                PeopleResumeActivity.show(ChatActivity.this, mChatInfoId, false);
            }
        });

        inputLayout.addChatMoreCallback(new ChatMoreCallback() {
            @Override
            public void chatRequestPermission(String[] permission, String text, int requestCode) {
                for (String data : permission){
                    MyLog.d("permission",data);
                }
                // Requests only when at least one of the permissions is still missing; when all
                // are held nothing is requested.
                if (!EasyPermissions.hasPermissions(ChatActivity.this, permission)) {
                    EasyPermissions.requestPermissions(ChatActivity.this, text,
                            requestCode, permission);
                }
            }

            @Override
            public void chatStartTel(String msg) {
                // Only the exact string "TEL" starts a phone lookup, and it always uses the
                // job-seeker request whatever the side.
                if ("TEL".equals(msg)) {
                    showProgressDialog();
                    mPresenter.getChatTelForPeople();
                }
            }

            @Override
            public void hideSoftInput() {
                // Throttle: setRead runs at most once per 500 ms. With tempTime 1000, a call at
                // 1300 is skipped (300 is not over 500) and one at 1600 runs and sets tempTime to
                // 1600.
                if (System.currentTimeMillis() - tempTime > 500) {
                    InitChatComponent.getInstance().setRead(mChatInfoId);
                    ChatActivity.this.tempTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Writes the subtitle into whichever view the side's title layout uses: the left block for job
     * seekers, the centred subtitle otherwise.
     */
    private void setSubTitleText(TitleBarLayout mTitleBarLayout, String content) {
        if (isPerson()) {
            mTitleBarLayout.getmLeftLayoutSubTitle().setText(content);
        } else {
            mTitleBarLayout.getSubtitle().setText(content);
        }
    }

    /**
     * Hides that same side-specific subtitle view.
     */
    private void setSubTitleVisibility(TitleBarLayout mTitleBarLayout) {
        if (isPerson()) {
            mTitleBarLayout.getmLeftLayoutSubTitle().setVisibility(View.GONE);
        } else {
            mTitleBarLayout.getSubtitle().setVisibility(View.GONE);
        }
    }

    /**
     * Resets the notice to its alert variant, then asks InitChatComponent for the blacklist
     * asynchronously and switches to the blacklist variant only if an entry's user ID equals
     * mChatInfoId; an error is only logged and leaves the alert variant.
     */
    private void initBlacklistNotice() {
        MyLog.Log("刷新黑名单列表 - mChatInfoId = " + mChatInfoId);
        setNoticeLayout(false);
        InitChatComponent.getInstance().getFromBlackList(new SelectSwitchCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback delivers a plain Object, cast unchecked to a list of friend infos;
                // a null or empty list leaves the notice unchanged.
                List<V2TIMFriendInfo> infoList = (List<V2TIMFriendInfo>) data;
                MyLog.Log(GsonUtil.toJson(infoList));
                if (infoList != null && infoList.size() > 0) {
                    for (V2TIMFriendInfo bean : infoList) {
                        if (mChatInfoId != null && mChatInfoId.equals(bean.getUserID())) {
                            setNoticeLayout(true);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                MyLog.Log(message);
            }
        });
    }

    /**
     * A userType of 12 or -12 counts as the job-seeker side, any other value as the other side;
     * the global value is read at each call, so every branch follows its current value.
     */
    private boolean isPerson() {
        return ApplicationConst.getInstance().userType == 12 || ApplicationConst.getInstance().userType == -12;
    }

    /**
     * Runs the WeChat exchange: fetches the user's bound number, shows a bottom dialog prefilled
     * with it, and on confirmation sends either an exchange request (isAccept false) or an
     * acceptance of a request card (isAccept true, wechat2 holding the number from that card). The
     * progress dialog shown here is hidden in both network callbacks.
     */
    private void checkWXBindState(final boolean isAccept, final String wechat2, final MessageInfo messageInfo) {
        showProgressDialog();
        Map<String,Object> maps = new HashMap<>();
        maps.put("SID",ApplicationConst.getInstance().SESSIONID);
        ShowBottmWindow pop = new ShowBottmWindow();
        OkHttpUtilManager.getInstance().post("getWechat",maps,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        hideProgressDialog();
                        if (response instanceof String) {
                            final String result = (String) response;
                            MyLog.d("resultonSuccess",result);
                            // The confirmed number is the user's own; p and pe are ordered by
                            // side: for a job seeker pe is the own number and p is wechat2, on the
                            // other side the roles swap. A job seeker confirming "a1" on a card
                            // carrying "b2" gets pe="a1" and p="b2".
                            pop.BottomDialog(result, ChatActivity.this, (wechat) -> {
                                String p,pe;
                                if (isPerson()) {
                                    pe = wechat;
                                    p = wechat2;
                                } else {
                                    pe = wechat2;
                                    p = wechat;
                                }
                                MessageBean bean = InitChatComponent.getInstance().sendExchangeWXChat(p, pe, mImDatas);

                                // Acceptance sends a type 4229 card, records both numbers through
                                // addWechat and deletes the request bubble; a new request sends
                                // the type 4225 exchange card built just above.
                                if (isAccept) {
                                    MessageBean acceptBean = InitChatComponent.getInstance().getMessageByWeChatAccept(p, pe, mImDatas);
                                    InitChatComponent.getInstance().sendCustomMessage(acceptBean, mChatLayout, 4229);
                                    mPresenter.addWechat(mChatInfoId,wechat,wechat2);
                                    if (messageInfo != null) deleteMessageInfos(messageInfo);
                                } else {
                                    InitChatComponent.getInstance().sendCustomMessage(bean, mChatLayout, 4225);
                                }
                                // The bound number is updated only when the user changed the
                                // prefilled value from the response text.
                                if (!result.equals(wechat)) mPresenter.updateWechat(wechat);
                            });
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        hideProgressDialog();
                        // When the lookup fails, the dialog opens empty and the same flow runs,
                        // except that the request bubble is not deleted on accept and updateWechat
                        // always runs.
                        pop.BottomDialog("", ChatActivity.this, (wechat) -> {
                            String p,pe;
                            if (isPerson()) {
                                pe = wechat;
                                p = wechat2;
                            } else {
                                pe = wechat2;
                                p = wechat;
                            }
                            MessageBean bean = InitChatComponent.getInstance().sendExchangeWXChat(p, pe, mImDatas);
                            if (isAccept) {
                                MessageBean acceptBean = InitChatComponent.getInstance().getMessageByWeChatAccept(p, pe, mImDatas);
                                InitChatComponent.getInstance().sendCustomMessage(acceptBean, mChatLayout, 4229);
                                mPresenter.addWechat(mChatInfoId,wechat,wechat2);
                            } else {
                                InitChatComponent.getInstance().sendCustomMessage(bean, mChatLayout, 4225);
                            }
                            mPresenter.updateWechat(wechat);
                        });
                    }
                });
    }

    @Override
    public void inputCallBack(String string) {
        // Text chosen in the custom input panel is sent as an ordinary text message.
        MessageInfo info = MessageInfoUtil.buildTextMessage(string);
        mChatLayout.sendMessage(info,false);
    }

    /**
     * 创建职位弹窗
     *
     */
    private void showChooseDialog(final String message, ComPeopleInviteInfoBean bean) {


        // Shows the server's message with two choices, publish this position or invite directly;
        // the direct-invite button and its divider appear only when the bean's invite_count is
        // non-zero.
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden, null);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        View line = view.findViewById(R.id.line);

        tv_desc.setText(message);
        btn_confirm.setText("发布该职位");
        btn_cancel.setText("直接邀请");

        if (bean.getInvite_count() == 0) {
            line.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
        }

        // Publishing posts action=invite and do=createNew to the company endpoint with the session
        // ID, then opens the recruitment-info screen with type 4003 and the response serialised to
        // JSON.
        btn_confirm.setOnClickListener((v) -> {
            dialog.dismiss();
            //创建并发布该职位
            Map<String,Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("action", "invite");
            map.put("do","createNew");
            OkHttpUtilManager.getInstance().post("company",map,
                    new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            Intent i = new Intent(ChatActivity.this, VersionControl.getRecruitInfo());
                            i.putExtra("type", 4003);
                            i.putExtra("result_html",GsonUtil.toJson(response));
                            ChatActivity.this.startActivity(i);

                        }

                        @Override
                        public void onFail(String msg) {
                            // The failure text goes to failIMDatas; only when it reports true does
                            // the account-state alert appear.
                            InitChatComponent.getInstance().failIMDatas(msg,new InitChatComponent.CallBackMessage () {

                                @Override
                                public void callback(boolean b) {
                                    if (b) {
                                        InitChatComponent.getInstance().getAccountStateToAlert(ChatActivity.this, true, msg);
                                    }
                                }

                                @Override
                                public void showDialog(String msg) {

                                }
                            });
                        }
                    });
        });

        // Direct invite skips publishing and opens the invite form with the same bean.
        btn_cancel.setOnClickListener((v) -> {


            AddComPeopleInviteActivity.show(ChatActivity.this, bean);
            dialog.dismiss();
        });


        dialog.setContentView(view);
    }

    /**
     * 企业端
     * 电话询问弹窗
     */
    private void alertCallPhone(PeopleInfo peopleInfo) {
        // Returns early while the activity is finishing so no dialog is attached to a closing
        // window; the other dialog builders start with the same guard.
        if (isFinishing()) {
            return;
        }
        // No dialog appears when both numbers are empty; the handset number wins over the landline
        // both in the label and in the number dialled.
        if (!TextUtils.isEmpty(peopleInfo.getHandphone()) || !TextUtils.isEmpty(peopleInfo.getPhone())) {
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_phone_dialog, null);
            TextView tv_phone = view.findViewById(R.id.tv_phone);

            if (!TextUtils.isEmpty(peopleInfo.getHandphone())) {
                tv_phone.setText("隐私号码：" + peopleInfo.getHandphone());
            } else {
                if (!TextUtils.isEmpty(peopleInfo.getPhone())) {
                    tv_phone.setText("隐私号码：" + peopleInfo.getPhone());
                }
            }

            View layout_fen = view.findViewById(R.id.layout_fen);
            // The extension row shows only when a fen value exists.
            if (!TextUtils.isEmpty(peopleInfo.getFen())) {
                layout_fen.setVisibility(View.VISIBLE);
                TextView tv_fen = view.findViewById(R.id.tv_fen);
                tv_fen.setText(peopleInfo.getFen());
            } else {
                layout_fen.setVisibility(View.GONE);
            }

            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(v -> dialog.dismiss());

            TextView tv_call = view.findViewById(R.id.tv_call);
            tv_call.setOnClickListener((v) -> {



                String phoneNumber="";
                if (!TextUtils.isEmpty(peopleInfo.getHandphone())) {
                    phoneNumber = peopleInfo.getHandphone();
                } else {
                    if (!TextUtils.isEmpty(peopleInfo.getPhone())) {
                        phoneNumber = peopleInfo.getPhone();
                    }
                }

                // ACTION_DIAL opens the dialer prefilled with the number and the user still places
                // the call, so no call permission is involved.
                Uri uri = Uri.parse("tel:" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                dialog.dismiss();
            });

            dialog.setContentView(view);
            // Stretches the dialog to the full screen width once its content is set.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 联系人弹窗
     * 求职端
     */
    private void showContactDialog(RecruitInfo recruitInfo) {
        if (isFinishing()) {
            return;
        }

        // Bottom sheet: full screen width, bottom gravity, closed by a tap outside.
        Dialog dialog = new Dialog(ChatActivity.this, R.style.action_sheet_style);
        View contentDialog = LayoutInflater.from(ChatActivity.this).inflate(R.layout.dialog_company_contact, null);

        dialog.show();

        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(contentDialog);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        //使用ActionSheet底部弹出框效果样式
        layoutParams.width = PublicTools.getScreenWidth(ChatActivity.this);

        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView tv_name = contentDialog.findViewById(R.id.tv_name);
        TextView tv_email = contentDialog.findViewById(R.id.tv_email);
        TextView tv_ip = contentDialog.findViewById(R.id.tv_ip);

        ImageView iv_q = contentDialog.findViewById(R.id.iv_qq);
        ImageView iv_wechat = contentDialog.findViewById(R.id.iv_wechat);
        ImageView iv_phone = contentDialog.findViewById(R.id.iv_phone);

        // Contact name, email and homepage are shown as the server sent them.
        tv_name.setText(recruitInfo.getContacter());
        tv_email.setText(recruitInfo.getEmail());
        tv_ip.setText(recruitInfo.getHomepage());
        iv_q.setOnClickListener((v) -> {
            if ("1".equals(recruitInfo.getQq()) && TextUtils.isEmpty(recruitInfo.getQq())) {
                HGToast.makeText(ChatActivity.this, "暂未填写", Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty QQ value shows the fallback toast from showToastMsg; otherwise the dialog
            // closes and the QQ chat URL is opened, with any failure turned into an
            // install-or-update toast.
            if (TextUtils.isEmpty(recruitInfo.getQq())) {
                showToastMsg(recruitInfo);
            } else {
                dialog.dismiss();
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + recruitInfo.getQq();// uin是发送过去的qq号码
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    HGToast.makeText(ChatActivity.this, "请检查手机QQ是否安装并且为最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_wechat.setOnClickListener((v) -> {
            if ("1".equals(recruitInfo.getQq()) && TextUtils.isEmpty(recruitInfo.getWechat())) {
                HGToast.makeText(ChatActivity.this, "暂未填写", Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-empty WeChat ID is copied to the clipboard with a toast telling the user to
            // search for it in WeChat; no WeChat screen is opened here.
            if (TextUtils.isEmpty(recruitInfo.getWechat())) {
                showToastMsg(recruitInfo);
            } else {
                dialog.dismiss();
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, recruitInfo.getWechat());
                    cm.setPrimaryClip(mClipData);
                    HGToast.makeText(ChatActivity.this, "微信号已复制到剪贴板，请在微信中搜索", Toast.LENGTH_LONG).show();
                } catch (ActivityNotFoundException e) {
                    HGToast.makeText(ChatActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    MyLog.e("wechat", "跳转到微信出错了");
                }

            }


        });

        iv_phone.setOnClickListener((v) -> {


            dialog.dismiss();
            String phoneNumber = "";
            // Number choice: handphone_hidden 0 dials the handset; 1 dials the landline if
            // present, else takes the handset value; any other value leaves the number empty and
            // only toasts. With hidden 1 and no landline, a phone-hidden toast replaces dialling
            // even when the handset value is set.
            if (recruitInfo.getHandphone_hidden() == 0) {
                phoneNumber = recruitInfo.getHandphone();
            } else if (recruitInfo.getHandphone_hidden() == 1) {
                //手机号隐藏就再去判断座机号是否为空，不为空就显示座机，为空就只显示暂未填写
                if (!TextUtils.isEmpty(recruitInfo.getPhone())){
                    phoneNumber = recruitInfo.getPhone();
                } else {
                    phoneNumber = recruitInfo.getHandphone();
                }
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (recruitInfo.getHandphone_hidden() == 1 && TextUtils.isEmpty(recruitInfo.getPhone())) {
                    HGToast.makeText(ChatActivity.this, "企业已隐藏手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
            } else {
                showToastMsg(recruitInfo);
            }
        });

        // Hides the QQ and WeChat icons that have no value, then zeroes margins so the rest sit
        // centred: the phone alone, or QQ next to the phone when WeChat is hidden.
        if (TextUtils.isEmpty(recruitInfo.getQq())) {
            iv_q.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(recruitInfo.getWechat())) {
            iv_wechat.setVisibility(View.GONE);
        }
        if (iv_q.getVisibility() == View.GONE && iv_wechat.getVisibility() == View.GONE) {
            //一个按钮居中
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_phone.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            iv_phone.setLayoutParams(params);
        } else if (iv_q.getVisibility() == View.VISIBLE && iv_wechat.getVisibility() == View.GONE) {
            //两个按钮居中
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_q.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            iv_q.setLayoutParams(params);
        }
    }

    /**
     * Prefers the server-provided txt as the toast text and falls back to a fixed prompt when the
     * info or its text is missing.
     */
    private void showToastMsg(RecruitInfo recruitInfo) {
        if (recruitInfo != null && !TextUtils.isEmpty(recruitInfo.getTxt())) {
            HGToast.makeText(this, recruitInfo.getTxt(), Toast.LENGTH_SHORT).show();
        } else {
            HGToast.makeText(this, "请投递简历等待企业联系", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dialog for sending a message to a phone number: shows the two texts, prefills the number
     * capped at 11 characters and shows the remaining count.
     */
    private void dialogMessageShow(Ucloud ucloud) {
        if (isFinishing()) {
            return;
        }

        Dialog dialog = new Dialog(ChatActivity.this, R.style.MessageDialogTheme_new);

        View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.dialog_show_only_message,null);
        TextView message_content1 = view.findViewById(R.id.message_content1);
        TextView message_content2 = view.findViewById(R.id.message_content2);
        EditText message_tel = view.findViewById(R.id.message_tel);
        LinearLayout message_send = view.findViewById(R.id.message_send);
        TextView message_surplus = view.findViewById(R.id.message_surplus);

        message_content1.setText(ucloud.getTxt());
        message_content2.setText(ucloud.getTxt2());
        // A null phone becomes empty text, and the cursor is placed after the last character.
        message_tel.setText(ucloud.getPhone() == null ? "" : ucloud.getPhone());
        message_tel.setSelection(message_tel.getText().length());
        message_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        message_surplus.setText(ucloud.getNum() + "");



        dialog.show();

        ProgressBar message_progress = view.findViewById(R.id.message_progress);
        LinearLayout tag_2= view.findViewById(R.id.tag_2);
        TextView tag_1= view.findViewById(R.id.tag_1);

        // A remaining count of 0 or less disables sending and greys the counter texts; a
        // non-numeric count throws inside the try and is only logged, leaving sending enabled.
        try{
            if (Integer.parseInt(message_surplus.getText().toString()) <= 0){
                //次数为0或0以下时，禁用发送按钮
                message_send.setBackground(getResources().getDrawable(R.drawable.message_send_bg_not));
                message_send.setEnabled(false);
                TextView tag_2_1 = view.findViewById(R.id.tag_2_1);
                TextView tag_2_2 = view.findViewById(R.id.tag_2_2);
                message_surplus.setTextColor(getResources().getColor(R.color.message_send_text_not));
                tag_2_1.setTextColor(getResources().getColor(R.color.message_send_text_not));
                tag_2_2.setTextColor(getResources().getColor(R.color.message_send_text_not));
                tag_1.setTextColor(getResources().getColor(R.color.message_send_text_not));

                tag_1.setVisibility(View.GONE);
                tag_2_1.setText("今日剩余");
                tag_2_2.setText("次");
                tag_2.setPadding(0,0,0,0);
            }
        } catch (Exception e) {
            MyLog.Log(e.getMessage());
        }


        message_send.setOnClickListener((v) -> {

            // The number must match PHONEREG before anything is sent.
            if (!Pattern.matches(PHONEREG,message_tel.getText().toString())){
                HGToast.makeText(ChatActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                return;
            }

            // The progress bar doubles as an in-flight flag: while it is hidden, a click disables
            // the button, hides the labels and starts the request; both callbacks restore the
            // labels and re-enable it, and success also closes the dialog with the returned
            // message.
            if (message_progress.getVisibility() == View.GONE){
                message_send.setEnabled(false);
                tag_1.setVisibility(View.INVISIBLE);
                tag_2.setVisibility(View.INVISIBLE);
                message_progress.setVisibility(View.VISIBLE);
                mPresenter.sendUcloud(message_tel.getText().toString(), new ChatActivityPresenter.ChatUcloudCallBack() {
                    @Override
                    public void sendUcloudCallBack(String msg) {
                        HGToast.makeText(ChatActivity.this,msg,Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                        message_progress.setVisibility(View.GONE);

                        tag_1.setVisibility(View.VISIBLE);
                        tag_2.setVisibility(View.VISIBLE);
                        message_send.setEnabled(true);
                    }

                    @Override
                    public void getUcloudCallBack(Ucloud data) {

                    }

                    @Override
                    public void sendFailed() {
                        message_progress.setVisibility(View.GONE);

                        tag_1.setVisibility(View.VISIBLE);
                        tag_2.setVisibility(View.VISIBLE);
                        message_send.setEnabled(true);
                    }
                });
            } else {
                // With the progress bar already showing, a click only resets the UI to idle and
                // sends nothing.
                message_progress.setVisibility(View.GONE);

                tag_1.setVisibility(View.VISIBLE);
                tag_2.setVisibility(View.VISIBLE);
                message_send.setEnabled(true);
            }
        });

        dialog.setContentView(view);

        double width = PublicTools.getScreenWidth(ChatActivity.this);

        // The dialog takes 76% of the screen width, so 1080 px gives (int) 820.8 = 820 px.
        dialog.getWindow().setLayout((int)(width * 0.76),ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the bound WeChat number with a copy button and a fetch-again button, which starts a
     * fresh exchange through checkWXBindState(false, "", null).
     */
    private void showCopyWeChatNum(final String message) {
        if (isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(ChatActivity.this, R.style.MyCustomDialog);
        dialog.show();

        View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.dialog_resume_hidden, null);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);

        tv_title.setText("提示");
        // Prefixes the number with the peer's name, the company name for a job seeker and the
        // person's name otherwise; a name over 10 characters is cut to its first 9, so 12
        // characters leave 9, and a missing name shows the number alone.
        if (isPerson()) {
            if (mImDatas != null && mImDatas.getCompany() != null && mImDatas.getCompany().getCompany_name() != null) {
                String p = mImDatas.getCompany().getCompany_name();
                if (p.length() > 10) {
                    p = p.substring(0, 9);
                }
                tv_desc.setText(p + "的微信号\n" + message);
            } else {
                tv_desc.setText(message);
            }
        } else {
            if (mImDatas != null && mImDatas.getPeople() != null && mImDatas.getPeople().getName() != null) {
                String p = mImDatas.getPeople().getName();
                if (p.length() > 10) {
                    p = p.substring(0, 9);
                }
                tv_desc.setText(p + "的微信号\n" + message);
            } else {
                tv_desc.setText(message);
            }
        }
        btn_confirm.setText(getResources().getString(R.string.copy_wechat_num));
        btn_confirm.setOnClickListener((v) -> {
            dialog.dismiss();
            //复制微信号
            try {
                // Copies through the app context from TUIKit; a null clipboard service skips both
                // copy and toast, and any exception is only logged.
                ClipboardManager cmb = (ClipboardManager) TUIKit.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText("message", message));
                    ToastUtil.toastShortMessage("复制成功");
                }
            } catch (Exception e) {
                MyLog.e(TAG, "复制失败了");
            }
        });

        btn_cancel.setText("重新获取");
        btn_cancel.setOnClickListener((v) -> {
            dialog.dismiss();

            //获取当前用户绑定的微信号
            checkWXBindState(false, "", null);


        });

        dialog.setContentView(view);
    }

    /**
     * Sets the shared notice bar to one of two variants: the blacklist block linking to contact
     * settings (isShow true) or the side-specific alert text (false). Each call rewires the
     * listeners and resets always-show.
     */
    private void setNoticeLayout(boolean isShow) {
        NoticeLayout noticeLayout = mChatLayout.getNoticeLayout();
        noticeLayout.getContent().setText("您已拉黑对方，TA将无法向你发送消息");
        noticeLayout.getContentExtra().setText("去修改");

        // The captured isShow decides the click: only the blacklist variant opens contact
        // settings.
        noticeLayout.setOnNoticeClickListener(v -> {
            if (isShow) {
                Intent intent = new Intent(this, ChatContactSetActivity.class);
                intent.putExtra("CHATINFOID", mChatInfoId);
                startActivityForResult(intent, 321);
            }
        });

        noticeLayout.alwaysShow(true);
        if (this.isPerson()) {
            noticeLayout.getAlertText().setText(getString(R.string.company_recruit_alert));
        } else {
            noticeLayout.getAlertText().setText(getString(R.string.people_resume_alert));
        }


        // Closing the alert turns off always-show and hides the whole bar; a later setNoticeLayout
        // call turns always-show back on.
        noticeLayout.getAlertImage().setOnClickListener(v -> {
            noticeLayout.alwaysShow(false);
            noticeLayout.setVisibility(View.GONE);
        });

        if (isShow) {
            noticeLayout.getBlockLayout().setVisibility(View.VISIBLE);
            noticeLayout.getAlertLayout().setVisibility(View.GONE);
        } else {
            noticeLayout.getBlockLayout().setVisibility(View.GONE);
            noticeLayout.getAlertLayout().setVisibility(View.VISIBLE);
        }
    }


    /**
     * 删除消息
     */
    protected void deleteMessageInfos(MessageInfo messageInfo) {
        // The single message is wrapped in a list because the chat manager deletes a list of
        // messages.
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(messageInfo);
        mChatLayout.getChatManager().deleteMessageInfos(messageInfos);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 with data carries a new invite_id that goes out as a type 4225 invite
        // card; result code 321 from any launched screen closes this chat, whatever the request
        // code.
        if (resultCode == 100 && data != null) {
            String invite_id = data.getStringExtra("invite_id");
            MyLog.d("onActivityResult","invite_id = "+invite_id);
            MessageBean bean = InitChatComponent.getInstance().sendInvite(invite_id, mImDatas);
            InitChatComponent.getInstance().sendCustomMessage(bean, mChatLayout, 4225);

        } else if (resultCode == 321) {
            finish();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent!=null){
            // Type 4 events carry an invite ID in message, which is sent as a type 4225 invite
            // card; an empty ID sends nothing.
            if (messageEvent.Type == 4){
                MyLog.d("onMessageEvent","invite_id = "+messageEvent.message);
                // the invitation just sent from this chat goes out as its card
                if (!TextUtils.isEmpty(messageEvent.message)) {
                    MessageBean bean = InitChatComponent.getInstance().sendInvite(messageEvent.message, mImDatas);
                    InitChatComponent.getInstance().sendCustomMessage(bean, mChatLayout, 4225);
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting does not replay the blocked action, so the user is told to tap again.
        Toast.makeText(this, "权限同意后请重新点击进行操作", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        MyLog.Log("onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 录音回调
        mChatLayout.getInputLayout().callbackPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void interactionFailed(String msg) {
        hideProgressDialog();
        // Shared failure path for presenter requests: hides the progress dialog, then failIMDatas
        // decides whether the account-state alert appears.
        InitChatComponent.getInstance().failIMDatas(msg,new InitChatComponent.CallBackMessage () {

            @Override
            public void callback(boolean b) {
                if (b) {
                    InitChatComponent.getInstance().getAccountStateToAlert(ChatActivity.this, true, msg);
                }
            }

            @Override
            public void showDialog(String msg) {

            }
        });
    }

    @Override

    public void sendInviteCallback(ComPeopleInviteInfoBean bean) {
        hideProgressDialog();

        // A null bean means the invite failed, and only a toast appears.
        if (bean == null) {
            HGToast.showToast("邀请失败");
            return;
        }

        // Notice ID fallback: notice_id, else id, else companyid + "_" + peopleid, so companyid 5
        // and peopleid 9 give "5_9".
        String notice_id = bean.getNotice_id();
        if (TextUtils.isEmpty(notice_id)) {
            notice_id = bean.getId();
        }
        if (TextUtils.isEmpty(notice_id)) {
            notice_id = bean.getCompanyid() + "_" + bean.getPeopleid();
        }

        // newX equal to 1 leads to creating an invitation, straight to the invite form when tan is
        // empty or through the choose dialog with tan as its text; any other value opens the
        // interview info for the notice ID.
        if (bean.getNewX() == 1) {
            //跳转到邀请面试
            if (TextUtils.isEmpty(bean.getTan())) {
                AddComPeopleInviteActivity.show(this, bean);
            } else {
                showChooseDialog(bean.getTan(), bean);
            }

        } else {
            ComPeopleInterViewInfoActivity.show(ChatActivity.this, notice_id, true);
        }
    }

    @Override
    public void getMessageInfoCallback(Ucloud ucloud) {
        // Progress is hidden before the message dialog opens.
        hideProgressDialog();
        //发送内部消息
        dialogMessageShow(ucloud);

    }

    @Override
    public void getChatTelCallback(PeopleInfo peopleInfo) {
        hideProgressDialog();
        //右上角用户发起询问电话获取的回调
        alertCallPhone(peopleInfo);
    }

    @Override
    public void getChatTelForPeopleCallback(RecruitInfo recruitInfo) {
        hideProgressDialog();
        // Progress is hidden before the contact sheet opens.
        showContactDialog(recruitInfo);
    }


    @Override
    public void checkWeChatSuccess(String bindWechat) {
        // An empty bound number starts the exchange flow; otherwise the number is shown for
        // copying.
        if (TextUtils.isEmpty(bindWechat)) {
            checkWXBindState(false, "", null);
        } else {
            showCopyWeChatNum(bindWechat);
        }
    }

    @Override
    public void checkWeChatFail(String msg) {
        // A failed check also falls back to starting the exchange flow.
        checkWXBindState(false, "", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the blacklist notice picks up changes made in
        // contact settings.
        initBlacklistNotice();
        if (mChatLayout != null && mChatLayout.getChatManager() != null) {
            // Flags the chat as on screen while resumed; onPause clears the flag again.
            mChatLayout.getChatManager().setChatFragmentShow(true);
        }

        InitChatComponent.getInstance().setRead(mChatInfoId);

        // Fetches the logged-in user's profile and stores the nickname in TUIConst; errors are
        // ignored and a failed cast is only printed.
        InitChatComponent.getInstance().getUserInfo(V2TIMManager.getInstance().getLoginUser(), new SelectSwitchCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        V2TIMUserFullInfo fullInfo = (V2TIMUserFullInfo) data;
                        TUIConst.getInstance().nikeName = fullInfo.getNickName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });
        // Posts a type 8 MessageEvent with empty text to EventBus subscribers on each resume.
        EventBus.getDefault().post(new MessageEvent("", 8));

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChatLayout != null && mChatLayout.getChatManager() != null) {
            mChatLayout.getChatManager().setChatFragmentShow(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            // Leaves the chat in the layout when the activity is destroyed, guarded for the case
            // where the layout was never found.
            mChatLayout.exitChat();
        }
    }
}
