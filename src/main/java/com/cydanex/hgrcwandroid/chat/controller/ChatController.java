/*
 * Turns incoming IM SDK messages into items for the chat UI kit. Only custom-element messages
 * whose JSON payload has businessID "text_link" become a ChatMessageInfo, with their own message
 * type and a summary text; every other message yields null. The view-holder and more-actions hooks
 * return null or false, so this controller adds no views or input actions of its own.
 */
package com.cydanex.hgrcwandroid.chat.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cydanex.hgrcwandroid.R;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

/**
 * 根据聊天界面业务的需求自定义的 TUIChatControllerListener 实现类，负责解析自定义消息
 */
public class ChatController implements TUIChatControllerListener {
    private String TAG = getClass().getSimpleName();

    public ChatController() {
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }
    /**
     * 解析自定义消息
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        // Only custom elements are inspected; text, image and other element types fall through to
        // the final null.
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem timCustomElem = timMessage.getCustomElem();
            if (timCustomElem == null || timCustomElem.getData() == null) {
                return null;
            }
            MessageBean messageBean = null;
            try {
                // The raw byte payload is decoded with the platform default charset and parsed as
                // JSON. Malformed JSON is logged and leaves messageBean null, so that message is
                // skipped and does not throw.
                messageBean = new Gson().fromJson(new String(timCustomElem.getData()), MessageBean.class);
            } catch (Exception e) {
                Log.w(TAG, "invalid json: " + new String(timCustomElem.getData()) + " " + e.getMessage());
            }
            if (messageBean != null) {
                // TextUtils.equals treats a null businessID as not equal, so payloads without that
                // key are ignored.
                if (TextUtils.equals(messageBean.getBusinessID(), "text_link")) {
                    MessageInfo messageInfo = new ChatMessageInfo();
                    messageInfo.setMsgType(ChatMessageInfo.MSG_TYPE_CHAT_HG_CUSTOM);
                    // Common attributes come from the original SDK message once the custom type is
                    // set.
                    MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, timMessage);
                    Context context = TUIKit.getAppContext();
                    // Without an app context the summary extra stays unset, but the item is still
                    // returned.
                    if (context != null) {
                        //自定义消息的摘要文字
                        messageInfo.setExtra(context.getString(R.string.custom_msg));
                    }
                    return messageInfo;
                }
            }
        }
        return null;
    }
    static class ChatMessageInfo extends MessageInfo {
        /**
         * Message type stamped on text_link items so list code can tell them apart from other
         * MessageInfo types.
         */
        public static final int MSG_TYPE_CHAT_HG_CUSTOM = 159100;

    }
}
