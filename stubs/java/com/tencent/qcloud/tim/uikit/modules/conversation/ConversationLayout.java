// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the conversation panel — a title bar over the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final ConversationListLayout mConversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_conversation_layout, this);
        mTitleBar = findViewById(R.id.conversation_title);
        mConversationList = findViewById(R.id.tuikit_conversation_list);
    }

    /**
     * Only sets the title and hides the left group; unlike the UI kit's initDefault it starts no
     * loading, so the list stays empty until loadConversation is called.
     */
    public void initDefault() {
        mTitleBar.setTitle(getContext().getString(R.string.tuikit_conversation_title), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.findViewById(R.id.tuikit_title_left_group).setVisibility(View.GONE);
    }

    public void showSearchBar(boolean show) {
        // no built-in search row: the hosting screens open SearchMainActivity themselves
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }
}
