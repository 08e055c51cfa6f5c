/*
 * Wraps the Tencent IM SDK and the app's chat server calls in a singleton. init logs the stored
 * user in with its id and sign, or first fetches them from reloadLogin; a successful login sets
 * the push alias, runs the InitOverCallback, adds the listeners once and posts an EventBus event.
 * Chat messages are MessageBean objects whose currentStatus marks their kind; they are serialized
 * to JSON custom messages and sent through a chat layout or through sendMessage. getIMDatas
 * fetches chat data and opens ChatActivity, and the other methods relay conversation settings,
 * account status and dialogs, sharing the Context saved by init, the retry count and the listener
 * flag.
 */
package com.cydanex.hgrcwandroid.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.AccountState;
import com.cydanex.hgrcwandroid.bean.ChatVip;
import com.cydanex.hgrcwandroid.bean.IMIsDel;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.chat.activity.ChatActivity;
import com.cydanex.hgrcwandroid.chat.bean.SystemNotificationBean;
import com.cydanex.hgrcwandroid.chat.interfacechat.SelectSwitchCallback;
import com.cydanex.hgrcwandroid.interfaceHG.PopupCallback;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewItemClickListener;
import com.cydanex.hgrcwandroid.interfaceHG.UpdateCallback;
import com.cydanex.hgrcwandroid.push.PushUtils;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.ScreenUtils;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.bean.SetIMTag;
import com.tencent.qcloud.tim.uikit.bean.TUIConst;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.umcrash.UMCrash;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InitChatComponent {
    private final String TAG = InitChatComponent.class.getSimpleName();
    //腾讯云 IM SDKAppID
    private static final int SDK_APP_ID = 0;
    /**
     * Context saved by init. reloadSign re-enters init with it, and reloadLogin only logs in when
     * it is non-null.
     */
    private Context mCon;
    /**
     * Single instance, created lazily by getInstance.
     */
    private static InitChatComponent mIcc;
    /**
     * Failed IM login attempts since the last fresh start. init and reloadLogin reset it to 0,
     * each login error raises it, and initV2TIM stops once it exceeds 2.
     */
    private int loginCount = 0;
    /**
     * Set on the first successful login, so later logins do not register the message, unread and
     * send-success listeners a second time. logout leaves it set.
     */
    private boolean listenersAdded = false;
    /**
     * Single slot for the callback that runs after every successful login. addInitOverCallback
     * replaces it.
     */
    InitOverCallback ioc;
    /**
     * The black-list dialog currently shown, if any. showBlackListDialog uses it to show only one
     * at a time and clears it on dismiss or cancel.
     */
    private Dialog dialog;
    /**
     * Receives the server's send_notice value after a successful getIMDatas that takes a
     * ConversationInfo, or 0 when the value cannot be read.
     */
    private UpdateCallback updateCallback;
    //防止重复点击的时间间隔
    private static final int MIN_DELAY_TIME = 1000;
    //最后点击的时间
    private static long lastClickTime;//主要是这是一个静态变量


    /**
     * Creates the instance on first use. The second null check inside the class lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static InitChatComponent getInstance() {
        if (mIcc == null) {
            synchronized (InitChatComponent.class) {
                if (mIcc == null) {
                    mIcc = new InitChatComponent();
                }
            }
        }
        return mIcc;
    }

    /**
     * Replaces any earlier callback. Only the getIMDatas overload that takes a ConversationInfo
     * reports to it.
     */
    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    /**
     * Logs into IM using the user cached in ApplicationConst. With both a user id and a sign
     * present, the retry count is reset and login starts. With an id but no sign, nothing happens
     * here. Without a user or an id, the server's reloadLogin is asked for fresh credentials. The
     * Context is stored first because reloadSign and the reloadLogin callback depend on it.
     */
    public void init(Context mCon) {
        this.mCon = mCon;
        LoginUser user = ApplicationConst.getInstance().user;
        // Copies the app's user type into the UI kit's TUIConst, so kit code sees the same role.
        TUIConst.getInstance().userType = ApplicationConst.getInstance().userType;
        if (user != null && user.getUserid() != null) {
            MyLog.d("GETIMSIGN", "userSign present = " + (user.getUserSign() != null));
            if (user.getUserSign() != null) {
                loginCount = 0;
                initV2TIM(user.getUserid(), user.getUserSign());
            }

        } else {
            reloadLogin();
        }
    }

    /**
     * Initializes the IM SDK with the app id and this config. The listener only logs connecting,
     * connected and failed states, so nothing here reacts to a lost connection.
     */
    public void initIMSDK(Context context) {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        V2TIMManager.getInstance().initSDK(context, SDK_APP_ID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                MyLog.d(TAG, "正在连接到腾讯云服务器");
            }

            @Override
            public void onConnectSuccess() {
                MyLog.d(TAG, "已经成功连接到腾讯云服务器");
            }

            @Override
            public void onConnectFailed(int i, String s) {
                MyLog.d(TAG, "连接腾讯云服务器失败");
            }

        });
    }

    /**
     * Logs into IM and, on error, retries by calling itself with loginCount raised. Starting from
     * 0, attempts run at counts 0, 1 and 2. After the third failure the count is 3 and the guard
     * returns, so there are at most three attempts per reset.
     */
    private void initV2TIM(String userID, String userSign) {
        if (loginCount > 2) {
            return;
        }
        MyLog.d(TAG, "UserInfo，userID = " + userID);
        V2TIMManager.getInstance().login(userID, userSign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MyLog.d(TAG, "登录成功");
                // Push registration and its alias are tied to the IM user id, so offline pushes
                // are addressed to this user.
                PushUtils.getInstance().registerPush().setAlias(userID);
                if (ioc != null) {
                    ioc.initOverCallback();
                }
                // Computed before the flag is set, so only the first login counts as first. The
                // listeners are added once, but the callback and the EventBus event run on every
                // success.
                boolean firstLogin = !listenersAdded;
                listenersAdded = true;
                if (firstLogin) {
                    addUserStatusListener();
                    addUnreadWatcher();
                }
                // Event code 6 is posted on every successful login, after the first-login
                // listeners and before the send-success hook.
                EventBus.getDefault().post(new MessageEvent("", 6));
                if (firstLogin) {
                    addSendSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                MyLog.d(TAG, "登录失败，Code = " + i + ", errorInfo = " + s);

                // The retry starts immediately with no delay. Each failed attempt's code and text
                // are also recorded by both crash reporters below.
                loginCount++;
                initV2TIM(userID, userSign);

                UMCrash.generateCustomLog("登录失败，Code = " + i + ", errorInfo = " + s, "initV2TIM_Exception");
                CrashReport.putUserData(MyApplication.getMyApp(), "initV2TIM_Exception", "登录失败，Code = " + i + ", errorInfo = " + s);
            }

        });

    }

    /**
     * Registers a listener that only logs incoming one-to-one text and custom messages, with the
     * sender serialized to JSON. It does not update any UI.
     */
    private void addUserStatusListener() {
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                super.onRecvC2CTextMessage(msgID, sender, text);
                MyLog.Log("onRecvC2CTextMessage = " + msgID + " - " + GsonUtil.toJson(sender) + " - " + text);
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                super.onRecvC2CCustomMessage(msgID, sender, customData);
                MyLog.Log("onRecvC2CCustomMessage = " + msgID + " - " + GsonUtil.toJson(sender));
            }
        });
    }

    /**
     * Forwards every total-unread change from the conversation kit to EventBus as event code 3,
     * carrying the count.
     */
    public void addUnreadWatcher() {
        ConversationManagerKit.getInstance().addUnreadWatcher(integer -> {
            MyLog.d("updateUnread", "" + integer);
            EventBus.getDefault().post(MessageEvent.getInstance("", 3, integer));
        });
    }

    /**
     * For each message the kit reports as sent, tells the server's changeImLogs endpoint the
     * session id and the peer's user id. The reply is neither awaited nor checked, and messages
     * with no user id are skipped.
     */
    public void addSendSuccess() {
        ChatManagerKit.addSendSuccessCallback(msg -> {
            if (msg != null && msg.getUserID() != null) {

                HashMap<String, Object> map = new HashMap<>();
                map.put("SID", ApplicationConst.getInstance().SESSIONID);
                map.put("id", msg.getUserID());
                OkHttpUtilManager.getInstance().post("changeImLogs", map);
            }
        });
    }


    /**
     * Asks the server to restore the login from the session id, device id and user id saved in
     * shared preferences, then logs into IM with the credentials it returns.
     */
    private void reloadLogin() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID"));
        // When ApplicationConst has no device id, the stored one is copied back into it, so later
        // requests reuse it.
        if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
            ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
        }
        map.put("devid", ApplicationConst.getInstance().DEVID);
        map.put("id", SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("USERID"));
        OkHttpUtilManager.getInstance().post("reloadLogin", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                // dealLoginData handles the returned user before any IM login is attempted.
                LoginUser user = GsonUtil.fromJson(result, LoginUser.class);
                LoginUser.dealLoginData(user);
                MyLog.d(TAG, new Gson().toJson(result));

                // Logs in only when both the id and the sign came back and init has saved a
                // Context. The retry budget starts fresh.
                if (user.getUserid() != null && user.getUserSign() != null && mCon != null) {
                    loginCount = 0;
                    initV2TIM(user.getUserid(), user.getUserSign());
                }
            }

            @Override
            public void onFail(String msg) { }
        });
    }

    /**
     * Fetches a new IM sign from getIMSign and stores it on the cached user. It then runs init
     * again with the saved Context, which resets the retry count and logs in. A null result leaves
     * everything unchanged.
     */
    public void reloadSign() {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getIMSign", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    MyLog.d("GETIMSIGN", "userSign updated");
                    // Expects ApplicationConst to already hold a user; the result's string form
                    // becomes the sign.
                    ApplicationConst.getInstance().user.setUserSign(result.toString());
                    init(mCon);
                }
            }

            @Override
            public void onFail(String msg) { }
        });
    }

    /*
     * TODO ---------------- 聊天消息model ----------------
     */
    public MessageBean getMessageBean(int tag, String vxh, String mChatInfoId) {
        // Builds the custom-message bean for a local status tag. Tag 2 is the exchange-WeChat
        // request and puts the same vxh in both WeChat fields. Tag 5 is the interview invite and
        // uses mChatInfoId as the notice id; a null id becomes the text "null" through string
        // concatenation. Any other tag gives a bean whose only field is businessID. Every bean
        // gets businessID "custom".
        MessageBean bean = new MessageBean();
        if (tag == 2) {
            bean.setCompany_wechat(vxh);
            bean.setPeople_wechat(vxh);
            bean.setCurrentStatus(tag + "");
            bean.setContent("互换微信请求已发送");
            bean.setTopText(TUIKit.getAppContext().getResources().getString(R.string.exchangewechat_text));
        } else if (tag == 5) {
            bean.setCurrentStatus(tag + "");
            bean.setContent("面试邀请已发送");
            bean.setTopText("对方对你发送了面试邀请");
            bean.setNotice_id(mChatInfoId + "");
        }
        bean.setBusinessID("custom");
        return bean;
    }

    /**
     * Same as the three-argument form with an empty vxh, so tag 2 gets empty WeChat fields.
     */
    public MessageBean getMessageBean(int tag, String mChatInfoId) {
        return getMessageBean(tag, "", mChatInfoId);
    }

    /**
     * Exchange-WeChat request with status "2". It carries the company, person and invite data plus
     * both WeChat ids, and its push title is the push string prefixed with "我".
     */
    public MessageBean sendExchangeWXChat(String c_vxh, String p_vxh, IMDatas datas) {
        MessageBean messageBean = getMessageBean(datas);
        messageBean.setCompany_wechat(c_vxh);
        messageBean.setPeople_wechat(p_vxh);
        messageBean.setCurrentStatus("2");
        messageBean.setTitle(TUIKit.getAppContext().getResources().getString(R.string.exchangewechat_self));
        messageBean.setPushTitle("我" + TUIKit.getAppContext().getResources().getString(R.string.push_exchangewechat_other));
        messageBean.setBusinessID("custom");
        return messageBean;
    }

    /**
     * Copies company, person and invite from IMDatas into a new bean. The status-specific builders
     * below start from it.
     */
    private MessageBean getMessageBean(IMDatas datas) {
        MessageBean messageBean = new MessageBean();
        messageBean.setCompany(datas.getCompany());
        messageBean.setPeople(datas.getPeople());
        messageBean.setInvite(datas.getInvite());
        return messageBean;
    }

    /**
     * Minimal status "2" bean that holds only the given title, with no IMDatas and no WeChat ids.
     */
    public MessageBean getMessageByWeChatSend(String title) {
        MessageBean bean = new MessageBean();
        bean.setCurrentStatus("2");
        bean.setBusinessID("custom");
        bean.setTitle(title);
        return bean;
    }

    /**
     * Acceptance of the WeChat exchange: status "3", carrying both WeChat ids and the accept title
     * and push title.
     */
    public MessageBean getMessageByWeChatAccept(String c_vxh, String p_vxh, IMDatas datas) {
        MessageBean messageBean = getMessageBean(datas);
        messageBean.setCurrentStatus("3");
        messageBean.setBusinessID("custom");
        messageBean.setCompany_wechat(c_vxh);
        messageBean.setPeople_wechat(p_vxh);
        messageBean.setTitle(TUIKit.getAppContext().getResources().getString(R.string.accept_exchangewechat_self));
        messageBean.setPushTitle("我" + TUIKit.getAppContext().getResources().getString(R.string.push_accept_exchangewechat));
        return messageBean;
    }

    /**
     * Rejection of the WeChat exchange: status "4", with no WeChat ids.
     */
    public MessageBean getMessageByWeChatReject(IMDatas datas) {
        MessageBean messageBean = getMessageBean(datas);
        messageBean.setCurrentStatus("4");
        messageBean.setBusinessID("custom");
        messageBean.setTitle(TUIKit.getAppContext().getResources().getString(R.string.rejected_exchangewechat_self));
        messageBean.setPushTitle("我" + TUIKit.getAppContext().getResources().getString(R.string.push_rejected_exchangewechat));
        return messageBean;
    }

    /**
     * Interview invite: status "5", with the invite id as the notice id. Unlike the WeChat
     * builders, its push title has no "我" prefix.
     */
    public MessageBean sendInvite(String inviteId, IMDatas datas) {
        MessageBean messageBean = getMessageBean(datas);
        messageBean.setNotice_id(inviteId);
        messageBean.setCurrentStatus("5");
        messageBean.setTitle(TUIKit.getAppContext().getResources().getString(R.string.send_push_self));
        messageBean.setPushTitle(TUIKit.getAppContext().getResources().getString(R.string.push_invite_text));
        messageBean.setBusinessID("custom");

        return messageBean;
    }

    //申请面试邀请
    public void sendApplyInvite(String companyId) {
        // Sends an interview-application message, status "7", to companyId. It first looks up the
        // current user's IM profile. On success the push title is added before sending; on error
        // the message goes out without it. Both paths build the custom message with 4231 as the
        // second argument and send it without retry through sendMessage. If the lookup returns an
        // empty list, getUserInfo calls neither callback method and nothing is sent.
        String userId = ApplicationConst.getInstance().userId;
        MessageBean message = new MessageBean();
        message.setCurrentStatus("7");
        message.setTitle(TUIKit.getAppContext().getResources().getString(R.string.apply_invite_self));
        message.setBusinessID("custom");

        getUserInfo(userId, new SelectSwitchCallback() {
            @Override
            public void onSuccess(Object msg) {
                V2TIMUserFullInfo userInfo = (V2TIMUserFullInfo) msg;
                message.setPushTitle(TUIKit.getAppContext().getResources().getString(R.string.apply_invite_push));
                MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(message), 4231);
                sendMessage(messageInfo, false, companyId);
            }

            @Override
            public void onError(String msg) {
                MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(message), 4231);
                sendMessage(messageInfo, false, companyId);
            }
        });
    }

    /**
     * Sends through the chat layout without retry, so the message goes through the open chat.
     */
    public void sendCustomMessage(MessageBean message, AbsChatLayout chatLayout) {
        chatLayout.sendMessage(MessageInfoUtil.buildCustomMessage(new Gson().toJson(message)), false);
    }

    /**
     * Same as above, passing userType as the second argument of buildCustomMessage.
     */
    public void sendCustomMessage(MessageBean message, AbsChatLayout chatLayout, int userType) {
        chatLayout.sendMessage(MessageInfoUtil.buildCustomMessage(new Gson().toJson(message), userType), false);
    }

    /**
     * Sends without a chat layout, straight through the SDK in sendMessage, to the given user id.
     */
    public void sendCustomMessage(MessageBean message, int userType, String userID) {
        MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(new Gson().toJson(message), userType);
        sendMessage(messageInfo, false, userID);
    }

    /**
     * Sends the status "1" card with company, person and invite data, built with 4227 as the
     * second argument, and reports the outcome through callback.
     */
    public void createOtherSideinfo(IMDatas datas, AbsChatLayout chatLayout, AbsChatLayout.SendMessageCallback callback) {
        MessageBean message = new MessageBean();
        message.setBusinessID("custom");
        message.setCurrentStatus("1");
        message.setCompany(datas.getCompany());
        message.setPeople(datas.getPeople());
        message.setInvite(datas.getInvite());
        message.setTitle(TUIKit.getAppContext().getResources().getString(R.string.push_side_self));
        message.setPushTitle("我" + TUIKit.getAppContext().getResources().getString(R.string.push_side_text));
        chatLayout.sendMessage(MessageInfoUtil.buildCustomMessage(new Gson().toJson(message), 4227), false, callback);
    }

    public void sendCustomMessage(int tag, String mChatInfoId, AbsChatLayout chatLayout) {
        sendCustomMessage(tag, "", mChatInfoId, chatLayout);
    }

    /**
     * Builds the bean from tag through the three-argument getMessageBean and sends it through the
     * layout.
     */
    public void sendCustomMessage(int tag, String vxh, String mChatInfoId, AbsChatLayout chatLayout) {
        chatLayout.sendMessage(MessageInfoUtil.buildCustomMessage(new Gson().toJson(getMessageBean(tag, vxh, mChatInfoId))), false);
    }

    //生成聊天消息
    public MessageBean getMessageBean(int tag) {
        MessageBean bean = new MessageBean();
        bean.setCurrentStatus(tag + "");
        bean.setBusinessID("custom");
        bean.setTitle("招聘信息/求职信息");
        bean.setCompany_wechat("");
        bean.setPeople_wechat("");
        bean.setUserid_per("1527666");
        bean.setUserid_company("541187");
        bean.setNotice_id("123");
        bean.setIconUrl_per("https://img.example/3/2021/0820/20210820611f066e687a91.jpg");
        bean.setIconUrl_company("https://imgcache.qq.com/qcloud/public/static/avatar5_100.20191230.png");
        bean.setJobid("123456");
        bean.setPosition("摄影师，儿童摄影师，选片");
        bean.setMoney_per("5k-8k");
        bean.setMoney_company("6k-8k+提");
        bean.setName_per("李XX");
        bean.setName_company("XXX公司");
        bean.setShort_showPer("5年·26岁·广州");
        return bean;
    }

    //生成聊天消息
    public MessageBean getMessageByLocal() {
        MessageBean bean = new MessageBean();
        bean.setCurrentStatus("1");
        bean.setBusinessID("custom");
        bean.setTitle("招聘信息/求职信息");
        bean.setUserid_per("1527666");
        bean.setUserid_company("541187");
        bean.setIconUrl_per("https://img.example/3/2021/0820/20210820611f066e687a91.jpg");
        bean.setIconUrl_company("https://imgcache.qq.com/qcloud/public/static/avatar5_100.20191230.png");
        bean.setPosition("摄影师，儿童摄影师，选片");
        bean.setMoney_per("5k-8k");
        bean.setMoney_company("6k-8k+提");
        bean.setName_per("李XX");
        bean.setName_company("XXX公司");
        bean.setShort_showPer("5年·26岁·广州");
        return bean;
    }

    /**
     * 清空聊天记录
     */
    public void clearHistoryMessage(String id) {
        // Clears the one-to-one history with that user. Success and failure are both ignored.
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(id, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Fetches chat data with no known conversation, so detailDatas takes the chat id from the tag.
     */
    public void getIMDatas(SetIMTag setIMTag, Context mCon) {
        getIMDatas(setIMTag, null, mCon);
    }

    /**
     * Posts getIMDatasNew with the session id and whichever of cid, pid and iid are set, then
     * opens the chat and reports send_notice. Example: a numeric send_notice of 3.0 is cast to
     * Double and truncated to 3 for updateCallback. A missing key calls nothing, and any parse or
     * cast failure reports 0. On request failure, the error text goes to failIMDatas without a
     * callback, which shows it as a toast.
     */
    public void getIMDatas(SetIMTag setIMTag, ConversationInfo conversationInfo, Context mCon) {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        if (setIMTag.getCid() != null) {
            map.put("cid", setIMTag.getCid());
        }
        if (setIMTag.getPid() != null) {
            map.put("pid", setIMTag.getPid());

        }
        if (setIMTag.getIid() != null) {
            map.put("iid", setIMTag.getIid());
        }
        OkHttpUtilManager.getInstance().post("getIMDatasNew", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                MyLog.d("getIMDatas", new Gson().toJson(result));

                // The chat activity is started before updateCallback is told the send_notice
                // value.
                detailDatas(setIMTag, conversationInfo, mCon, result);

                if (updateCallback != null) {
                    try {
                        Object number = GsonUtil.fromJson(result, Map.class);
                        Map map = (Map) number;
                        Object number2 = map.get("send_notice");
                        if (number2 instanceof Number) {
                            Double b = (Double) number2;
                            updateCallback.callBack(b.intValue());
                        }
                    } catch (Exception e) {
                        updateCallback.callBack(0);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                failIMDatas(msg, null);
            }
        });
    }

    /**
     * Same request, but reports through a CallBackMessage. showDialog("") is called after both
     * success and failure; on failure it comes only after failIMDatas has handled the error text,
     * which may already have called showDialog itself.
     */
    public void getIMDatas(SetIMTag setIMTag, Context mCon, CallBackMessage callBackMessage) {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        if (setIMTag.getCid() != null) {
            map.put("cid", setIMTag.getCid());
        }
        if (setIMTag.getPid() != null) {
            map.put("pid", setIMTag.getPid());

        }
        if (setIMTag.getIid() != null) {
            map.put("iid", setIMTag.getIid());
        }

        // Every caller except a PeopleResumeActivity sends im=1.
        if (!(mCon instanceof PeopleResumeActivity)) {
            map.put("im", "1");
        }

        OkHttpUtilManager.getInstance().post("getIMDatasNew", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                MyLog.d("getIMDatas", new Gson().toJson(result));

                detailDatas(setIMTag, null, mCon, result);
                if (callBackMessage != null) {
                    callBackMessage.showDialog("");
                }
            }

            @Override
            public void onFail(String msg) {
                failIMDatas(msg, callBackMessage);
                if (callBackMessage != null) {
                    callBackMessage.showDialog("");
                }
            }
        });
    }

    /**
     * Interprets the text of a failed getIMDatasNew reply. Text containing CHATVIPTAG is parsed as
     * ChatVip: with a callback, a non-null ling posts event 13, otherwise vip "0" calls
     * callback(true); without a callback, its results are toasted. Text containing IMIsDel_TAG is
     * parsed as IMIsDel: a non-empty is_del with a callback goes to showDialog, otherwise the
     * results are toasted. Any other text is toasted and callback(false) is called. Empty text is
     * only logged, and any parse or cast exception is printed and dropped.
     */
    public void failIMDatas(String msg, CallBackMessage callBackMessage) {
        MyLog.Log(msg);
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (msg.contains("CHATVIPTAG")) {
                    ChatVip chatVip = GsonUtil.fromJson(msg, ChatVip.class);
                    if (callBackMessage != null) {
                        if (chatVip.getLing() != null) {
                            EventBus.getDefault().post(MessageEvent.getInstance("", 13));
                        } else {
                            if ("0".equals(chatVip.getVip())) {
                                callBackMessage.callback(true);
                            }
                        }
                    } else {
                        HGToast.showToast((String) chatVip.getResults());
                    }
                } else if (msg.contains("IMIsDel_TAG")) {
                    IMIsDel imIsDel = GsonUtil.fromJson(msg, IMIsDel.class);
                    if (callBackMessage != null) {
                        if (!TextUtils.isEmpty((String) imIsDel.getIs_del())) {
                            callBackMessage.showDialog((String) imIsDel.getIs_del());
                        } else {
                            HGToast.showToast((String) imIsDel.getResults());
                        }

                    } else {
                        HGToast.showToast((String) imIsDel.getResults());
                    }
                } else {
                    HGToast.showToast(msg);
                    if (callBackMessage != null) {
                        callBackMessage.callback(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-to-one ChatInfo and starts ChatActivity with it. A given conversation supplies
     * the id, name, draft and pinned state. Otherwise the id comes from the tag by type: cid for
     * CHAT_TYPE_COM, pid for CHAT_TYPE_PER, and no id for any other type. The server reply is
     * passed on as JSON in CHAT_DATAS.
     */
    private void detailDatas(SetIMTag setIMTag, ConversationInfo conversationInfo, Context mCon, Object result) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setGroupType("");
        if (conversationInfo != null) {
            chatInfo.setId(conversationInfo.getId());
            chatInfo.setChatName(conversationInfo.getTitle());
            chatInfo.setDraft(conversationInfo.getDraft());
            chatInfo.setTopChat(conversationInfo.isTop());
        } else {
            switch (setIMTag.getTypeValue()) {
                case "CHAT_TYPE_COM":
                    chatInfo.setId(setIMTag.getCid());
                    break;
                case "CHAT_TYPE_PER":
                    chatInfo.setId(setIMTag.getPid());
                    break;
            }
            chatInfo.setChatName(setIMTag.getTitle());
        }
        // The subtitle comes from the tag even when a conversation is given.
        chatInfo.setSubTitle(setIMTag.getSubtitle());

        Intent intent = new Intent(mCon, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("CHAT_DATAS", new Gson().toJson(result));
        intent.putExtra("CHAT_TYPE", setIMTag.getTypeValue());
        // The chat's quick-phrase refresh asks getIMDatasNew again with the same cid or pid.
        if ("CHAT_TYPE_COM".equals(setIMTag.getTypeValue())) {
            intent.putExtra("cid", setIMTag.getCid());
        } else {
            intent.putExtra("pid", setIMTag.getPid());
        }
        // Needed when mCon is not an Activity, since Android only starts an activity from a
        // non-Activity context in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCon.startActivity(intent);
    }

    /**
     * Requests up to 20 one-to-one messages, starting from the newest because the last-message
     * argument is null. It reports true only when at least one exists. callBackMessage must be
     * non-null.
     */
    public void getHistoryMessage(String userID, CallBackMessage callBackMessage) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                callBackMessage.callback(v2TIMMessages != null && v2TIMMessages.size() > 0);
            }

            @Override
            public void onError(int code, String desc) {
                callBackMessage.callback(false);
            }
        });
    }

    private void getUserInfo(String userID) {
        List<String> list = new ArrayList<>();
        list.add(userID);
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserInfos) {
                com.tencent.qcloud.tim.uikit.utils.MyLog.init().Log(new Gson().toJson(v2TIMUserInfos));
                if (v2TIMUserInfos != null && v2TIMUserInfos.size() > 0 && v2TIMUserInfos.get(0) != null) {
                    V2TIMUserFullInfo v2TIMUserInfo = v2TIMUserInfos.get(0);
                    if (!"https://img.example/3/2021/0820/20210820611f066e687a91.jpg".equals(v2TIMUserInfo.getFaceUrl())) {
                        v2TIMUserInfo.setFaceUrl("https://img.example/3/2021/0820/20210820611f066e687a91.jpg");
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Sets hgFace as the logged-in user's IM avatar when it differs from the current one. Null or
     * empty input, or no cached user, does nothing. The profile is read first, so an unchanged URL
     * causes no write, and errors from either call are ignored.
     */
    public void upDateFaceInfo(String hgFace) {
        if (hgFace == null || hgFace.length() == 0) {
            return;
        }

        LoginUser user = ApplicationConst.getInstance().user;
        if (user != null && user.getUserid() != null) {
            List<String> list = new ArrayList<>();
            list.add(user.getUserid());
            V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserInfos) {
                    MyLog.d("upDateFaceInfo", new Gson().toJson(v2TIMUserInfos));
                    if (v2TIMUserInfos != null && v2TIMUserInfos.size() > 0 && v2TIMUserInfos.get(0) != null) {
                        V2TIMUserFullInfo v2TIMUserInfo = v2TIMUserInfos.get(0);
                        if (!hgFace.equals(v2TIMUserInfo.getFaceUrl())) {
                            v2TIMUserInfo.setFaceUrl(hgFace);
                            changeSelfInfo(v2TIMUserInfo);
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }

    /**
     * Writes the whole profile back to the SDK. The result is ignored.
     */
    private void changeSelfInfo(V2TIMUserFullInfo v2TIMUserFullInfo) {
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }


    /**
     * Only shows a not-yet-available toast; neither argument is used.
     */
    public void systemNotificationSkip(ConversationInfo messageInfo, Context mCon) {
        HGToast.showToast("功能暂未开放");
    }

    /**
     * 设置系统通知内容
     */
    public void setSystemNotification(ConversationLayout mConversationLayout) {
        // Adds a local system-notification entry to the conversation list. It shows one unread
        // while the CHATREAD preference is not true, and none after reSetSystemNotification has
        // stored true. The title, time and text are fixed. Nothing is added when the list has no
        // adapter.
        int unread = 0;
        boolean hasLook = !SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getBooleanValue("CHATREAD");
        if (hasLook) {
            unread = 1;
        }
        SystemNotificationBean notificationBean = new SystemNotificationBean("系统通知", unread, "2021-11-09 09:50", "欢迎使用聊天功能");
        ConversationInfo conversationInfo = getConversationInfo(notificationBean);
        if (mConversationLayout.getConversationList().getAdapter() != null) {
            mConversationLayout.getConversationList().getAdapter().setConversationInfo(conversationInfo);
        }
    }

    /**
     * 重设系统通知内容
     */
    public void reSetSystemNotification(ConversationLayout mConversationLayout) {
        // Marks the system entry read. It takes the adapter's search info, sets its unread count
        // to zero, hands it back to the adapter and stores CHATREAD as true, so the next
        // setSystemNotification also starts at zero. Without an adapter or search info, nothing
        // changes.
        ConversationListAdapter adapter = mConversationLayout.getConversationList().getAdapter();
        if (adapter != null) {
            ConversationInfo searchInfo = mConversationLayout.getConversationList().getAdapter().getSearchInfo();
            if (searchInfo != null) {
                searchInfo.setUnRead(0);
                adapter.setConversationInfo(searchInfo);
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putBooleanValue("CHATREAD", true);
            }
        }
    }

    /**
     * Turns a notification bean into a ConversationInfo the list can show. It uses the fixed ids
     * "system" and "c2c_system", the chat_list_head drawable as the icon, and a last message built
     * from the bean's extra. The bean's time is parsed with the pattern yyyy-MM-dd HH:mm in the
     * default time zone and stored in seconds.
     */
    private ConversationInfo getConversationInfo(SystemNotificationBean bean) {
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.setId("system");
        conversationInfo.setType(1);
        conversationInfo.setGroup(false);
        conversationInfo.setTitle(bean.getTitle());
        conversationInfo.setUnRead(bean.getUnread());
        conversationInfo.setConversationId("c2c_system");
        conversationInfo.setGroup(false);
        List<Object> mIconUrlList = new ArrayList<>();
        mIconUrlList.add(R.drawable.chat_list_head);
        conversationInfo.setIconUrlList(mIconUrlList);
        // An empty SDK message is attached, so the last message's getTimMessage is non-null.
        V2TIMMessage v2TIMMessage = new V2TIMMessage();

        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setExtra(bean.getExtra());
        // In seconds, matching the parsed time below. It is used only when parsing fails.
        long currentTimeMillis = System.currentTimeMillis() / 1000;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date parse = format.parse(bean.getTime());

            if (parse != null) {
                // Milliseconds divided by 1000, the same unit as the current-time fallback.
                messageInfo.setMsgTime(parse.getTime() / 1000);
                conversationInfo.setLastMessageTime(parse.getTime() / 1000);
            }

        } catch (ParseException e) {
            messageInfo.setMsgTime(currentTimeMillis);
            conversationInfo.setLastMessageTime(currentTimeMillis);
            e.printStackTrace();
        }

        messageInfo.setSelf(true);
        messageInfo.setTimMessage(v2TIMMessage);
        messageInfo.setFromUser("system");
        messageInfo.setMsgType(0);
        conversationInfo.setLastMessage(messageInfo);
        conversationInfo.setAtInfoText("");
        return conversationInfo;
    }

    /**
     * Pins or unpins mId using the inverse of isChecked: true unpins and false pins. The callback
     * only relays the kit's result or error message, and must be non-null.
     */
    public void setConversationTop(String mId, boolean isChecked, SelectSwitchCallback switchCallback) {
        ConversationManagerKit.getInstance().setConversationTop(mId, !isChecked, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                switchCallback.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                switchCallback.onError(errMsg);
            }
        });
    }

    /**
     * Reads the receive option for one user. The whole list is passed on before the first entry's
     * value is logged; an empty or null list is logged as null.
     */
    public void getMessageNoDisturb(String userId, SelectSwitchCallback switchCallback) {
        List<String> receiveOption = new ArrayList<>();
        receiveOption.add(userId);
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(receiveOption, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> V2TIMReceiveMessageOptInfos) {
                switchCallback.onSuccess(V2TIMReceiveMessageOptInfos);
                if (V2TIMReceiveMessageOptInfos != null && !V2TIMReceiveMessageOptInfos.isEmpty()) {
                    int option = V2TIMReceiveMessageOptInfos.get(0).getC2CReceiveMessageOpt();
                    TUIKitLog.d(TAG, "getC2CReceiveMessageOpt option = " + option);
                } else {
                    TUIKitLog.d(TAG, "getC2CReceiveMessageOpt null");
                }
            }

            @Override
            public void onError(int code, String desc) {
                switchCallback.onError(desc);
            }
        });
    }

    /**
     * Sets the receive option for one user. isChecked false stores V2TIM_NOT_RECEIVE_MESSAGE and
     * true stores V2TIM_RECEIVE_MESSAGE. Success passes an empty string and failure passes the
     * error text.
     */
    public void setMessageNoDisturb(String userId, boolean isChecked, SelectSwitchCallback switchCallback) {
        List<String> receiveOption = new ArrayList<>();
        receiveOption.add(userId);
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(receiveOption, !isChecked ? V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE : V2TIMMessage.V2TIM_RECEIVE_MESSAGE, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                switchCallback.onSuccess("");
                TUIKitLog.d(TAG, "setC2CReceiveMessageOpt onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                switchCallback.onError(desc);
                TUIKitLog.d(TAG, "setC2CReceiveMessageOpt onError code = " + code + ", desc = " + desc);
            }
        });
    }

    /**
     * Relays the whole black list, or the error text.
     */
    public void getFromBlackList(SelectSwitchCallback switchCallback) {
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                switchCallback.onSuccess(v2TIMFriendInfos);
            }

            @Override
            public void onError(int code, String desc) {
                switchCallback.onError(desc);
            }
        });
    }

    /**
     * Adds one user to the black list and relays the per-user operation results.
     */
    public void addToBlackList(String userId, SelectSwitchCallback switchCallback) {
        List<String> list = new ArrayList<>();
        list.add(userId);
        V2TIMManager.getFriendshipManager().addToBlackList(list, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                switchCallback.onSuccess(v2TIMFriendOperationResults);
            }

            @Override
            public void onError(int code, String desc) {
                switchCallback.onError(desc);
            }
        });
    }


    /**
     * Removes one user from the black list and relays the per-user operation results.
     */
    public void deleteFromBlackList(String userId, SelectSwitchCallback switchCallback) {
        List<String> list = new ArrayList<>();
        list.add(userId);
        V2TIMManager.getFriendshipManager().deleteFromBlackList(list, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                switchCallback.onSuccess(v2TIMFriendOperationResults);
            }

            @Override
            public void onError(int code, String desc) {
                switchCallback.onError(desc);
            }
        });
    }

    /**
     * Looks up one user's profile and passes the first entry on success. An empty list or a null
     * first entry calls neither callback method, so the caller hears nothing. A null callback is
     * allowed.
     */
    public void getUserInfo(String userID, SelectSwitchCallback switchCallback) {
        List<String> list = new ArrayList<>();
        list.add(userID);
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserInfos) {
                MyLog.Log(new Gson().toJson(v2TIMUserInfos));
                if (v2TIMUserInfos != null && v2TIMUserInfos.size() > 0 && v2TIMUserInfos.get(0) != null) {
                    if (switchCallback != null) {
                        switchCallback.onSuccess(v2TIMUserInfos.get(0));
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (switchCallback != null) {
                    switchCallback.onError(desc);
                }
            }
        });
    }

    /**
     * Logs the total unread count, then marks every listed conversation that has unread messages
     * as read and resets the system entry. The count request is asynchronous and only logged, so
     * the loop does not use it. With a null layout, only the count is logged.
     */
    public void getUnreadMessageCount(ConversationLayout mConversationLayout) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                MyLog.d("UnreadMessageCount", "" + aLong);
            }

            @Override
            public void onError(int code, String desc) {
                MyLog.d("UnreadMessageCount", code + " - " + desc);
            }
        });

        if (mConversationLayout != null) {
            ConversationListLayout conversationListLayout = mConversationLayout.getConversationList();
            ConversationInfo conversation;
            Gson gson = new Gson();
            if (conversationListLayout.getAdapter() != null) {
                for (int i = 0; i < conversationListLayout.getAdapter().getItemCount(); i++) {
                    MyLog.d("conversationList", gson.toJson(conversationListLayout.getAdapter().getItem(i)));
                    conversation = conversationListLayout.getAdapter().getItem(i);
                    if (conversation != null && conversation.getUnRead() > 0) {
                        setRead(conversationListLayout.getAdapter().getItem(i).getId());
                    }
                }
            }

            reSetSystemNotification(mConversationLayout);
        }
    }

    /**
     * Marks the one-to-one messages from that user as read. The outcome is only logged.
     */
    public void setRead(String id) {
        MyLog.Log("markC2CMessageAsRead", "start -----");
        V2TIMManager.getMessageManager().markC2CMessageAsRead(id, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MyLog.Log("markC2CMessageAsRead", "sucess -----");
            }

            @Override
            public void onError(int code, String desc) {
                MyLog.Log("markC2CMessageAsRead", "code = " + code + ",desc = " + desc);
            }
        });
    }

    /**
     * Deletes the SDK message behind info. A null info, or one with no SDK message, is only logged
     * as a warning.
     */
    public void deleteMessageInfo(MessageInfo info) {
        if (info == null || info.getTimMessage() == null) {
            TUIKitLog.w(TAG, "deleteMessage unSafetyCall");
        } else {
            List<V2TIMMessage> v2TIMMessageList = new ArrayList<>();
            v2TIMMessageList.add(info.getTimMessage());
            V2TIMManager.getMessageManager().deleteMessages(v2TIMMessageList, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    TUIKitLog.i(TAG, "deleteMessages success");
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.w(TAG, "deleteMessages code:" + code + "|desc:" + desc);
                }
            });
        }
    }

    /**
     * Fetches the account status from getStatus and shows the older VIP dialog with flag and msg.
     * A failure is toasted.
     */
    public void getAccountStateToAlert(Context mCon, boolean flag, String msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getStatus", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                AccountState state = GsonUtil.fromJson(result, AccountState.class);
                MyLog.d("AccountState", GsonUtil.toJson(result));
                showRecommendOpenVipDialog(mCon, state, flag, msg);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    /**
     * Same as above, but hides the fragment's loading indicator first on both success and failure.
     */
    public void getAccountStateToAlert(Context mCon, boolean flag, String msg, RecyclerViewItemClickListener mListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getStatus", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                if (mListener != null) {
                    mListener.hideLoadingForFragment();
                }
                AccountState state = GsonUtil.fromJson(result, AccountState.class);
                MyLog.d("AccountState", GsonUtil.toJson(result));
                showRecommendOpenVipDialog(mCon, state, flag, msg);
            }

            @Override
            public void onFail(String msg) {
                if (mListener != null) {
                    mListener.hideLoadingForFragment();
                }

                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    /**
     * Fetches the account status and shows the newer VIP dialog.
     */
    public void getAccountStateToAlert(Context mCon, String msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getStatus", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                AccountState state = GsonUtil.fromJson(result, AccountState.class);
                MyLog.d("AccountState", GsonUtil.toJson(result));
                showRecommendOpenVipDialog(mCon, state, msg);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    //此方法用于展示开通vip的提示窗口
    private void showRecommendOpenVipDialog(Context mCon, AccountState state, String msg) {
        // Shows the VIP prompt with a fixed daily-limit text; the dialog is shown before its
        // content view is set. The open button checks the account: a null status toasts a failure,
        // no mobile of either kind asks to bind a phone through gotoPhone, and otherwise the VIP
        // purchase screen named by VersionControl opens. The close icon and the underlined close
        // text only dismiss.
        final android.app.Dialog dialog = new android.app.Dialog(mCon, R.style.OpenVipTheme);
        dialog.show();
        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_recommend_open_vip_new, null);

        TextView tv_vip_text = (TextView) view.findViewById(R.id.tv_vip_text);
        tv_vip_text.setText("今日免费聊天已达上限");

        Button btn_openVip = (Button) view.findViewById(R.id.btn_openVip);
        btn_openVip.setOnClickListener(v -> {
            dialog.dismiss();
            if (state == null) {
                HGToast.makeText(mCon, "获取认证状态失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(state.getuCenterMobile()) && TextUtils.isEmpty(state.getContactMobile())) {
                new AlertDialog.Builder(mCon).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可开通VIP")
                        .setPositiveButton("去绑定", (dialog1, which) -> gotoPhone(state, mCon))
                        .setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss()).create().show();
            } else {
                Intent intent = new Intent(mCon, VersionControl.getVipPurchase());
                mCon.startActivity(intent);
            }
        });
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_close.getPaint().setAntiAlias(true);
        tv_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
    }

    //此方法用于展示开通vip的提示窗口
    private void showRecommendOpenVipDialog(Context mCon, AccountState state, boolean flag, String msg) {
        // Older VIP prompt. With flag false, the text is the fixed limit notice. With flag true,
        // it is the results text from getTitleMsg(msg) when present, or else the layout's own
        // text. The open button runs the same status checks as the other overload, and only the
        // close icon dismisses.
        final android.app.Dialog dialog = new android.app.Dialog(mCon, R.style.OpenVipTheme);
        dialog.show();
        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_recommend_open_vip, null);

        TextView tv_vip_text = (TextView) view.findViewById(R.id.tv_vip_text);

        if (!flag) {
            tv_vip_text.setText("免费聊天已达上限\n开通VIP享受更多权益");
        } else {
            if (!TextUtils.isEmpty(getTitleMsg(msg))) {
                tv_vip_text.setText(getTitleMsg(msg));
            }
        }
        Button btn_openVip = (Button) view.findViewById(R.id.btn_openVip);
        btn_openVip.setOnClickListener(v -> {
            dialog.dismiss();
            if (state == null) {
                HGToast.makeText(mCon, "获取认证状态失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(state.getuCenterMobile()) && TextUtils.isEmpty(state.getContactMobile())) {
                new AlertDialog.Builder(mCon).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可开通VIP")
                        .setPositiveButton("去绑定", (dialog1, which) -> gotoPhone(state, mCon))
                        .setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss()).create().show();
            } else {
                Intent intent = new Intent(mCon, VersionControl.getVipPurchase());
                mCon.startActivity(intent);
            }
        });
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
    }

    /**
     * Checks the account status before the VIP purchase. A BaseActivity context gets a progress
     * dialog; any other context throws a cast exception that is caught, leaving no dialog. If a
     * status is returned and it has no mobile, the bind-phone prompt opens; otherwise flag true
     * hands "OK" and the raw result to mListener, and flag false opens the purchase screen. A null
     * status toasts a failure. A failed request calls confirmBack with an empty tag and the
     * message, then toasts it.
     */
    public void getAccountStateToVipPurchase(Context mCon, boolean flag, PopupCallback mListener) {
        BaseActivity baseActivity = null;
        try {
            baseActivity = (BaseActivity) mCon;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (baseActivity != null) {
            baseActivity.showProgressDialog();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        BaseActivity finalBaseActivity = baseActivity;
        OkHttpUtilManager.getInstance().post("getStatus", map, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                if (finalBaseActivity != null) {
                    finalBaseActivity.hideProgressDialog();
                }
                AccountState state = GsonUtil.fromJson(result, AccountState.class);
                MyLog.d("AccountState", GsonUtil.toJson(result));
                if (state != null) {
                    if (TextUtils.isEmpty(state.getuCenterMobile()) && TextUtils.isEmpty(state.getContactMobile())) {
                        new AlertDialog.Builder(mCon).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可开通VIP")
                                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoPhone(state, mCon);
                            }
                        }).setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();

                        }).create().show();
                    } else if (flag) {
                        if (mListener != null) {
                            mListener.confirmBack("OK", result);
                        }
                    } else {
                        Intent intent = new Intent(mCon, VersionControl.getVipPurchase());
                        mCon.startActivity(intent);
                    }
                } else {
                    Toast.makeText(mCon, "获取认证状态失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String msg) {
                if (finalBaseActivity != null) {
                    finalBaseActivity.hideProgressDialog();
                }
                if (mListener != null) {
                    mListener.confirmBack("", msg);
                }
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    /**
     * Opens the phone screen only for user types -11 and 11; other types do nothing. The
     * user-center mobile wins. With neither mobile, the screen opens empty. Otherwise it gets the
     * contact mobile and the user-center mobile status; for example, an empty center mobile with a
     * contact mobile set takes that third branch.
     */
    protected void gotoPhone(AccountState state, Context mCon) {
        if (ApplicationConst.getInstance().userType == -11 || ApplicationConst.getInstance().userType == 11) {
            if (!TextUtils.isEmpty(state.getuCenterMobile())) {
                CompanyPhoneActivity.show(mCon, 2, state.getuCenterMobile());
            } else if (TextUtils.isEmpty(state.getContactMobile())) {
                CompanyPhoneActivity.show(mCon, 2);
            } else {
                CompanyPhoneActivity.show(mCon, 2, state.getContactMobile(), state.getuCenterMobileStatus());
            }
        }
    }

    /**
     * Sends a UI-layer message straight through the SDK to userID, with offline-push data; a
     * message already in the sending state is skipped. The push text starts as "新消息" and becomes
     * the extra's string, or for types 128 and 4225 to 4229 the pushTitle parsed from that JSON.
     * Example: a 4227 card uses its pushTitle, while a 4231 application keeps the whole extra
     * string. A null extra throws inside the try and the default text stays. Outcomes are only
     * logged.
     */
    public void sendMessage(final MessageInfo info, boolean retry, String userID) {
        // 将 UI 层的 MessageInfo 转换为 IM SDK V2TIMMessage，并发送该消息
        if (info != null && info.getStatus() != MessageInfo.MSG_STATUS_SENDING) {
            info.setSelf(true);
            info.setRead(true);
            OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
            OfflineMessageBean entity = new OfflineMessageBean();

            String messageContent = "新消息";
            try {
                messageContent = info.getExtra().toString();
                int msgType = info.getMsgType();
                if (msgType == 128) {
                    messageContent = new Gson().fromJson(info.getExtra().toString(), MessageBean.class).getPushTitle();
                } else if (msgType == 4225 || msgType == 4226 || msgType == 4227 || msgType == 4228) {
                    messageContent = new Gson().fromJson(info.getExtra().toString(), MessageBean.class).getPushTitle();
                } else if (msgType == 4229) {
                    messageContent = new Gson().fromJson(info.getExtra().toString(), MessageBean.class).getPushTitle();
                }
            } catch (Exception e) {
                MyLog.Log(TAG + " - " + messageContent);
            }
            // The nickname comes from the SDK message when one is attached, otherwise it is empty.
            String nickName = info.getTimMessage() != null ? info.getTimMessage().getNickName() : "";

            entity.content = messageContent;
            entity.sender = info.getFromUser();
            entity.nickname = nickName;
            entity.faceUrl = TUIKitConfigs.getConfigs().getGeneralConfig().getUserFaceUrl();

            containerBean.entity = entity;

            // 离线推送信息的扩展字段
            final V2TIMOfflinePushInfo v2OfflinePushInfo = new V2TIMOfflinePushInfo();
            // The container is stored as JSON bytes in the push extension. The push title is
            // fixed, and the description is the text worked out above.
            v2OfflinePushInfo.setExt(new Gson().toJson(containerBean).getBytes());
            v2OfflinePushInfo.setAndroidOPPOChannelID("IM_PUSH");
            v2OfflinePushInfo.setTitle("示例招聘");
            v2OfflinePushInfo.setDesc(messageContent);
            final V2TIMMessage v2TIMMessage = info.getTimMessage();
            // The general config decides whether this message counts toward unread totals and
            // whether it can become the conversation's last message.
            v2TIMMessage.setExcludedFromUnreadCount(TUIKitConfigs.getConfigs().getGeneralConfig().isExcludedFromUnreadCount());
            v2TIMMessage.setExcludedFromLastMessage(TUIKitConfigs.getConfigs().getGeneralConfig().isExcludedFromLastMessage());

            // Sent with no group id, default priority and not online-only, with the offline-push
            // info attached.
            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userID, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, v2OfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(final V2TIMMessage v2TIMMessage) {
                    TUIKitLog.v(TAG, "sendMessage onSuccess:" + v2TIMMessage.getMsgID());
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.v(TAG, "sendMessage fail:" + code + "=" + desc);

                }
            });
        }
    }

    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /**
     * True only in the SDK's logged-in state, not while login is still in progress.
     */
    public boolean getLoginStatus() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /**
     * Logs out of IM and only logs the outcome. loginCount and listenersAdded keep their values,
     * so a later login does not add the listeners again.
     */
    public void logout() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MyLog.d(TAG, "退出成功");
            }

            @Override
            public void onError(int code, String desc) {
                MyLog.d(TAG, "退出失败" + " - code：" + code + " - ErrorInfo：" + desc);
            }
        });
    }

    //删除会话的时候弹出
    public void showIMDelDialog(Activity mCon, String message, ConversationInfo conversationInfo) {
        // Asks before deleting a conversation; a null activity shows nothing. Cancel only
        // dismisses. Confirm deletes the conversation in the kit and, only after that succeeds,
        // sends the peer id to the server's deleteRecentContact without waiting for the reply.
        if (mCon == null) {
            return;
        }
        android.app.Dialog dialog = new android.app.Dialog(mCon, R.style.MyDialogTheme);
        dialog.show();

        Display display = mCon.getWindowManager().getDefaultDisplay();
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // 85 percent of the screen width; a 1080 px screen gives 918 px.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_photo_manager_back_confirm, null);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_scan = (Button) view.findViewById(R.id.btn_scan);

        btn_confirm.setText("删除该联系人");
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_desc.setText(message);

        btn_scan.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btn_confirm.setOnClickListener(v -> {
            dialog.dismiss();
            ConversationManagerKit.getInstance().deleteConversation(conversationInfo.getConversationId(), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("SID", ApplicationConst.getInstance().SESSIONID);
                    map.put("id", conversationInfo.getId());
                    OkHttpUtilManager.getInstance().post("deleteRecentContact", map);
                }

                @Override
                public void onError(int code, String desc) {
                    MyLog.Log("deleteConversation error:" + code + ", desc:" + desc);
                }
            });
        });

        dialog.setContentView(view);
    }

    /**
     * Offers to lift a shield on companyID. A null or destroyed activity context gets the message
     * as a toast instead. Confirm posts to people with action shield and do delete. Success toasts
     * and posts event 10; failure toasts the error.
     */
    public void showBlockDialog(Context mCon, String message, String companyID) {
        if (mCon == null || ((Activity) mCon).isDestroyed()) {
            HGToast.showToast(message);
            return;
        }
        android.app.Dialog dialog = new android.app.Dialog(mCon, R.style.MyDialogTheme);
        dialog.show();

        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_resume_hidden, null);

        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        View line = view.findViewById(R.id.line);

        tv_desc.setText(message);
        btn_cancel.setText("取消");
        btn_confirm.setText("立即解除");

        btn_confirm.setOnClickListener(v -> {
            dialog.dismiss();

            HashMap<String, Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("action", "shield");
            map.put("do", "delete");
            map.put("id", companyID);

            OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {

                @Override
                public void onSuccess(Object result) {
                    HGToast.showToast("解除成功");
                    EventBus.getDefault().post(MessageEvent.getInstance("", 10));
                }

                @Override
                public void onFail(String msg) {
                    HGToast.showToast(msg);
                }
            });
        });

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
    }

    /**
     * Asks the user to publish a job; a null or destroyed context shows nothing. The text is the
     * server object's invite value when it is a string, and otherwise a default. Confirm opens
     * recruit management through VersionControl.
     */
    public void showSkipRecruitDialog(Context mCon, Object object) {
        if (mCon == null || ((Activity) mCon).isDestroyed()) {
            return;
        }
        android.app.Dialog dialog = new android.app.Dialog(mCon, R.style.MyDialogTheme);
        dialog.show();
        Map map = GsonUtil.fromJson(object, Map.class);
        Object invite = map.get("invite");

        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_resume_hidden, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        View line = view.findViewById(R.id.line);

        if (invite instanceof String) {
            tv_desc.setText((String) invite);
        } else {
            tv_desc.setText("发布职位后可查看聊天");
        }

        btn_cancel.setText("取消");
        btn_confirm.setText("立即发布");

        btn_confirm.setOnClickListener(v -> {
            dialog.dismiss();
            VersionControl.startRecruitManagement(mCon);
        });

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
    }

    /**
     * Asks for confirmation before a chat; a null or destroyed context shows nothing. The title
     * and content come from the server object, with default texts when empty. The title goes into
     * the view with id tv_title and the content into the view with id tv_desc. Confirm calls
     * callBackMessage.callback(true), so the callback must be non-null; cancel only dismisses.
     */
    public void showConsumeDialog(Context mCon, Object object, CallBackMessage callBackMessage) {
        if (mCon == null || ((Activity) mCon).isDestroyed()) {
            return;
        }
        android.app.Dialog dialog = new android.app.Dialog(mCon, R.style.MyDialogTheme);
        dialog.show();

        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_resume_hidden_new, null);


        TextView tv_title = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_title);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        View line = view.findViewById(R.id.line);

        Map map = GsonUtil.fromJson(object, Map.class);

        String title = (String) map.get("title");
        String content = (String) map.get("content");


        if (TextUtils.isEmpty(title)) {
            tv_desc.setText("确定与TA聊天吗？");
        } else {
            tv_desc.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            tv_title.setText("（聊天当日有效）");
        } else {
            tv_title.setText(content);
        }

        btn_confirm.setText("确定");
        btn_cancel.setText("取消");

        btn_confirm.setOnClickListener(v -> {
            dialog.dismiss();
            callBackMessage.callback(true);
        });

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
    }

    /**
     * Shows the black-list notice, one at a time through the dialog field. A null or destroyed
     * context toasts the title instead, and a dialog already showing makes the call return. An
     * empty title or message keeps the layout's text.
     */
    public void showBlackListDialog(Context mCon, String title, String message) {
        if (mCon == null || ((Activity) mCon).isDestroyed()) {
            HGToast.showToast(title);
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new android.app.Dialog(mCon, R.style.MyCustomDialog_blacklist);
        dialog.show();
        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_blacklist, null);

        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        TextView dialog_button = (TextView) view.findViewById(R.id.dialog_button);
        ImageView dialog_img = (ImageView) view.findViewById(R.id.dialog_img);
        LinearLayout dialog_content_layout = (LinearLayout) view.findViewById(R.id.dialog_content_layout);

        //计算dialog的宽度 （根据屏幕的75%来）
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 75 percent of the screen width; a 1080 px screen gives an 810 px dialog.
        double screen_width = PublicTools.getScreenWidth((Activity) mCon);
        double dialog_width = screen_width * 0.75;
        params.width = (int) dialog_width;
        dialog.getWindow().setAttributes(params);

        //计算图片的高度
        double img_width = dialog_width;
        // Keeps the image at a 560:212 ratio across the dialog width: 810 px wide gives 306.64,
        // stored as 306 px tall.
        double img_height = img_width * 212.0 / 560.0;
        // 设置ImageView的布局参数
        ViewGroup.LayoutParams layoutParams = dialog_img.getLayoutParams();
        layoutParams.height = (int) img_height;
        dialog_img.setLayoutParams(layoutParams);
        //设置图片对应的 文本内容的布局
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) dialog_content_layout.getLayoutParams();
        // The content starts three quarters of the way down the image, so the text overlaps its
        // lower quarter: 306.64 × 0.75 gives 229 px.
        marginLayoutParams.topMargin = (int) (img_height * 0.75);

        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            dialog_message.setText(message);
        }

        dialog_button.setOnClickListener(v -> {
            dialog.dismiss();
            // Clearing the field lets the next call show a new dialog.
            dialog = null;
        });

        dialog.setContentView(view);
        // Back or an outside touch cancels the dialog and clears the field too. Dismissing through
        // the button does not fire this listener, so the button clears the field itself.
        dialog.setOnCancelListener(dialog1 -> {
            dialog = null;
        });
    }

    /**
     * Prompts the user to refresh the resume, showing tag or a default text when tag is empty. The
     * second button dismisses and finishes the activity when isFinish is true. Confirm posts to
     * people with action topic and topic 1, then toasts a string reply or the error.
     */
    public void showBackConfirmDialog(Activity mCon, String tag, boolean isFinish) {
        android.app.Dialog dialog = new android.app.Dialog(mCon, R.style.MyDialogTheme);
        dialog.show();

        Display display = mCon.getWindowManager().getDefaultDisplay();
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_photo_manager_back_confirm, null);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_scan = (Button) view.findViewById(R.id.btn_scan);

        btn_confirm.setText("立即刷新");
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_desc.setText(TextUtils.isEmpty(tag) ? "刷新简历，优先展示" : tag);

        btn_scan.setOnClickListener(v -> {
            dialog.dismiss();
            if (isFinish) {
                mCon.finish();
            }
        });

        btn_confirm.setOnClickListener(v -> {
            dialog.dismiss();

            Map<String, Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("action", "topic");
            map.put("topic", "1");
            OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {

                @Override
                public void onSuccess(Object result) {
                    if (result instanceof String) {
                        HGToast.showToast((String) result);
                    }

                }

                @Override
                public void onFail(String msg) {
                    HGToast.showToast(msg);
                }
            });
        });

        dialog.setContentView(view);
    }

    /**
     * Applies a saturation filter to the whole window through a hardware layer: 0 gives grayscale,
     * 1 keeps the original colors, and values in between blend the two.
     */
    public void changeGray(Activity mCon, float saturation) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        mCon.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Same filter on one view with saturation 0, making it grayscale.
     */
    public void changeGray(View v) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Restores one view's colors by putting saturation 1 on the same kind of layer.
     */
    public void changeGrayInitial(View v) {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


    /**
     * Returns the results text from a CHATVIPTAG error. Other text, empty text or a parse failure
     * returns null.
     */
    public String getTitleMsg(String msg) {
        try {
            if (!TextUtils.isEmpty(msg) && msg.contains("CHATVIPTAG")) {
                ChatVip chatVip = GsonUtil.fromJson(msg, ChatVip.class);
                return (String) chatVip.getResults();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when called again within 1000 ms of the previous call. Every call stores its
     * time in the static field, so all callers share one window. Example: calls at 0 ms, 500 ms
     * and 1600 ms return false (compared with the initial 0), true, then false because 1100 ms
     * have passed.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();//当前系统时间
        boolean isAllowClick;
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }


    /**
     * Replaces the single login-finished callback.
     */
    public void addInitOverCallback(InitOverCallback voiceCallback) {
        ioc = voiceCallback;
    }

    /**
     * Runs after each successful IM login.
     */
    public interface InitOverCallback {
        void initOverCallback();
    }


    /**
     * Lets getIMDatas callers and the dialogs report back. callback carries a yes/no outcome, such
     * as the VIP or confirm result, and showDialog carries text to display, which is often empty.
     */
    public interface CallBackMessage {
        void callback(boolean vip);

        void showDialog(String title);
    }

}
