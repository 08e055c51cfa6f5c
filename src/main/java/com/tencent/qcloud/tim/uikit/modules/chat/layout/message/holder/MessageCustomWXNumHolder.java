/*
 * Renders a chat message that carries a WeChat number: the JSON extra is parsed into a MessageBean
 * and the other party's number and a label ending in 微信号 are shown. The accept button copies the
 * displayed number to the system clipboard. As in the other custom holders, layoutViews stores the
 * message and position before the base layout so addMessageContentView can replay it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.bean.TUIConst;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.MyLog;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class MessageCustomWXNumHolder extends MessageContentHolder implements ICustomMessageViewGroup {


    private TextView textWechatNum, textWechatText, msgBody, accept, refuse, msgBodyText;
    private LinearLayout linRequest, linWechat, linDecide;
    private LinearLayout custom_lin;
    private int mPosition;
    private MessageInfo mMessageInfo;
    private View viewLine;

    private LinearLayout newView,singleLin;

    public MessageCustomWXNumHolder(View itemView) {
        super(itemView);
    }

    private boolean isShowMutiSelect = false;
    public void setShowMutiSelect(boolean showMutiSelect) {
        isShowMutiSelect = showMutiSelect;
    }

    @Override
    public int getVariableLayout() {
        // Inflated once by the base holder; initVariableViews then looks up its views from
        // rootView.
        return R.layout.adapter_custom_item_vx_num;
    }


    @Override
    public void initVariableViews() {
        linRequest = rootView.findViewById(R.id.lin_request);
        textWechatText = rootView.findViewById(R.id.text_wechat_text);
        textWechatNum = rootView.findViewById(R.id.text_wechat_num);
        msgBodyText = rootView.findViewById(R.id.exchangewechat_text);
        accept = rootView.findViewById(R.id.accept_text);
        refuse = rootView.findViewById(R.id.refuse_text);
        newView = rootView.findViewById(R.id.new_view);
        linWechat = rootView.findViewById(R.id.lin_wechat);
        viewLine = rootView.findViewById(R.id.view_line);
        linDecide = rootView.findViewById(R.id.lin_decide);
        custom_lin = rootView.findViewById(R.id.custom_lin);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg,position);
    }
    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // custom_lin is detached from any current parent first, since Android refuses to add a
        // view that already has one.
        msgContentFrame.removeAllViews();
        if (custom_lin.getParent() != null) {
            ViewGroup parent = (ViewGroup) custom_lin.getParent();
            parent.removeView(custom_lin);
        }
        msgContentFrame.addView(custom_lin);
        custom_lin.setVisibility(View.VISIBLE);
        if (msg.getExtraObj() != null) {
            setData(msg.getExtraObj().toString(),msg);
        } else if (msg.getExtra() != null) {
            if (TextUtils.equals(TUIKit.getAppContext().getString(R.string.custom_msg), msg.getExtra().toString())) {
                // The placeholder string is replaced by a localized "not supported" text,
                // converted to HTML before display.
                msgBodyText.setText(Html.fromHtml(TUIKitConstants.covert2HTMLString(TUIKit.getAppContext().getString(R.string.no_support_custom_msg))));
            } else {
                setData(msg.getExtra().toString(),msg);
            }
        }
        // A font size of 0 means no override, so the layout's own text size stays.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }

        // Multi-select visibility is refreshed on every bind so recycled holders do not keep a
        // stale checkbox state.
        if(isShowMutiSelect){
            mMutiSelectCheckBox.setVisibility(View.VISIBLE);
        }else {
            mMutiSelectCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all direct children of rootView, which must be a RelativeLayout.
     */
    private void hideAll(){
        for (int i=0;i<((RelativeLayout)rootView).getChildCount();i++){
            ((RelativeLayout)rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * The given view is removed before being added, so repeated calls leave a single attached copy
     * on top.
     */
    @Override
    public void addMessageItemView(View view) {
        hideAll();
        if (view != null) {
            ((RelativeLayout)rootView).removeView(view);
            ((RelativeLayout)rootView).addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        hideAll();
        // Replays the base layout for the stored message before the content view is inserted.
        super.layoutViews(mMessageInfo,mPosition);
        if (view != null) {
            for (int i=0;i<msgContentFrame.getChildCount();i++){
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }



    //给自定义tv赋值
    private void setData(final String str, final MessageInfo messageInfo) {
        MyLog.init().Log(str+" isSelf = "+messageInfo.isSelf());
        messageInfo.isSelf();

        MessageBean bean;
        try {

            Gson gson = new Gson();
            // Malformed JSON falls back to an empty MessageBean, so the number and party name come
            // out as whatever its getters return by default.
            bean = gson.fromJson(str, MessageBean.class);

        }catch (Exception e){
            bean = new MessageBean();
             e.printStackTrace();

        }
        // A person user sees the company's number and name; otherwise the candidate's. E.g. a
        // company named "ABC" gives the label "ABC微信号", and a missing party gives just "微信号".
        if (TUIConst.getInstance().isPerson()) {
            textWechatNum.setText(bean.getCompany_wechat());
            if (bean.getCompany()!=null) {
                textWechatText.setText(bean.getCompany().getCompany_name() + "微信号");
            }else {
                textWechatText.setText("微信号");
            }
        } else {
            textWechatNum.setText(bean.getPeople_wechat());
            if (bean.getPeople()!=null) {
                textWechatText.setText(bean.getPeople().getName() + "微信号");
            }else {
                textWechatText.setText("微信号");
            }
        }

        accept.setText(TUIKit.getAppContext().getString(R.string.copy_wechat_num));

        // The number is read from the TextView when clicked, so whatever text is on screen is
        // copied; no copy or toast happens if the clipboard service is unavailable.
        accept.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) TUIKit.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = textWechatNum.getText();
            if (cm != null) {
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("message", text));
                ToastUtil.toastShortMessage("复制成功");
            }
        });
        // Read receipts are never shown for this card.
        isReadText.setVisibility(View.GONE);
    }



}
