// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit)
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * Title bar with back, titles, right action and the chat tool row (phone, WeChat, interview invite, SMS notice).
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final ImageView mLeftIcon;
    private final LinearLayout mLeftTitleLayout;
    private final TextView mLeftLayoutTitle;
    private final TextView mLeftLayoutSubTitle;
    private final LinearLayout mCenterLayout;
    private final TextView mMiddleTitle;
    private final TextView mSubtitle;
    private final TextView mRightTel;
    private final LinearLayout mRightGroup;
    private final TextView mRightTitle;
    private final ImageView mRightIcon;
    private final TextView mChatTel;
    private final TextView mChatWechat;
    private final TextView mChatPush;
    private final TextView mChatMessage;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_title_bar, this);
        mLeftIcon = findViewById(R.id.tuikit_title_left_icon);
        mLeftTitleLayout = findViewById(R.id.tuikit_title_left_title_layout);
        mLeftLayoutTitle = findViewById(R.id.tuikit_title_left_title);
        mLeftLayoutSubTitle = findViewById(R.id.tuikit_title_left_subtitle);
        mCenterLayout = findViewById(R.id.tuikit_title_center_layout);
        mMiddleTitle = findViewById(R.id.tuikit_title_middle);
        mSubtitle = findViewById(R.id.tuikit_title_subtitle);
        mRightTel = findViewById(R.id.tuikit_title_right_tel);
        mRightGroup = findViewById(R.id.tuikit_title_right_group);
        mRightTitle = findViewById(R.id.tuikit_title_right_text);
        mRightIcon = findViewById(R.id.tuikit_title_right_icon);
        mChatTel = findViewById(R.id.tuikit_chat_tel);
        mChatWechat = findViewById(R.id.tuikit_chat_wechat);
        mChatPush = findViewById(R.id.tuikit_chat_push);
        mChatMessage = findViewById(R.id.tuikit_chat_message);
        // Back closes the hosting screen.
        findViewById(R.id.tuikit_title_left_group).setOnClickListener(v -> {
            Context c = getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof Activity) {
                ((Activity) c).finish();
            }
        });
    }

    @Override
    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                mLeftLayoutTitle.setText(title);
                break;
            case MIDDLE:
                mMiddleTitle.setText(title);
                break;
            case RIGHT:
                mRightTitle.setText(title);
                mRightTitle.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(VISIBLE);
    }

    public LinearLayout getRightGroup() {
        return mRightGroup;
    }

    public TextView getMiddleTitle() {
        return mMiddleTitle;
    }

    public TextView getSubtitle() {
        return mSubtitle;
    }

    public LinearLayout getmCenterLayout() {
        return mCenterLayout;
    }

    public LinearLayout getmLeftTitleLayout() {
        return mLeftTitleLayout;
    }

    public TextView getmLeftLayoutTitle() {
        return mLeftLayoutTitle;
    }

    public TextView getmLeftLayoutSubTitle() {
        return mLeftLayoutSubTitle;
    }

    public TextView getmRightTel() {
        return mRightTel;
    }

    public TextView getChatTel() {
        return mChatTel;
    }

    public TextView getChatWechat() {
        return mChatWechat;
    }

    public TextView getChatPush() {
        return mChatPush;
    }

    public TextView getChatMessage() {
        return mChatMessage;
    }

    /** The tool row is shown by the chat screen only. */
    public void setChatToolsVisible(boolean visible) {
        View tools = findViewById(R.id.tuikit_title_tools);
        tools.setVisibility(visible ? VISIBLE : GONE);
    }
}
