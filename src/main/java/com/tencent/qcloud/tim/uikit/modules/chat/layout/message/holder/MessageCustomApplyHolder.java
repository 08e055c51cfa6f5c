/*
 * Shows a custom chat message as a fixed card. layoutVariableViews moves the card into the message
 * content frame, parses the message's JSON payload into a MessageBean, fills the title and
 * subtitle, and sends taps to recruitCallBack. layoutViews saves the message and position so that
 * addMessageContentView can run the base layout again when an outside view replaces the content.
 * The multi-select checkbox follows a flag that is read on each bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.bean.TUIConst;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MessageCustomApplyHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    private LinearLayout custom_lin;
    private TextView title, age_location;
    private UserIconView imageView;
    private List<Object> list;
    /**
     * mPosition and mMessageInfo are written in layoutViews and read in addMessageContentView.
     * They hold null and 0 until the first bind.
     */
    private int mPosition;
    private TextView salary;
    private View viewLine;
    private boolean isShowMutiSelect = false;
    private MessageInfo mMessageInfo;

    public MessageCustomApplyHolder(View itemView) {
        super(itemView);
    }

    public void setShowMutiSelect(boolean showMutiSelect) {
        isShowMutiSelect = showMutiSelect;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.invite_info;
    }

    @Override
    public void initVariableViews() {
        custom_lin = rootView.findViewById(R.id.recruit_id);
        imageView = rootView.findViewById(R.id.recruit_info_img);
        list = new ArrayList<Object>();
        title = rootView.findViewById(R.id.recruit_info_title);
        age_location = rootView.findViewById(R.id.recruit_info_age_location);
        salary = rootView.findViewById(R.id.recruit_info_salary);
        // INVISIBLE rather than GONE keeps the salary line's space, so the card's height does not
        // change.
        salary.setVisibility(View.INVISIBLE);

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The message and position are stored before delegating, so a later addMessageContentView
        // redoes the base layout for this same message.
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        MyLog.init().Log("MessageInfo - Inter - " + position + "| " + new Gson().toJson(msg));
        // The card is detached from whatever parent it has before being added. Adding a view that
        // still has a parent throws IllegalStateException.
        msgContentFrame.removeAllViews();
        if (custom_lin.getParent() != null) {
            ((ViewGroup) custom_lin.getParent()).removeView(custom_lin);
        }
        msgContentFrame.addView(custom_lin);
        custom_lin.setVisibility(View.VISIBLE);

        // extraObj takes priority over extra. When extra equals the custom_msg string resource, or
        // both are null, setData is skipped and the card's texts and listeners stay as they were.
        if (null != msg.getExtraObj()) {
            setData(msg.getExtraObj().toString(), msg, position);
        } else if (msg.getExtra() != null) {
            if (!TextUtils.equals(TUIKit.getAppContext().getString(R.string.custom_msg), msg.getExtra().toString())) {
                setData(msg.getExtra().toString(), msg, position);
            }
        }

        if (isShowMutiSelect) {
            mMutiSelectCheckBox.setVisibility(View.VISIBLE);
        } else {
            mMutiSelectCheckBox.setVisibility(View.GONE);
        }
    }


    /**
     * This assumes the root view is a RelativeLayout; the cast throws ClassCastException
     * otherwise.
     */
    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageItemView(View messageView) {
        hideAll();
        // The view is removed before being re-added, so that a view already in the root does not
        // trigger the double-parent exception. It always ends up as the last child.
        if (messageView != null) {
            ((RelativeLayout) rootView).removeView(messageView);
            ((RelativeLayout) rootView).addView(messageView);
        }
    }

    @Override
    public void addMessageContentView(View messageView) {
        hideAll();
        // This needs an earlier layoutViews call, because it reuses the stored message and
        // position to lay out the base parts again after hideAll.
        super.layoutViews(mMessageInfo, mPosition);
        if (messageView != null) {
            // Every existing child of the frame, including the card, is hidden before the given
            // view is appended as the last child.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(messageView);
            msgContentFrame.addView(messageView);
        }
    }

    private void setData(String data, MessageInfo msg, int position) {
        msg.isSelf();

        Gson g = new Gson();  //创建Gson对象
        MessageBean gsonBean;
        try {
            // Unparsable JSON falls back to an empty MessageBean, so the checks below see empty
            // fields rather than an exception.
            gsonBean = g.fromJson(data, MessageBean.class);
        } catch (Exception e) {
            gsonBean = new MessageBean();
        }
        MessageBean finalGsonBean = gsonBean;
        // The status is compared as the string "7". For example, a payload with status "7" and an
        // empty content text shows the fixed default title, and an empty view text shows the fixed
        // default subtitle. Any other status leaves both texts unchanged.
        if (String.valueOf(7).equals(finalGsonBean.getCurrentStatus())) {
            if (!TextUtils.isEmpty(gsonBean.getTo_content_txt())) {
                title.setText(gsonBean.getTo_content_txt());
            } else {
                title.setText("我的简历");
            }

            if (!TextUtils.isEmpty(gsonBean.getTo_view_txt())) {
                age_location.setText(gsonBean.getTo_view_txt());
            } else {
                age_location.setText("点击查看");
            }
        }

        // finalGsonBean is the effectively final copy the lambdas need. A tap passes its notice id
        // to applyInfo.
        custom_lin.setOnClickListener(view -> recruitCallBack.applyInfo(finalGsonBean.getNotice_id()));
        // Returning true consumes the long press, so the tap listener does not also fire when the
        // finger lifts.
        custom_lin.setOnLongClickListener(view -> {
            recruitCallBack.onLongClick(view, msg, position);
            return true;
        });
        // This local list shadows the field. The icon is always the apply drawable, whatever the
        // payload contains.
        List<Object> list = new ArrayList<Object>();
        list.add(TUIKit.getAppContext().getResources().getDrawable(R.drawable.apply_icon));
        imageView.setIconUrls(list);
    }

    /**
     * Requests one user's profile from V2TIMManager, which responds asynchronously. On success
     * with a profile, the callback gets the face URL. With an empty or null result, it gets a
     * default drawable chosen by TUIConst.isPerson. The callback type is
     * MessageCustomOtherSideHolder.IconUrl.
     */
    private void getUserIcon(String uid, MessageCustomOtherSideHolder.IconUrl iconUrl) {
        List<String> userId = new ArrayList<String>();
        userId.add(uid);
        V2TIMManager.getInstance().getUsersInfo(userId, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() > 0 && v2TIMUserFullInfos.get(0) != null) {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    iconUrl.callBack(v2TIMUserFullInfo.getFaceUrl());
                } else {
                    if (TUIConst.getInstance().isPerson()) {
                        iconUrl.callBack(TUIKit.getAppContext().getResources().getDrawable(R.drawable.nohead_people));
                    } else {
                        iconUrl.callBack(TUIKit.getAppContext().getResources().getDrawable(R.drawable.nohead_company));
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * callBack takes Object because it can receive either a URL string or a Drawable.
     */
    interface IconUrl {
        void callBack(Object url);
    }
}
