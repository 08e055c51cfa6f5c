/*
 * Shows a long-press menu for one conversation and carries out the chosen action. The constructor
 * stores the conversation, builds the menu entries and shows the popup right away, so creating an
 * instance is what displays it. A row click goes through detailPopClick, which maps row 0 to
 * pinning or unpinning through ConversationManagerKit. Row 1 deletes the conversation in the IM
 * SDK and then on the app server. The conversation passed to the constructor is kept in fields and
 * read by the click actions.
 */
package com.cydanex.hgrcwandroid.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.chat.adapter.PopupWindowAdapter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.ChatPopupMenu;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长按会话条目弹出的popupWindow
 */
public class ConversationPopupWindow {
    private static final String TAG = ConversationPopupWindow.class.getSimpleName();

    private List<ChatPopupMenu> dataSource;
    private Context mContext;
    private PopupWindowAdapter popupWindowAdapter;
    private ListPopupWindow listPopupWindow;
    /**
     * Holds the conversation's getId value, which is used for the pinned check and the server
     * delete call; the SDK delete uses getConversationId instead.
     */
    private String mChatInfoId;
    /**
     * Conversation list position given by the caller; only the clear-messages action reads it.
     */
    private int position;
    private ConversationInfo messageInfo;

    /**
     * Menu labels in row order, with index 0 for pin and index 1 for delete; detailPopClick relies
     * on this order.
     */
    private final String[] popName = {"置顶聊天", "删除聊天"};
    /**
     * Label that replaces row 0 when the conversation is already pinned.
     */
    private final String mCancleTop = "取消置顶";

    //构造函数
    public ConversationPopupWindow(Context context, ConversationInfo chatInfo, View showTarget, int position) {

        mContext = context;
        mChatInfoId = chatInfo.getId();
        messageInfo = chatInfo;
        this.position = position;
        // Must run after the fields are set, because building the menu reads mChatInfoId and ends
        // by showing the popup.
        initPopupWindowDatas(showTarget);

    }

    /**
     * 初始化dataSource，填入文本
     */
    private void initPopupWindowDatas(View v) {

        dataSource = new ArrayList<>();

        popupWindowAdapter = new PopupWindowAdapter(mContext);

        //初始化文本
        for (int i = 0; i < popName.length; i++) {
            // Each item's id is its index in popName, and its switch flag starts off.
            ChatPopupMenu menu = new ChatPopupMenu(popName[i], i, false);
            dataSource.add(menu);
        }

        //如果是置顶会话，需要修改$置顶聊天文本
        if (ConversationManagerKit.getInstance().isTopConversation(mChatInfoId)) {
            // Flags and relabels row 0 so a pinned conversation offers unpin; the click still goes
            // to the same setConversationTop call.
            dataSource.get(0).setTagSwitch(true);
            dataSource.get(0).setName(mCancleTop);
        }

        showListPopWindow(v);

    }

    //弹出popupWindow并且搞定点击事件
    private void showListPopWindow(View view) {

        // Always null on the constructor path, so each instance makes its own ListPopupWindow.
        if (listPopupWindow == null) {
            listPopupWindow = new ListPopupWindow(mContext);
        }
        //设置适配器
        popupWindowAdapter.setDataSource(dataSource);
        //设置宽度
        listPopupWindow.setWidth(400);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        listPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_chat_other));
        //设置适配器
        listPopupWindow.setAdapter(popupWindowAdapter);
        //设置锚点
        listPopupWindow.setAnchorView(view);
        //设置内容可以被点击
        listPopupWindow.setModal(false);
        // The cast needs mContext to be an Activity, otherwise it throws ClassCastException.
        int sw = PublicTools.getScreenWidth((Activity) mContext);
        // Centres the popup horizontally: with a 1080 px screen and a width of 400 the offset is
        // (1080 - 400) / 2 = 340.
        listPopupWindow.setHorizontalOffset((sw - listPopupWindow.getWidth()) / 2);
        // Shifts the popup 100 px upward relative to its anchor.
        listPopupWindow.setVerticalOffset(-100);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // This position is the tapped menu row, not the conversation position field it
                // shadows; the popup is dismissed after the action runs.
                detailPopClick(position);
                listPopupWindow.dismiss();
            }
        });

        // A newly created popup is not yet showing, so the constructor path shows it.
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else {
            listPopupWindow.show();
        }
    }

    /**
     * Dispatches on the row index reported by the adapter.
     */
    private void detailPopClick(int index) {
        switch (index) {
            case 0:
                setConversationTop();
                break;
            case 1:
                deleteConversation(messageInfo);
                break;
            case 2:
                clearConversationMessage(position, messageInfo);
                break;
            default:
                break;
        }
    }

    private void setConversationTop() {
        // Passes the whole conversation to the kit; success needs no work here, and failures
        // appear as a long toast with module, code and message.
        ConversationManagerKit.getInstance().setConversationTop(messageInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(module + ", Error code = " + errCode + ", desc = " + errMsg);
            }
        });
    }

    public void deleteConversation(ConversationInfo conversation) {
        // Logs the conversation as JSON before deleting it.
        MyLog.Log(GsonUtil.toJson(conversation));
        ConversationManagerKit.getInstance().deleteConversation(conversation.getConversationId(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        MyLog.i(TAG, "deleteConversation success");
                        // Runs only after the SDK delete succeeds. It asks the server to drop the
                        // recent-contact entry using the session ID and mChatInfoId. Both server
                        // callbacks are empty, so the outcome of that request is not reported.
                        Map<String, Object> map = new HashMap<>();
                        map.put("SID", ApplicationConst.getInstance().SESSIONID);
                        map.put("id", mChatInfoId);
                        OkHttpUtilManager.getInstance().post("deleteRecentContact", map, new ResultCallback() {
                            @Override
                            public void onFail(String res) {

                            }

                            @Override
                            public void onSuccess(Object response) {

                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On SDK failure the server call is skipped and only the code and
                        // description are logged.
                        MyLog.e(TAG, "deleteConversation error:" + code + ", desc:" + desc);
                    }
                }

        );
    }

    public void clearConversationMessage(int position, ConversationInfo conversation) {
        // Delegates to the kit with the caller's position and conversation.
        ConversationManagerKit.getInstance().clearConversationMessage(position, conversation);
    }
}
