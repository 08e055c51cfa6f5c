package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.activity.company.FreeExperienceChatGetActivity;
import com.cydanex.hgrcwandroid.chat.activity.ChatActivity;
import com.cydanex.hgrcwandroid.chat.activity.ChatContactSetActivity;
import com.cydanex.hgrcwandroid.chat.activity.InputWordsAddActivity;
import com.cydanex.hgrcwandroid.chat.activity.InputWordsManagerActivity;
import com.cydanex.hgrcwandroid.chat.activity.SayHelloActivity;
import com.google.android.material.tabs.TabLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Chat: each job from the program's start through the real screens, against the replacement server
 * and the IM stand-in (whose messages live for the whole test run, like the IM service's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {

    private static final String SEEKER = "13800000001";
    private static final String COMPANY = "13900000001";
    private static final String PASSWORD = "123456";

    private final AppDriver app = new AppDriver();

    /** No screen of one test stays on the event bus into the next (a chat would send another's invite card). */
    @After
    public void closeApp() {
        app.closeAll();
    }

    /**
     * Both sides in one process: the seeker writes from a job; the company, after logging in, has the
     * unread badge, the message in its list and in the chat it opens, and replies; the seeker, logged in again,
     * sees the reply and "read all" clears the badge.
     */
    @Test
    public void seekerWritesFromJobAndCompanyReadsItAfterLogin() throws Exception {
        String text = "您好，想了解测试职位 " + System.nanoTime();
        companyOpensChatWrittenBySeeker(text);
        app.waitForText("测试工程师", 5_000); // the chat heads with the job she wrote from
        app.screenshot("chat-company");
        // the seeker has written, so her resume offers "继续聊天" (im_view)
        assertTrue(AppDriver.serverResults("peopleView", "id=1001&SID="
                + com.cydanex.hgrcwandroid.base.ApplicationConst.getInstance().SESSIONID)
                .getAsJsonObject().get("im_view").getAsString().equals("1"));
        String reply = "欢迎投递 " + System.nanoTime();
        sendText(reply);
        backToMain();
        TextView badge = app.current().findViewById(R.id.conversation_unread);
        assertTrue(app.describe(), app.runUntil(() -> badge.getVisibility() != View.VISIBLE, 5_000));

        // the seeker reads the reply after logging in again: "read all" clears the badge
        logoutToLogin();
        app.loginWithPassword(SEEKER, PASSWORD);
        MainActivity main = app.waitFor(MainActivity.class, 20_000);
        TextView seekerBadge = main.findViewById(R.id.conversation_unread);
        assertTrue(app.describe(), app.runUntil(() -> seekerBadge.getVisibility() == View.VISIBLE, 10_000));
        app.click(R.id.bottomlayout_message);
        app.waitForText(reply, 10_000);
        app.click(R.id.read_all);
        assertTrue(app.describe(), app.runUntil(() -> seekerBadge.getVisibility() != View.VISIBLE, 5_000));
        app.clickText(reply); // the chat holds both messages
        app.waitFor(ChatActivity.class, 10_000);
        app.waitForText(text, 5_000);
        app.waitForText(reply, 5_000);
        app.waitForText("测试工程师", 5_000);
    }

    /** The IM service logs the user out (a login elsewhere): the offline dialog logs in again. */
    @Test
    public void kickedOfflineDialogLogsInAgain() throws Exception {
        app.startAndLogin(SEEKER, PASSWORD);
        app.closeHomePopup(3_000); // else it may come over the offline dialog
        assertTrue("IM login", app.runUntil(() -> "1001".equals(V2TIMManager.getInstance().getLoginUser()), 10_000));
        V2TIMManager.getInstance().kickOffline("1001");
        app.waitForText("下线提示", 5_000);
        app.click(R.id.btn_confirm);
        assertTrue("IM login again", app.runUntil(() -> "1001".equals(V2TIMManager.getInstance().getLoginUser()), 10_000));
    }

    /** The seeker's conversation list, pin from the long-press menu, then delete. */
    @Test
    public void conversationListPinsAndDeletes() throws Exception {
        app.startAndLogin(SEEKER, PASSWORD);
        String peer = peerOf(openJobChat(null));
        String text = "列表测试 " + System.nanoTime();
        sendText(text);
        backToMain();
        app.click(R.id.bottomlayout_message);
        app.waitForText(text, 10_000);
        boolean pinned = ConversationManagerKit.getInstance().isTopConversation(peer);
        app.longClickText(text);
        app.clickTextInPopup(pinned ? "取消置顶" : "置顶聊天");
        assertTrue(app.runUntil(() -> ConversationManagerKit.getInstance().isTopConversation(peer) != pinned, 5_000));
        app.longClickText(text);
        app.clickTextInPopup("删除聊天");
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText(text), 5_000));
    }

    /** The quick-phrase panel sends a phrase; the seeker's contact sheet waits for the company's reply. */
    @Test
    public void seekerSendsQuickPhraseAndAsksForContact() throws Exception {
        app.startAndLogin("13800000002", PASSWORD);
        openJobChat(null);
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_more_btn);
        app.waitForText("想了解什么呢？", 5_000);
        long before = count("想了解什么呢？");
        app.clickText("想了解什么呢？");
        assertTrue(app.describe(), app.runUntil(() -> count("想了解什么呢？") > before, 5_000));
        // turned with the panel open: the chat comes back and its panel still offers the phrases
        app.recreate();
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_more_btn);
        app.waitForText("想了解什么呢？", 5_000);
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_title_right_tel);
        assertTrue(String.valueOf(app.lastToast()), app.runUntil(() -> String.valueOf(app.lastToast()).contains("对方回复后"), 5_000));
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_title_left_title_layout); // the title opens the company
        app.waitFor(CompanyDetailActivity.class, 5_000);
    }

    /** Adding a quick phrase (an empty one is refused) shows it in the panel; the manager deletes it. */
    @Test
    public void quickPhraseAddedThenDeleted() throws Exception {
        app.startAndLogin(SEEKER, PASSWORD);
        openJobChat(null);
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_more_btn);
        app.waitForView(R.id.input_words_edit, 5_000);
        app.click(R.id.input_words_edit);
        app.waitFor(InputWordsAddActivity.class, 5_000);
        app.click(R.id.tv_add);
        assertTrue(String.valueOf(app.lastToast()), String.valueOf(app.lastToast()).contains("请输入常用语"));
        String phrase = "我下周可以到岗 " + (System.nanoTime() % 100000);
        app.type(R.id.edit_add_words, phrase);
        app.click(R.id.tv_add);
        app.waitFor(ChatActivity.class, 5_000);
        app.waitForText(phrase, 5_000);
        app.click(R.id.input_words_manager);
        app.waitFor(InputWordsManagerActivity.class, 5_000);
        app.waitForText(phrase, 5_000);
        app.screenshot("chat-phrases");
        app.click(R.id.toolbar_right_btn); // sort, then done: the order goes to the server
        app.click(R.id.toolbar_right_btn);
        app.settle();
        app.clickInRow(phrase, R.id.lin_manager_delete);
        app.clickText("确定");
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText(phrase), 5_000));
    }

    /** Chat settings: pin, blacklist on and off, report (Contact us), then delete, which closes the chat. */
    @Test
    public void chatSettingsPinBlockAndDelete() throws Exception {
        app.startAndLogin(SEEKER, PASSWORD);
        String peer = peerOf(openJobChat(null));
        sendText("设置测试");
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_title_right_group);
        app.waitFor(ChatContactSetActivity.class, 5_000);
        app.settle();
        boolean pinned = switchOf(R.id.chat_to_top).isChecked();
        switchOf(R.id.chat_to_top).performClick();
        assertTrue(app.runUntil(() -> ConversationManagerKit.getInstance().isTopConversation(peer) != pinned, 5_000));
        switchOf(R.id.add_blackList).performClick();
        app.settle();
        assertTrue(switchOf(R.id.add_blackList).isChecked());
        switchOf(R.id.add_blackList).performClick();
        app.settle();
        app.click(R.id.add_report);
        app.waitFor(com.cydanex.hgrcwandroid.activity.ContactUsActivity.class, 5_000).onBackPressed();
        app.waitFor(ChatContactSetActivity.class, 5_000);
        app.click(R.id.del_contact);
        app.click(R.id.btn_confirm);
        app.waitFor(RecruitDetailActivity.class, 5_000);
    }

    /** Company side: the SMS notice (a wrong phone refused), and the VIP-only contact shows the open-VIP prompt. */
    @Test
    public void companySendsSmsNoticeAndContactNeedsVip() throws Exception {
        companyOpensChatWrittenBySeeker("短信测试 " + System.nanoTime());
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_chat_message);
        app.waitForView(R.id.message_tel, 5_000);
        app.type(R.id.message_tel, "1380000");
        app.click(R.id.message_send);
        assertTrue(String.valueOf(app.lastToast()).contains("请输入正确的手机号"));
        app.type(R.id.message_tel, "13800000001");
        app.click(R.id.message_send);
        assertTrue(String.valueOf(app.lastToast()), app.runUntil(() -> String.valueOf(app.lastToast()).contains("短信通知已发送"), 5_000));
        app.settle();
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_chat_tel);
        app.waitForView(R.id.btn_openVip, 10_000);
        app.screenshot("chat-vip");
    }

    /** Greeting templates: a default one is chosen; the own one is VIP only. */
    @Test
    public void companyGreetingNeedsVipForOwnText() throws Exception {
        openGreetings();
        app.clickText("看了您的简历");
        app.settle();
        app.click(R.id.custom_content_tv);
        app.waitForView(R.id.btn_openVip, 10_000);
    }

    /** The company's greeting templates, from its My page's chat settings. */
    private void openGreetings() {
        app.startAndLogin(COMPANY, PASSWORD);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_chat_set, 10_000);
        app.click(R.id.layout_chat_set);
        app.waitFor(SayHelloActivity.class, 5_000);
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        app.waitForText("看了您的简历", 5_000);
    }

    /** VIP with no own greeting yet: its box opens the editor, there is nothing to choose. */
    @Test
    public void vipCompanyWithoutOwnGreetingIsSentToItsEditor() throws Exception {
        apiserver.ApiServer.setVipForTest("2001", 30);
        try {
            openGreetings();
            app.click(R.id.checkBoxRe);
            app.waitFor(com.cydanex.hgrcwandroid.chat.activity.SayHelloEditActivity.class, 5_000);
        } finally {
            apiserver.ApiServer.setVipForTest("2001", 0);
        }
    }

    /** Seeker: "who viewed me" lists the companies that looked at the resume (a tap opens one); newest jobs. */
    @Test
    public void seekerSeesWhoViewedResume() throws Exception {
        app.startAndLogin(SEEKER, PASSWORD);
        app.click(R.id.bottomlayout_message);
        app.waitForView(R.id.tabs, 10_000);
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        app.waitForText("蓝海设计工作室", 10_000);
        app.clickText("蓝海设计工作室");
        app.waitFor(CompanyDetailActivity.class, 10_000).onBackPressed();
        app.waitFor(MainActivity.class, 5_000);
        ((TabLayout) app.view(R.id.tabs)).getTabAt(2).select(); // newest jobs
        app.waitForText("Android开发工程师", 10_000);
        app.clickText("Android开发工程师");
        app.waitFor(RecruitDetailActivity.class, 10_000);
    }

    /** Seeker: a hidden resume shows its banner over "who viewed me"; its button opens the block settings. */
    @Test
    public void hiddenResumeBannerOpensBlockSettings() throws Exception {
        app.startAndLogin("seeker_1016", PASSWORD); // her resume is hidden
        app.closeHomePopup(3_000);
        app.click(R.id.bottomlayout_message);
        app.waitForView(R.id.tabs, 10_000);
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        app.waitForText("您的简历已隐藏", 10_000);
        app.click(R.id.banner_btn);
        app.waitFor(com.cydanex.hgrcwandroid.activity.block.BlockSetActivity.class, 10_000);
    }

    /** Company: browse records and "who viewed me"; a tap on a browsed resume opens it. */
    @Test
    public void companySeesBrowseRecordsAndViewers() throws Exception {
        app.startAndLogin(COMPANY, PASSWORD);
        app.click(R.id.bottomlayout_message);
        app.waitForView(R.id.tabs, 10_000);
        ((TabLayout) app.view(R.id.tabs)).getTabAt(2).select();
        app.waitForText("张悦", 10_000);
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        app.waitForText("陈涛", 10_000);
        app.screenshot("chat-browsed");
        app.clickText("陈涛");
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleResumeActivity.class, 10_000);
    }

    /** Both sides: with WeChat notices off the chat page shows the notice bar, which opens its page. */
    @Test
    public void wechatNoticeBarOpensNoticePage() throws Exception {
        app.startAndLogin("13800000003", PASSWORD);
        app.click(R.id.bottomlayout_message);
        app.waitForView(R.id.wxnotice_layout, 10_000);
        app.click(R.id.wxnotice_open);
        app.waitFor(com.cydanex.hgrcwandroid.activity.bindwxnotice.WXNoticeActivity.class, 5_000);
    }

    /**
     * Once the seeker has deleted the chat, the company's reply is a new chat and needs its quota: with
     * none, the free-chat page opens; it claims some, and the chat opens after the "chat today" confirm.
     */
    @Test
    public void companyClaimsFreeChatsToWriteFromList() throws Exception {
        app.startAndLogin(SEEKER, PASSWORD);
        openJobChat(null);
        String text = "删除后回复 " + System.nanoTime();
        sendText(text);
        backToMain();
        app.click(R.id.bottomlayout_message);
        app.waitForText(text, 10_000);
        app.longClickText(text);
        app.clickTextInPopup("删除聊天");
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText(text), 5_000));

        logoutToLogin();
        app.loginWithPassword(COMPANY, PASSWORD);
        app.waitFor(MainActivity.class, 20_000);
        app.click(R.id.bottomlayout_message);
        app.waitForText(text, 10_000);
        app.clickText(text);
        FreeExperienceChatGetActivity free = app.waitFor(FreeExperienceChatGetActivity.class, 10_000);
        app.waitForText("新人礼包", 5_000);
        app.screenshot("chat-free");
        app.clickText("领取");
        TextView count = free.findViewById(R.id.free_ec_vip_count);
        assertTrue(app.describe(), app.runUntil(() -> "3".equals(count.getText().toString()), 5_000));
        app.click(R.id.close_img);
        app.waitFor(MainActivity.class, 5_000);
        app.clickText(text);
        app.waitForText("确定与TA聊天吗", 5_000);
        app.click(R.id.btn_confirm);
        app.waitFor(ChatActivity.class, 10_000);
        app.waitForText(text, 5_000);
    }

    /**
     * From a resume: a company without free chats taps the resume's chat bar: the free-chat page opens; once
     * it has claimed some, the "chat today" confirm leads to the chat with that seeker.
     */
    @Test
    public void companyChatsFromResume() throws Exception {
        openBrowsedResume("13900000002", "李明");
        app.click(R.id.tv_apply_chat);
        FreeExperienceChatGetActivity free = app.waitFor(FreeExperienceChatGetActivity.class, 10_000);
        app.waitForText("新人礼包", 5_000);
        app.clickText("领取");
        TextView count = free.findViewById(R.id.free_ec_vip_count);
        assertTrue(app.describe(), app.runUntil(() -> "3".equals(count.getText().toString()), 5_000));
        app.click(R.id.close_img);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleResumeActivity.class, 5_000);
        app.click(R.id.tv_apply_chat);
        app.waitForText("聊天当日有效", 5_000);
        app.click(R.id.btn_confirm);
        ChatActivity chat = app.waitFor(ChatActivity.class, 10_000);
        assertTrue(app.describe(), "1001".equals(peerOf(chat)));
        app.waitForText("李明", 5_000);
        // the chat counts for the day: the next tap opens it without asking
        chat.onBackPressed();
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleResumeActivity.class, 5_000);
        app.click(R.id.tv_apply_chat);
        app.waitFor(ChatActivity.class, 10_000);
        assertTrue(app.describe(), !app.showsText("聊天当日有效"));
    }

    /**
     * A VIP company invites the seeker from the chat: the form starts with the company's address and
     * contact; once sent, the invite card shows in the chat, and a tap opens the interview; the seeker gets the
     * card too, and a tap opens the seeker's interview page.
     */
    @Test
    public void companyInvitesFromChatAndCardOpensInterview() throws Exception {
        apiserver.ApiServer.setVipForTest("2002", 30);
        try {
            app.startAndLogin("13900000002", PASSWORD);
            app.closeHomePopup(3_000);
            app.waitForText("张悦", 10_000);
            app.clickText("张悦");
            app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleResumeActivity.class, 10_000);
            app.waitForView(R.id.tv_apply_chat, 10_000);
            app.click(R.id.tv_apply_chat);
            app.waitForText("VIP不限次数", 5_000);
            app.click(R.id.btn_confirm);
            app.waitFor(ChatActivity.class, 10_000);
            app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_chat_push);
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.AddComPeopleInviteActivity.class, 10_000);
            app.waitForText("深圳市南山区科技园", 5_000);
            app.click(R.id.no_time_tv);
            app.click(R.id.layout_position);
            app.waitForText("UI设计师", 5_000);
            app.clickText("UI设计师");
            app.settle();
            app.click(R.id.btn_next);
            app.waitFor(ChatActivity.class, 10_000);
            app.waitForText("面试邀请", 5_000);
            app.screenshot("chat-invite");
            app.clickText("面试邀请");
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.ComPeopleInterViewInfoActivity.class, 10_000);
            app.waitForText("UI设计师", 10_000);

            // the card reaches the seeker, whose tap opens the seeker's own interview page
            logoutToLogin();
            app.loginWithPassword("13800000002", PASSWORD);
            app.waitFor(MainActivity.class, 20_000);
            app.click(R.id.bottomlayout_message);
            app.waitForText("蓝海设计工作室", 10_000);
            app.clickText("蓝海设计工作室");
            app.waitFor(ChatActivity.class, 10_000);
            app.waitForText("面试邀请", 5_000);
            app.clickText("面试邀请");
            app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleInterViewDetailNewActivity.class, 10_000);
            app.waitForText("UI设计师", 10_000);
            app.waitForText("不限时间", 5_000); // as the company sent it
        } finally {
            apiserver.ApiServer.setVipForTest("2002", 0);
        }
    }

    /** Rule: the interview invitation from the chat is VIP only: a company without VIP gets the open-VIP prompt. */
    @Test
    public void companyInviteFromChatNeedsVip() throws Exception {
        companyOpensChatWrittenBySeeker("邀请测试 " + System.nanoTime());
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_chat_push);
        app.waitForView(R.id.btn_openVip, 10_000);
    }

    // ---- steps

    /** The company logs in, opens the Message tab's browse records and the resume there; its chat bar shows. */
    private void openBrowsedResume(String company, String name) {
        app.startAndLogin(company, PASSWORD);
        app.closeHomePopup(3_000);
        app.click(R.id.bottomlayout_message);
        app.waitForView(R.id.tabs, 10_000);
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        app.waitForText(name, 10_000);
        app.clickTextIn(app.view(R.id.lv), name); // the page's list (the chat list may show the name too)
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleResumeActivity.class, 10_000);
        app.waitForView(R.id.tv_apply_chat, 10_000);
    }

    /**
     * The seeker writes from the job detail and logs out; the company logs in, sees the unread badge and the
     * message in its list, and opens that chat, which shows the message.
     */
    private ChatActivity companyOpensChatWrittenBySeeker(String text) throws Exception {
        app.startAndLogin(SEEKER, PASSWORD);
        openJobChat("测试工程师");
        sendText(text);
        logoutToLogin();
        app.loginWithPassword(COMPANY, PASSWORD);
        MainActivity main = app.waitFor(MainActivity.class, 20_000);
        TextView badge = main.findViewById(R.id.conversation_unread);
        assertTrue(app.describe(), app.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10_000));
        app.click(R.id.bottomlayout_message);
        app.waitForText(text, 10_000);
        assertTrue("the seeker's name in the list: " + app.describe(), app.showsText("李明"));
        TextView unread = findInRow(app.current().getWindow().getDecorView(), text, R.id.conversation_unread);
        assertTrue("the row's unread count: " + app.describe(), unread != null && unread.isShown()
                && Integer.parseInt(unread.getText().toString()) >= 1);
        app.screenshot("chat-list-company");
        app.clickText(text);
        ChatActivity chat = app.waitFor(ChatActivity.class, 10_000);
        app.waitForText(text, 10_000);
        return chat;
    }

    /** The view {@code id} in the same row (nearest parent holding one) as the text containing {@code text}. */
    private static <T extends View> T findInRow(View root, String text, int id) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            for (View v = root; v.getParent() instanceof View; v = (View) v.getParent()) {
                T found = ((View) v.getParent()).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = findInRow(((android.view.ViewGroup) root).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String peerOf(ChatActivity chat) {
        return ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId();
    }

    private CompoundButton switchOf(int row) {
        return app.view(row).findViewById(com.tencent.qcloud.tim.uikit.R.id.tuikit_line_switch);
    }

    private long count(String text) {
        return app.texts().stream().filter(t -> t.contains(text)).count();
    }

    private void backToMain() {
        while (!(app.current() instanceof MainActivity)) {
            app.current().onBackPressed();
            app.settle();
        }
    }

    /** Seeker home: opens the job and taps "立即沟通"; ends on the chat screen. */
    private ChatActivity openJobChat(String job) {
        if (job == null) {
            // the first seeded job the home screen shows
            String[] jobs = {"Java开发工程师", "Android开发工程师", "测试工程师", "UI设计师", "平面设计实习生", "市场专员", "销售经理"};
            app.runUntil(() -> java.util.Arrays.stream(jobs).anyMatch(app::showsText), 10_000);
            job = java.util.Arrays.stream(jobs).filter(app::showsText).findFirst().orElse(jobs[0]);
        } else { // further down the hot list, which shows a row at a time
            app.runUntil(() -> app.view(R.id.rv) != null && ((ViewGroup) app.view(R.id.rv)).getChildCount() > 0, 10_000);
            app.scrollToText(app.view(R.id.rv), job);
        }
        app.waitForText(job, 10_000);
        app.clickText(job);
        app.waitFor(RecruitDetailActivity.class, 10_000);
        app.waitForText(job, 10_000); // the job's data has come
        app.waitForView(R.id.tv_apply_chat, 10_000);
        app.click(R.id.tv_apply_chat);
        return app.waitFor(ChatActivity.class, 10_000);
    }

    private void sendText(String text) {
        app.type(com.tencent.qcloud.tim.uikit.R.id.tuikit_chat_message_input, text);
        app.click(com.tencent.qcloud.tim.uikit.R.id.tuikit_send_btn);
        app.waitForText(text, 5_000);
        app.settle();
    }

    /** Back to the main screen, "My" tab, log out, confirm. */
    private void logoutToLogin() {
        backToMain();
        app.click(R.id.bottomlayout_my);
        app.click(R.id.layout_loginout);
        app.clickText("确定");
        app.waitFor(com.cydanex.hgrcwandroid.activity.LoginActivity.class, 10_000);
    }
}
