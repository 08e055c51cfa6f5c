// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): builds MessageInfo items for sending and from received V2TIMMessages.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        MessageInfo info = newOwnMessage(V2TIMManager.getMessageManager().createTextMessage(text));
        info.setExtra(text);
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        return info;
    }

    public static MessageInfo buildCustomMessage(String data) {
        return buildCustomMessage(data, MessageInfo.MSG_TYPE_CUSTOM);
    }

    public static MessageInfo buildCustomMessage(String data, int msgType) {
        MessageInfo info = newOwnMessage(
                V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8)));
        info.setExtraObj(data);
        info.setExtra(customSummary(data, true));
        info.setMsgType(msgType);
        return info;
    }

    /** Copies id, sender, self/read flags, time and status; leaves type and texts alone. */
    public static void setMessageInfoCommonAttributes(MessageInfo info, V2TIMMessage msg) {
        info.setTimMessage(msg);
        info.setId(msg.getMsgID());
        info.setFromUser(msg.getSender());
        info.setSelf(msg.isSelf());
        info.setRead(msg.isRead());
        info.setMsgTime(msg.getTimestamp());
        switch (msg.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                info.setStatus(MessageInfo.MSG_STATUS_SENDING);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                break;
            default:
                info.setStatus(MessageInfo.MSG_STATUS_NORMAL);
                break;
        }
    }

    /** A list item for a stored message; the app's chat hooks get custom messages first. Null if unknown. */
    public static MessageInfo createMessageInfo(V2TIMMessage msg) {
        if (msg == null) {
            return null;
        }
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            for (TUIChatControllerListener listener : TUIKitListenerManager.getInstance().getChatListeners()) {
                IBaseInfo baseInfo = listener.createCommonInfoFromTimMessage(msg);
                if (baseInfo instanceof MessageInfo) {
                    return (MessageInfo) baseInfo;
                }
            }
        }
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, msg);
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            info.setExtra(msg.getTextElem().getText());
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        } else if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            byte[] bytes = msg.getCustomElem().getData();
            String data = bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
            info.setExtraObj(data);
            info.setExtra(customSummary(data, msg.isSelf()));
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        } else {
            // Any element other than text or custom gives null in this stub, whereas the UI kit
            // also builds items for image, sound, video, file and other element types.
            return null;
        }
        return info;
    }

    private static MessageInfo newOwnMessage(V2TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        setMessageInfoCommonAttributes(info, msg);
        info.setSelf(true);
        info.setRead(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }

    /** The card's own title (for the sender) or push title (for the receiver), else the generic text. */
    private static String customSummary(String data, boolean self) {
        try {
            MessageBean bean = new Gson().fromJson(data, MessageBean.class);
            if (bean != null) {
                String first = self ? bean.getTitle() : bean.getPushTitle();
                String second = self ? bean.getPushTitle() : bean.getTitle();
                for (String text : new String[]{first, second, bean.getContent()}) {
                    if (!TextUtils.isEmpty(text)) {
                        return text;
                    }
                }
            }
        } catch (Exception ignored) {
            // not a card: generic text
        }
        Context context = TUIKit.getAppContext();
        return context != null ? context.getString(R.string.custom_msg) : "";
    }
}
