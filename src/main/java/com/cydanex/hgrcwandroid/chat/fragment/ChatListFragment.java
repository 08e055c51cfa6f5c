/*
 * Shows the IM conversation list inside a fragment with its own tab and search headers.
 * onCreateView inflates the layout, wires the tab buttons, hides the kit's search bar and title
 * bar, and then calls refreshData, which installs the row click handler, styles the rows and loads
 * conversations. Tapping a row builds a ChatInfo from its ConversationInfo and opens ChatActivity,
 * while the first row and the search tab open the search screen. readAll walks the adapter's
 * current items and marks each unread one as read. The tabs only recolor their labels and remember
 * the selected TabType.
 */
package com.cydanex.hgrcwandroid.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.chat.activity.ChatActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.search.SearchMainActivity;

public class ChatListFragment extends Fragment implements View.OnClickListener {

    private ConversationLayout conversationLayout;
    /**
     * Currently highlighted tab. It starts at ALL, so a first tap on the All tab returns early in
     * setTextStyle.
     */
    TabType tabType = TabType.ALL;
    TextView tabAll;
    TextView tabHi;
    TextView tabChatting;
    LinearLayout tabSearch;

    enum TabType{
        ALL,HI,CHATTING
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_chat_list, container, false);
        initView(inflate);
        return inflate;
    }


    /**
     * 初始化
     *
     */
    private void initView(View inflate) {
        tabAll =  inflate.findViewById(R.id.tab_all);
        tabHi =    inflate.findViewById(R.id.tab_hi);
        tabChatting =    inflate.findViewById(R.id.tab_chatting);
        tabSearch = inflate.findViewById(R.id.tab_search);

        tabAll.setOnClickListener(this);
        tabHi.setOnClickListener(this);
        tabChatting.setOnClickListener(this);
        tabSearch.setOnClickListener(this);
        // 会话列表面板
      conversationLayout = inflate.findViewById(R.id.conversation_layout);
        //初始化聊天面板
        conversationLayout.initDefault();
        //隐藏系统默认搜索框
        conversationLayout.showSearchBar(false);
        // The conversation layout's own title bar is hidden, leaving the fragment's tab row as the
        // header.
        final TitleBarLayout titleBar = conversationLayout.findViewById(R.id.conversation_title);

        titleBar.setVisibility(View.GONE);
        // refreshData needs conversationLayout to be assigned above; if it ran earlier, its null
        // check would skip all list setup.
        refreshData();

    }
    /**
     * 会话列表和会话点击事件
     */
    public void refreshData() {
        /**
         * 会话列表界面
         */
        if (conversationLayout!=null){
            conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, final ConversationInfo conversationInfo) {
                    // Position 0 is handled as a search entry and opens SearchMainActivity instead
                    // of a chat, so real conversations are expected from position 1.
                    if (position == 0) {
                        Intent intent = new Intent(getContext(), SearchMainActivity.class);
                        startActivity(intent);
                        return;
                    }
                    startChatActivity(conversationInfo);
                }
            });
            /**
             * 会话列表设置
             */
            ConversationListLayout listLayout = conversationLayout.getConversationList();

            //设置头像圆角
            listLayout.setItemAvatarRadius(100);
            //不屏蔽单条会话未读消息红点
            listLayout.disableItemUnreadDot(false);
            listLayout.setItemTopTextSize(16);
            listLayout.setItemBottomTextSize(12);
            listLayout.setItemDateTextSize(10);
            //加载会话列表
            listLayout.loadConversation(0);
        }//会话列表设置
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        //选择会话类型 单聊或群聊
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        //选择群聊类型；公开群(Public)、工作群(Work)、会议群(Meeting)、直播群(AVChatRoom)
        chatInfo.setGroupType(conversationInfo.isGroup()? conversationInfo.getGroupType() : "");
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        chatInfo.setDraft(conversationInfo.getDraft());
        chatInfo.setTopChat(conversationInfo.isTop());

        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // The chat screen is started through getActivity(), so this must run while the fragment is
        // attached.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * 将所有有未读消息的会话标记为已读
     */
    public void readAll() {
        // The work happens in getUnreadMessageCount, which both requests the total unread count
        // and marks conversations read.
        getUnreadMessageCount();
    }
    private void getUnreadMessageCount(){
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
            }
            @Override
            public void onError(int i, String s) {

            }
        });
        if(conversationLayout!=null){
            ConversationListLayout conversationListLayout = conversationLayout.getConversationList();
            Gson gson = new Gson();
            // Only the items the list adapter currently holds are visited. Null items are skipped,
            // and each item with an unread count above zero has its id passed to setRead.
            for (int i = 0; i < conversationListLayout.getAdapter().getItemCount(); i++) {
                if (conversationListLayout.getAdapter().getItem(i) != null
                        && conversationListLayout.getAdapter().getItem(i).getUnRead() > 0) {
                    setRead( conversationListLayout.getAdapter().getItem(i).getId());
                }
            }
        }
    }
    private void setRead(String userId){
        // The id is treated as a one-to-one peer id; the outcome callbacks take no action.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The All, Hi and Chatting tabs only recolor their labels through setTextStyle, and the
        // search tab opens SearchMainActivity.
        switch (view.getId()){
            case R.id.tab_all:
                setTextStyle(TabType.ALL);
                break;
            case R.id.tab_hi:
                setTextStyle(TabType.HI);
                break;
            case  R.id.tab_chatting:
                setTextStyle(TabType.CHATTING);
                break;
            case R.id.tab_search:
                Intent intent = new Intent(getContext(), SearchMainActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
   private void setTextStyle(TabType tab){
        // Selecting the tab that is already current returns early and leaves the colors unchanged.
        if(tabType ==tab){
            return;
        }
        // Each case paints the chosen label with tab_select and the other two with tab_noselect.
        // For example, HI highlights tabHi and dims tabAll and tabChatting.
        switch (tab){
            case ALL:
                tabAll.setTextColor( getResources().getColor(R.color.tab_select));
                tabHi.setTextColor( getResources().getColor(R.color.tab_noselect));
                tabChatting.setTextColor( getResources().getColor(R.color.tab_noselect));
                break;

            case HI:
                tabHi.setTextColor( getResources().getColor(R.color.tab_select));
                tabAll.setTextColor( getResources().getColor(R.color.tab_noselect));
                tabChatting.setTextColor( getResources().getColor(R.color.tab_noselect));
                break;
            case CHATTING:
                tabChatting .setTextColor( getResources().getColor(R.color.tab_select));
                tabAll.setTextColor( getResources().getColor(R.color.tab_noselect));
                tabHi.setTextColor( getResources().getColor(R.color.tab_noselect));
                break;
        }
        // Stored only after recoloring, so the early-return check compares against the tab
        // actually shown.
        tabType = tab;

   }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
