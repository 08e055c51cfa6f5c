// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): a conversation's avatar.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;

import java.util.List;

public class ConversationIconView extends ImageView {
    private int mRadius = 10;
    private int mDefaultImageResId;
    private boolean mHasIcon;

    public ConversationIconView(Context context) {
        super(context);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    /** Shows the conversation's first icon, or the default image when it has none. */
    public void setConversation(ConversationInfo conversation) {
        // Only the first icon is used in this stub; the UI kit's view can combine several icons
        // into one group avatar.
        List<Object> icons = conversation.getIconUrlList();
        Object icon = icons == null || icons.isEmpty() ? null : icons.get(0);
        mHasIcon = icon != null;
        UserIconView.show(this, icon, mDefaultImageResId, mRadius);
    }

    public void setDefaultImageResId(int resId) {
        mDefaultImageResId = resId;
        if (!mHasIcon) {
            setImageResource(resId);
        }
    }
}
