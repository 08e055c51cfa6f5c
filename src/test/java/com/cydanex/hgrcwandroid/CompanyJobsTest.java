/*
 * Robolectric tests of the company side of the app. Each test logs in through AppDriver, drives
 * real activities with taps, typed text and intents, then waits for shown text, toasts, dialogs or
 * the next activity. The helpers build on each other: loginCompany dismisses the home popup,
 * openMyPage and openManagement reach deeper screens, and findRow, contains and rowOf search the
 * live view tree for list rows. Some tests also call the server directly through
 * AppDriver.serverResults to create, check or delete postings, using the session id that
 * ApplicationConst holds and that the @Before method resets. ApiServer.setVipForTest grants VIP
 * inside a try block and is called with 0 in finally.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cydanex.hgrcwandroid.activity.CompanyBiddingActivity;
import com.cydanex.hgrcwandroid.activity.CompanyCollectionActivity;
import com.cydanex.hgrcwandroid.activity.CompanyNewPeopleActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.PublishRecruitActivity_new;
import com.cydanex.hgrcwandroid.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The company side: each job from the program's start as the seeded company (not VIP). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyJobsTest {

    /**
     * JUnit 4 builds a new instance of this class for each test method, so each test gets its own
     * driver and no driver state is shared between tests.
     */
    private final AppDriver app = new AppDriver();

    /** A new process: no session left in memory by an earlier test of this JVM. */
    @org.junit.Before
    public void freshProcess() {
        // ApplicationConst is a singleton that lives for the whole JVM, so without this reset a
        // session set by an earlier test would carry over into this one.
        com.cydanex.hgrcwandroid.base.ApplicationConst.getInstance().SESSIONID = "";
        com.cydanex.hgrcwandroid.base.ApplicationConst.getInstance().isOnline = false;
    }

    /** Lets the calls still under way finish inside the test that made them, then ends every screen. */
    @org.junit.After
    public void closeApp() {
        // JUnit runs @After even when the test fails, so a failing test still leaves no open
        // screen behind for the next one.
        app.closeAll();
    }

    /** A finger tap on the view (focus in touch mode, then the click). */
    private void tap(android.view.View v) {
        // Both events share one down time, and the up event comes 50 ms later. The point (5, 5) is
        // in the view's own coordinates, so it falls inside any view at least 6 pixels wide and
        // high.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Robolectric keeps the activity's focused view apart from the views' own focus
        org.robolectric.Shadows.shadowOf(app.current()).setCurrentFocus(v);
        // Settling after the focus is set lets the effects of the tap run before the caller reads
        // the screen.
        app.settle();
    }

    /** Logs in as the seeded company and closes the home popup ad. */
    private MainActivity loginCompany() {
        // Every test that logs in as the default seeded company comes through this overload.
        return loginCompany("13900000001");
    }

    private MainActivity loginCompany(String mobile) {
        // The tests in this class use the same password for every seeded account they log in with.
        MainActivity main = app.startAndLogin(mobile, "123456");
        // The popup may come late or not at all. The result of the wait is ignored and the check
        // below dismisses the dialog only if one is showing, so a missing ad does not fail the
        // login.
        app.runUntil(() -> app.dialog() != null, 5_000);
        if (app.dialog() != null) {
            app.dialog().dismiss();
        }
        app.settle();
        return main;
    }

    /** Logs in and opens the "my" tab. */
    private void openMyPage() {
        loginCompany();
        app.click(R.id.bottomlayout_my);
        // Seeing the company's name on the "my" tab proves both that the tab switched and that the
        // profile loaded. On failure the message carries the screen description.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("晨光网络科技有限公司"), 10_000));
    }

    private void waitText(String text) {
        // On failure the message carries the expected text and the screen description after
        // waiting up to 10 s.
        assertTrue(text + " not in " + app.describe(), app.runUntil(() -> app.showsText(text), 10_000));
    }

    @Test
    public void homeFeedShowsHotPeopleAndNewTalent() throws Exception {
        // The hot list shows on the home feed itself. New talent needs its own activity, reached
        // from a layout on the home screen.
        loginCompany();
        waitText("李明");
        app.click(R.id.layout_newposition);
        app.waitFor(CompanyNewPeopleActivity.class, 5_000);
        waitText("陈涛");
        app.screenshot("c-newpeople");
    }

    /** The Recommended tab follows the company's postings: with none it asks to publish one first. */
    @Test
    public void recommendedPeopleAskForAPostingFirst() {
        // This is a different seeded company account, one with no postings, so the Recommended tab
        // shows its prompt to publish one first.
        loginCompany("13900000012");
        ((com.google.android.material.tabs.TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        waitText("发布招聘后查看推荐人才");
        app.clickText("立即发布");
        app.waitFor(PublishRecruitActivity_new.class, 10_000);
    }

    @Test
    public void searchPeopleByKeywordOpensResume() throws Exception {
        loginCompany();
        app.click(R.id.layout_search);
        app.waitFor(SearchActivity.class, 5_000);
        app.waitForText("Android开发", 10_000);
        EditText box = (EditText) app.view(R.id.et_search);
        // The tap gives the box focus as a user would. After that the text and the search action
        // are sent straight to the box.
        tap(box);
        box.setText("Java");
        // onEditorAction calls the box's editor-action listener just as the keyboard's search key
        // would, so no soft keyboard is needed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results list is taken here so that the later click is limited to it and cannot land
        // on another view showing the same name.
        android.view.View results = app.view(R.id.lv_search);
        waitText("李明");
        // The other seeded seeker must not appear, which shows the keyword filtered the results
        // instead of listing everyone.
        assertTrue(app.describe(), !app.showsText("张悦"));
        app.clickTextIn(results, "李明");
        app.waitFor(PeopleResumeActivity.class, 5_000);
        waitText("四年Java与Android开发经验");
    }

    /** Opens 李明's resume from the home feed (the hot list). */
    private void openResumeFromHome() {
        loginCompany();
        waitText("李明");
        // runUntil retries the click because the row may not exist yet, and clickRowWithText
        // returns false until it does.
        app.runUntil(() -> clickRowWithText("李明"), 5_000);
        app.waitFor(PeopleResumeActivity.class, 5_000);
        waitText("四年Java与Android开发经验");
    }

    /** Clicks the first list or recycler row that shows {@code text}; false if none yet. */
    private boolean clickRowWithText(String text) {
        // The search covers the whole window of the current activity, so a row in any shown list
        // or recycler qualifies. The first match in depth-first order is used.
        android.view.View row = findRow(app.current().getWindow().getDecorView(), text);
        if (row == null) {
            return false;
        }
        android.view.ViewParent parent = row.getParent();
        // A row of an AdapterView needs performItemClick to reach the list's OnItemClickListener.
        // A plain performClick on the row would not call that listener.
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else {
            // Rows of other lists, such as a RecyclerView, are clicked on the row view itself.
            row.performClick();
        }
        return true;
    }

    /**
     * The search is depth-first. A hidden view or a non-group view ends its branch. Inside a list,
     * the first shown child that contains the text is returned as the row; otherwise the search
     * goes deeper, so lists nested in other lists are reached too.
     */
    private static android.view.View findRow(android.view.View view, String text) {
        // isShown is false when this view or any of its ancestors is not visible, so rows on
        // hidden pages are skipped.
        if (!view.isShown() || !(view instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        boolean isList = group instanceof AdapterView
                || group instanceof androidx.recyclerview.widget.RecyclerView;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            // Only direct children of a list count as rows. For example, if a ListView's second
            // child holds a TextView with the text, that child is returned, not the TextView.
            if (isList && child.isShown() && contains(child, text)) {
                return child;
            }
            android.view.View found = findRow(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The result is true when the view, or any view below it, is a TextView whose text contains
     * the substring. EditText and Button are TextViews too, so their text counts. Visibility is
     * not checked here; the callers check it on the row.
     */
    private static boolean contains(android.view.View view, String text) {
        if (view instanceof android.widget.TextView
                && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (contains(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void resumeFavouriteAndVipGatedInvitation() throws Exception {
        openResumeFromHome();
        app.screenshot("c-resume");
        // saved in the seed: a tap removes it, a second tap saves it again
        app.click(R.id.iv_collect);
        // toastHas matches the toast by substring, so the exact wording around the message does
        // not matter.
        assertTrue(app.runUntil(() -> toastHas("已取消收藏"), 5_000));
        app.click(R.id.iv_collect);
        assertTrue(app.runUntil(() -> toastHas("收藏成功"), 5_000));
        // interview invitation: a non-VIP company gets the open-VIP dialog, which leads to the purchase screen
        app.click(R.id.tv_interview);
        // The wait's result is ignored. The open-VIP button inside the dialog is then clicked by
        // its id.
        app.runUntil(() -> app.dialog() != null, 2_000);
        app.screenshot("c-resume-vip");
        app.click(R.id.btn_openVip);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PurchaseVipActivity.class, 5_000);
    }

    @Test
    public void applicationsReceivedOpenResume() throws Exception {
        openMyPage();
        // layout_apply on the "my" page leads to the list of applications the company received.
        app.click(R.id.layout_apply);
        app.waitFor(CompanyBiddingActivity.class, 5_000);
        waitText("李明");
        app.screenshot("c-bidding");
        // The retry covers a list that is still filling when the text first shows.
        app.runUntil(() -> clickRowWithText("李明"), 5_000);
        app.waitFor(PeopleResumeActivity.class, 5_000);
        waitText("四年Java与Android开发经验");
    }

    @Test
    public void favouritePeopleInviteNeedsVip() throws Exception {
        openMyPage();
        app.click(R.id.layout_my_collection);
        app.waitFor(CompanyCollectionActivity.class, 5_000);
        waitText("李明");
        // Without VIP, inviting from the favourites list also opens the open-VIP dialog, as
        // inviting from a resume does.
        app.click(R.id.tv_invite);
        app.runUntil(() -> app.dialog() != null, 2_000);
        app.click(R.id.btn_openVip);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PurchaseVipActivity.class, 5_000);
    }

    private boolean toastHas(String text) {
        // Before any toast, lastToast is null and the check returns false, so runUntil keeps
        // waiting instead of throwing.
        return app.lastToast() != null && app.lastToast().contains(text);
    }

    /** Opens the recruit management from the "my" page. */
    private void openManagement() {
        openMyPage();
        app.click(R.id.layout_publish_recruit);
        app.waitFor(PublishRecruitActivity_new.class, 5_000);
        // A seeded posting title confirms the list has loaded before callers look at tabs or rows.
        waitText("Java开发工程师");
    }

    /** Opens a posting's detail from the current management tab and confirms its offline / online button. */
    private void switchOnlineState(String title, String status) {
        // The pager keeps its created pages as children. The page whose list already shows the
        // title is used; otherwise the R.id.rv returned by app.view is scrolled until the title
        // appears.
        android.view.View list = pageShowing(title);
        if (list == null) {
            list = app.view(R.id.rv);
            app.scrollToText(list, title);
        }
        app.clickTextIn(list, title);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PublishRecruitDetailActivity_new.class, 5_000);
        // status is the current state shown on the detail screen. It is checked before toggling so
        // the test knows which way the button switches.
        waitText(status);
        app.click(R.id.lin_offline_new);
        app.runUntil(() -> app.dialog() != null, 2_000);
        // android.R.id.button1 is the positive button of a platform AlertDialog, so this confirms
        // the change.
        app.click(android.R.id.button1);
        // After the confirmation, the management screen is current again.
        app.waitFor(PublishRecruitActivity_new.class, 5_000);
    }

    /** The management page (of the pager's pages) whose list shows {@code title}, or null. */
    private android.view.View pageShowing(String title) {
        // Only pages the pager has already created are its children. Title on a page not yet
        // built: none is searched, and the result is null.
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.view(R.id.vp_recruit_management);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every page uses the same list id, so the list is looked up inside each page instead
            // of once for the whole screen.
            android.view.View rv = pager.getChildAt(i).findViewById(R.id.rv);
            if (rv != null && findRow(rv, title) != null) {
                return rv;
            }
        }
        return null;
    }

    /** The shown row of {@code list} that shows both texts, or null. */
    private static android.view.View rowOf(android.view.View list, String text, String other) {
        // Unlike findRow, this checks only the direct children of the given list and needs both
        // texts in the same row. For example, a seeker's name together with one position tells
        // apart two invitations for that same seeker. list must be non-null and a ViewGroup.
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View row = group.getChildAt(i);
            if (row.isShown() && contains(row, text) && contains(row, other)) {
                return row;
            }
        }
        return null;
    }

    /** Taps a row of a list view. */
    private void clickRow(android.view.View row) {
        // Precondition: the row's parent is an AdapterView. A row of any other kind of list fails
        // this cast.
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        app.settle();
    }

    /** Taps a tab of the recruit management. */
    private void pickTab(int index) {
        ((com.google.android.material.tabs.TabLayout) app.view(R.id.tabs)).getTabAt(index).select();
        // Settling lets the newly selected page load its list before the caller checks it.
        app.settle();
    }

    @Test
    public void postingTakenOfflineThenOnlineAgain() throws Exception {
        openManagement();
        // Taking the seeded posting offline removes it from the online tab (index 0) and lists it
        // on the offline tab (index 1).
        switchOnlineState("测试工程师", "在线中");
        assertTrue(app.runUntil(() -> !app.showsText("测试工程师"), 5_000));
        pickTab(1);
        waitText("测试工程师");
        // the row tells where the work is
        assertNotNull(app.describe(), rowOf(pageShowing("测试工程师"), "测试工程师", "北京市"));
        // The second switch, made from the offline tab, puts the posting back online so later
        // tests meet the seed unchanged.
        switchOnlineState("测试工程师", "已下线");
        // the emptied list of postings off line keeps no row of it
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText("测试工程师"), 5_000));
        // Back on the online tab, the test ends once scrollToText reaches the restored posting.
        pickTab(0);
        app.scrollToText(app.view(R.id.rv), "测试工程师");
    }

    @Test
    public void recruitManagementListsPostings() throws Exception {
        openMyPage();
        app.screenshot("c-my");
        app.click(R.id.layout_publish_recruit);
        app.waitFor(PublishRecruitActivity_new.class, 5_000);
        waitText("Java开发工程师");
        assertNotNull(app.describe(), rowOf(pageShowing("Java开发工程师"), "Java开发工程师", "北京市"));
        app.screenshot("c-manage");
        // turned: the pages the system re-creates list again, and a row still opens its posting
        app.recreate();
        waitText("Java开发工程师");
        // pageShowing is called again because the old page views belonged to the activity that
        // recreate destroyed.
        app.clickTextIn(pageShowing("Java开发工程师"), "Java开发工程师");
        app.waitFor(com.cydanex.hgrcwandroid.activity.PublishRecruitDetailActivity_new.class, 5_000);
    }

    @Test
    public void sentInvitationsAreForVipOnly() {
        openMyPage();
        AdapterView<?> grid = (AdapterView<?>) app.view(R.id.grid_company);
        // Grid item 0 of the "my" page's company grid is clicked through the grid's item listener.
        // Without VIP it leads to a default screen with the VIP-only message. The grid position is
        // fixed here, so reordering the grid changes which item is clicked.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        app.waitFor(com.cydanex.hgrcwandroid.activity.DefaultActivity.class, 5_000);
        waitText("此功能为VIP专属功能");
    }

    @Test
    public void pinSelectedPostingsWithinDailyCount() {
        openManagement();
        waitText("今日还剩");
        // With nothing selected, the first tap is refused with a toast. Next, lin_checkBox selects
        // a row, and the second tap asks for confirmation.
        app.click(R.id.set_top);
        assertTrue(app.runUntil(() -> toastHas("请选择置顶信息"), 2_000));
        app.click(R.id.lin_checkBox);
        app.click(R.id.set_top);
        app.runUntil(() -> app.dialog() != null, 2_000);
        app.click(android.R.id.button1);
        // The success toast alone does not prove the count changed, so the remaining-count text is
        // checked next.
        assertTrue(app.runUntil(() -> toastHas("置顶成功"), 5_000));
        // one pin used of the day's count
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("今日还剩")
                && !app.showsText("今日还剩5次"), 5_000));
    }

    @Test
    public void companyProfileShowsFromMyPage() {
        openMyPage();
        AdapterView<?> grid = (AdapterView<?>) app.view(R.id.grid_company);
        // Grid item 5 opens the company info screen, which should show the company's introduction
        // and its seeded contact.
        grid.performItemClick(grid.getChildAt(5), 5, grid.getItemIdAtPosition(5));
        app.waitFor(com.cydanex.hgrcwandroid.activity.CompanyInfoActivity.class, 5_000);
        waitText("专注企业软件与移动应用开发");
        waitText("王经理");
    }

    @Test
    public void dailyPinScreenOpensFromPush() throws Exception {
        loginCompany();
        // The posting is created straight on the server so the pin list has one published today.
        // It is deleted in finally even when an assertion fails.
        String id = postingForTest("今日新发职位");
        try {
            android.content.Intent push = new android.content.Intent(app.current(), MainActivity.class);
            // The test expects MainActivity, started with the extra type=top, to route on to the
            // daily pin screen, as a push would.
            push.putExtra("type", "top");
            app.current().startActivity(push);
            app.waitFor(com.cydanex.hgrcwandroid.activity.CompanySetTopActivity.class, 5_000);
            // postings not pinned today are offered, also one just published
            waitText("测试工程师");
            waitText("今日新发职位");
        } finally {
            // The delete call uses the logged-in company's session from sid(), and its reply is
            // ignored.
            AppDriver.serverResults("company", "SID=" + sid() + "&action=invite&do=delete&id=" + id);
        }
    }

    /** Confirms the picker that {@code layout} opens at its first choice. */
    private void pickFirst(int layout) {
        if (layout == R.id.layout_salary) { // its picker is built once the salary options have come
            app.runUntil(() -> salaryOptionsLoaded(app.current()), 5_000);
        }
        app.click(layout);
        // Each picker opens as a dialog. Confirming it without changes accepts its first choice.
        app.runUntil(() -> app.dialog() != null, 2_000);
        app.click(R.id.btn_confirm);
        app.settle();
    }

    /**
     * This reads the editor's private field salary2List by reflection; the options count as loaded
     * when the field is set and not empty. A missing field becomes an AssertionError, so the test
     * fails at once instead of waiting out the timeout.
     */
    private static boolean salaryOptionsLoaded(android.app.Activity editor) {
        try {
            java.lang.reflect.Field f = editor.getClass().getDeclaredField("salary2List");
            f.setAccessible(true);
            return f.get(editor) != null && !((java.util.List<?>) f.get(editor)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the posting editor from the "my" page's grid (在线邀约). */
    private void openPostingEditor() {
        AdapterView<?> grid = (AdapterView<?>) app.view(R.id.grid_company);
        // Grid item 2 opens the posting editor while the company may still publish. When the free
        // count is used up, the same item shows the open-VIP prompt, as
        // publishingBeyondFreeCountShowsOpenVip checks.
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
    }

    @Test
    public void publishPostingIsFoundBySeekerSearch() throws Exception {
        openMyPage();
        openPostingEditor();
        app.waitFor(com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new.class, 5_000);
        waitText("全职");
        // title and position type from the position list
        app.click(R.id.et_name);
        app.waitFor(com.cydanex.hgrcwandroid.activity.publish.PositionMuiltiChooseActivityPublish.class, 5_000);
        app.waitForText("测试工程师", 5_000);
        // 其他 holds no positions: the list beside it no longer offers another group's
        app.clickTextIn(app.view(R.id.lv_parent), "其他");
        android.widget.Adapter children = ((android.widget.ListView) app.view(R.id.lv_child)).getAdapter();
        // A null adapter and an adapter with zero rows both mean no positions are offered.
        assertTrue(app.describe(), children == null || children.getCount() == 0);
        app.clickTextIn(app.view(R.id.lv_parent), "技术");
        app.waitForText("测试工程师", 5_000);
        app.clickTextIn(app.view(R.id.lv_child), "测试工程师");
        app.waitFor(com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new.class, 5_000);
        waitText("测试工程师");
        // the largest head count is taken as typed
        app.type(R.id.et_recruiting_nums, "999");
        // Reading the field back checks that the typed count was not cut or changed.
        assertEquals("999", ((android.widget.TextView) app.view(R.id.et_recruiting_nums)).getText().toString());
        app.click(R.id.layout_intro);
        app.waitFor(com.cydanex.hgrcwandroid.activity.RecruitInfoIntroEditActivity.class, 5_000);
        app.type(R.id.et_intro, "负责移动端自动化测试，熟悉接口测试。");
        app.click(R.id.tv_save);
        app.waitFor(com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new.class, 5_000);
        // Salary is picked after work experience; pickFirst waits for the salary options on its
        // own.
        pickFirst(R.id.layout_work_experience);
        pickFirst(R.id.layout_salary);
        pickFirst(R.id.lin_work_time);
        app.click(R.id.lin_add);
        app.click(R.id.tv_publish);
        // the share step: PublicShareActivity, which hands over to ShareActivity once the share data came
        assertTrue(app.lastToast(), app.runUntil(() -> app.current()
                instanceof com.cydanex.hgrcwandroid.activity.share.PublicShareActivity
                || app.current() instanceof com.cydanex.hgrcwandroid.activity.share.ShareActivity, 5_000));
        // the job seekers' search finds it beside the seeded one of that name
        com.google.gson.JsonArray found = AppDriver.serverResults("invitesNew",
                "keyword=%E6%B5%8B%E8%AF%95%E5%B7%A5%E7%A8%8B%E5%B8%88&city=10100").getAsJsonObject().getAsJsonArray("data");
        // The search uses a URL-encoded keyword and a city code. Rows other than the seeded id
        // 3003 are the new posting; if there are several, the id of the last one is kept. Each
        // such row must belong to the logged-in company.
        String id = null;
        for (com.google.gson.JsonElement row : found) {
            if (!"3003".equals(row.getAsJsonObject().get("id").getAsString())) {
                id = row.getAsJsonObject().get("id").getAsString();
                assertEquals("晨光网络科技有限公司", row.getAsJsonObject().get("realname").getAsString());
            }
        }
        // When only the seeded row came back, the failure message prints the whole result.
        assertTrue(found.toString(), id != null);
        // the test's own clean-up: off line and deleted again, so other tests meet the seed
        String sid = com.cydanex.hgrcwandroid.base.ApplicationConst.getInstance().SESSIONID;
        // Both clean-up calls use the company's session, and their replies are ignored.
        AppDriver.serverResults("company", "SID=" + sid + "&action=invite&do=hiddenNew&id=" + id);
        AppDriver.serverResults("company", "SID=" + sid + "&action=invite&do=delete&id=" + id);
    }

    @Test
    public void publishingBeyondFreeCountShowsOpenVip() {
        // the third seeded company already has the free count of postings on line
        app.startAndLogin("13900000003", "123456");
        // closeHomePopup waits up to 5 s for the home ad on this account, in place of
        // loginCompany's dialog handling.
        app.closeHomePopup(5_000);
        app.click(R.id.bottomlayout_my);
        waitText("远航商贸有限公司");
        openPostingEditor();
        // Here grid item 2 shows the free-count limit instead of opening the editor.
        waitText("免费企业最多同时在线5个职位");
        app.click(R.id.btn_openVip);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PurchaseVipActivity.class, 5_000);
    }

    // ---- own postings: edit, share, delete

    private static String sid() {
        // The value is read at call time, so it follows the session of the most recent login.
        return com.cydanex.hgrcwandroid.base.ApplicationConst.getInstance().SESSIONID;
    }

    /** The test's own online posting (8000-10000), published as the editor sends it; returns its id. */
    private static String postingForTest(String title) throws Exception {
        // The invite JSON is built by string joining, so title must not contain quotes or
        // backslashes. The whole JSON is URL-encoded as UTF-8 before it goes into the query.
        String invite = "{\"position\":\"103\",\"position_name\":\"" + title + "\",\"money2\":\"8000\","
                + "\"money3\":\"10000\",\"intro\":\"负责回归测试。\",\"worktype\":\"1\",\"experience\":\"3\","
                + "\"edu\":\"4\",\"sex\":\"0\",\"carfare\":\"0\",\"roomfood\":\"0\",\"worktime\":\"9:00-18:00\","
                + "\"peoples\":\"2\"}";
        // Returns the id field of the server's reply; a reply without an id throws.
        return AppDriver.serverResults("company", "SID=" + sid() + "&action=invite&do=createNew&invite="
                + java.net.URLEncoder.encode(invite, "UTF-8")).getAsJsonObject().get("id").getAsString();
    }

    /** Opens the detail of the management list's row {@code title}. */
    private void openOwnPosting(String title) {
        // The list loads asynchronously, so the title is awaited before the row is clicked.
        app.waitForText(title, 10_000);
        app.clickTextIn(app.view(R.id.rv), title);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PublishRecruitDetailActivity_new.class, 5_000);
        waitText(title);
    }

    @Test
    public void editedPostingReadsBackOnDetailAndList() throws Exception {
        openMyPage();
        // The posting is created after openMyPage so that sid() already holds the company's
        // session.
        String id = postingForTest("回归测试专员");
        try {
            app.click(R.id.layout_publish_recruit);
            app.waitFor(PublishRecruitActivity_new.class, 5_000);
            openOwnPosting("回归测试专员");
            // The salary was sent as money2 = 8000 and money3 = 10000, which the detail shows as
            // 8000-10000.
            waitText("8000-10000");
            app.click(R.id.tv_option_new);
            app.waitFor(com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new.class, 5_000);
            waitText("回归测试专员");
            pickFirst(R.id.layout_salary);
            // The first salary choice reads 1000-2000 in the editor.
            waitText("1000-2000");
            app.click(R.id.tv_publish);
            // saved: the detail closes with the editor, the list shows the new salary
            app.waitFor(PublishRecruitActivity_new.class, 5_000);
            // The toast is checked once the list is back; on failure the message shows whatever
            // toast came last.
            assertTrue(app.lastToast(), toastHas("保存成功"));
            app.waitForText("1000-2000", 5_000);
            openOwnPosting("回归测试专员");
            waitText("1000-2000");
            assertTrue(app.describe(), !app.showsText("8000-10000"));
            // what was not changed stays: the head count
            assertEquals("2", AppDriver.serverResults("company", "SID=" + sid() + "&action=invite&do=viewNew&id=" + id)
                    .getAsJsonObject().getAsJsonObject("invite").get("number").getAsString());
        } finally {
            // This runs even when an assertion fails, so the seeded list stays unchanged for later
            // tests.
            AppDriver.serverResults("company", "SID=" + sid() + "&action=invite&do=delete&id=" + id);
        }
    }

    @Test
    public void editedTitleOfOneCharacterIsRefused() throws Exception {
        openMyPage();
        String id = postingForTest("回归测试助理");
        try {
            app.click(R.id.layout_publish_recruit);
            app.waitFor(PublishRecruitActivity_new.class, 5_000);
            openOwnPosting("回归测试助理");
            app.click(R.id.tv_option_new);
            app.waitFor(com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new.class, 5_000);
            waitText("回归测试助理");
            // A one-character title must be refused: the toast appears and the editor stays the
            // current activity.
            app.type(R.id.et_name, "测");
            app.click(R.id.tv_publish);
            assertTrue(app.lastToast(), app.runUntil(() -> toastHas("职位标题不少于两个字"), 2_000));
            app.settle();
            // Settling first ensures any screen change caused by the publish tap would already
            // have happened before this check.
            assertTrue(app.describe(), app.current() instanceof com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new);
        } finally {
            AppDriver.serverResults("company", "SID=" + sid() + "&action=invite&do=delete&id=" + id);
        }
    }

    @Test
    public void ownPostingIsSharedThenDeleted() throws Exception {
        openMyPage();
        // The id is not kept because deleting through the detail's delete button is itself what
        // this test checks.
        postingForTest("待删除岗位");
        app.click(R.id.layout_publish_recruit);
        app.waitFor(PublishRecruitActivity_new.class, 5_000);
        openOwnPosting("待删除岗位");
        app.click(R.id.iv_share);
        com.cydanex.hgrcwandroid.activity.share.ShareActivity share =
                app.waitFor(com.cydanex.hgrcwandroid.activity.share.ShareActivity.class, 10_000);
        app.waitForText("待删除岗位", 5_000);
        // Finishing the share screen directly returns to the detail without choosing any share
        // target.
        share.finish();
        app.waitFor(com.cydanex.hgrcwandroid.activity.PublishRecruitDetailActivity_new.class, 5_000);
        app.click(R.id.lin_delete_new);
        app.runUntil(() -> app.dialog() != null, 2_000);
        app.click(android.R.id.button1);
        app.waitFor(PublishRecruitActivity_new.class, 5_000);
        // A seeded title confirms the list reloaded before the test checks that the deleted
        // posting is gone.
        waitText("Java开发工程师");
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText("待删除岗位"), 5_000));
    }

    // ---- interview invitations (VIP): the test's own VIP, ended again after it

    @Test
    public void sentInvitationsShowDetailHistoryAndCancel() throws Exception {
        // VIP is granted on the test server before login, so the app sees it from the first
        // screen. The finally block calls setVipForTest again with 0.
        apiserver.ApiServer.setVipForTest("2001", 30);
        try {
            openMyPage();
            AdapterView<?> grid = (AdapterView<?>) app.view(R.id.grid_company);
            // With VIP, grid item 0 leads to the sent invitations instead of the VIP-only screen.
            grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.CompanyInterviewNewActivity.class, 5_000);
            waitText("待回复");
            android.view.View list = app.view(R.id.lv);
            // The seeded seeker has pending invitations for two positions, so the row is picked by
            // both the name and the position.
            assertTrue(app.describe(), app.runUntil(() -> rowOf(list, "李明", "Android开发工程师") != null, 5_000));
            clickRow(rowOf(list, "李明", "Android开发工程师"));
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.ComPeopleInterViewInfoActivity.class, 5_000);
            waitText("请于周三下午两点携带简历到公司面试。");
            assertTrue(app.describe(), app.showsText("李明") && app.showsText("王经理"));
            // Finishing the info screen returns to the invitation list.
            app.current().finish();
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.CompanyInterviewNewActivity.class, 5_000);
            // cancelled by a long press: gone from the list, kept in the history as cancelled
            android.view.View seeded = app.view(R.id.lv);
            app.runUntil(() -> rowOf(seeded, "李明", "Android开发工程师") != null, 5_000);
            // The long press opens a menu that offers the cancel option.
            rowOf(seeded, "李明", "Android开发工程师").performLongClick();
            app.waitForText("取消邀请", 2_000);
            app.clickText("取消邀请");
            assertTrue(app.describe(), app.runUntil(() -> rowOf(seeded, "李明", "Android开发工程师") == null, 5_000));
            // The seeker's other invitation stays, which shows only the pressed row was cancelled.
            assertTrue(app.describe(), rowOf(seeded, "李明", "Java开发工程师") != null);
            // Tapping the toolbar title opens the invitation history.
            app.click(R.id.toolbar_title);
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.CompanyInterviewHisNewActivity.class, 5_000);
            waitText("已取消");
            android.view.View log = app.view(R.id.lv);
            // the history cancels by a long press too
            app.runUntil(() -> rowOf(log, "李明", "Java开发工程师") != null, 5_000);
            rowOf(log, "李明", "Java开发工程师").performLongClick();
            app.waitForText("取消邀请", 2_000);
            app.clickText("取消邀请");
            assertTrue(app.describe(), app.runUntil(() -> rowOf(log, "李明", "Java开发工程师") == null, 5_000));
            // After the cancel in the history, the row comes back marked as cancelled, and tapping
            // it opens the seeker's resume.
            app.runUntil(() -> rowOf(log, "李明", "已取消") != null, 5_000);
            clickRow(rowOf(log, "李明", "已取消"));
            app.waitFor(PeopleResumeActivity.class, 5_000);
            waitText("四年Java与Android开发经验");
        } finally {
            // This runs even when the test fails, so later tests meet a company without VIP.
            apiserver.ApiServer.setVipForTest("2001", 0);
        }
    }

    /** From the new talent page, the resume of {@code name}, then its interview invitation form. */
    private void openInvitationForm(String name) {
        loginCompany();
        app.click(R.id.layout_newposition);
        app.waitFor(CompanyNewPeopleActivity.class, 5_000);
        waitText(name);
        app.runUntil(() -> clickRowWithText(name), 5_000);
        app.waitFor(PeopleResumeActivity.class, 5_000);
        app.waitForView(R.id.tv_interview, 5_000);
        // the button listens only once the resume has arrived
        app.runUntil(() -> app.view(R.id.tv_interview).hasOnClickListeners(), 5_000);
        app.click(R.id.tv_interview);
        // With VIP, the interview button opens the invitation form, and the form shows the chosen
        // seeker's name.
        app.waitFor(com.cydanex.hgrcwandroid.activity.company.AddComPeopleInviteActivity.class, 5_000);
        waitText(name);
    }

    /** From the invitation form, the contacts screen and its add form. */
    private void openNewContactForm() {
        app.click(R.id.layout_contract);
        app.waitFor(com.cydanex.hgrcwandroid.activity.company.CompanyContractActivity.class, 5_000);
        // The seeded contact confirms the contacts list has loaded before a new one is added.
        waitText("王经理");
        app.click(R.id.btn_add);
        app.waitFor(com.cydanex.hgrcwandroid.activity.company.AddComContractActivity.class, 5_000);
    }

    /**
     * From the invitation form, the address screen: places near the map's centre are listed; a keyword
     * search picks {@code place}, which is saved back to the form.
     */
    private void pickPlace(String keyword, String place) {
        // The location permissions are granted on the application's shadow so the address screen
        // can read the device's position without a prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        app.click(R.id.layout_addr);
        app.waitFor(com.cydanex.hgrcwandroid.activity.ContactAddressActivity.class, 5_000);
        waitText("东篱餐饮管理有限公司"); // 2.6 km from the centre (the device's position)
        app.click(R.id.et_search);
        app.waitFor(com.cydanex.hgrcwandroid.activity.SearchPositionActivity.class, 5_000);
        app.type(R.id.et_search, keyword);
        waitText(place);
        // Search results are list rows; the click is retried until the searched place is listed.
        app.runUntil(() -> clickRowWithText(place), 5_000);
        app.waitFor(com.cydanex.hgrcwandroid.activity.ContactAddressActivity.class, 5_000);
        waitText(place);
        app.click(R.id.btn_save);
        app.waitFor(com.cydanex.hgrcwandroid.activity.company.AddComPeopleInviteActivity.class, 5_000);
        waitText(place);
    }

    @Test
    public void interviewInvitationReachesTheSeeker() throws Exception {
        apiserver.ApiServer.setVipForTest("2001", 30);
        try {
            openInvitationForm("张悦");
            // the place starts as the company's address; then one found on the map's address screen
            waitText("北京市海淀区中关村大街1号");
            pickPlace("晨光", "晨光网络科技有限公司");
            app.click(R.id.layout_position);
            app.runUntil(() -> app.dialog() != null, 5_000);
            // The position dialog lists the company's postings, and one is chosen by its title.
            app.clickText("Android开发工程师");
            waitText("Android开发工程师");
            // a new contact, corrected, then picked
            openNewContactForm();
            app.type(R.id.et_name, "李主管");
            app.type(R.id.et_phone, "13912345678");
            app.click(R.id.btn_confirm);
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.CompanyContractActivity.class, 5_000);
            waitText("李主管");
            // clickInRow taps the edit button inside the row that shows the new contact.
            app.clickInRow("李主管", R.id.tv_edit);
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.AddComContractActivity.class, 5_000);
            app.type(R.id.et_name, "李经理");
            app.click(R.id.btn_confirm);
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.CompanyContractActivity.class, 5_000);
            waitText("李经理");
            app.runUntil(() -> clickRowWithText("李经理"), 5_000);
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.AddComPeopleInviteActivity.class, 5_000);
            // The form shows the picked contact as name and phone joined by a comma.
            waitText("李经理,13912345678");
            // a time from the picker
            app.click(R.id.select_time_tv);
            app.runUntil(() -> app.dialog() != null, 2_000);
            // The time picker is confirmed at its default value.
            app.click(R.id.btn_confirm);
            app.settle();
            app.type(R.id.et_note, "请携带作品集。");
            app.click(R.id.btn_next);
            app.waitFor(PeopleResumeActivity.class, 5_000);
            // The success toast is checked after the app has returned to the resume.
            assertTrue(app.lastToast(), toastHas("邀请成功"));
            // the invitation sent (the company's newest) carries the picked place and its position
            String sid = com.cydanex.hgrcwandroid.base.ApplicationConst.getInstance().SESSIONID;
            // The first entry of the company's notice list is taken as the invitation just sent.
            String id = AppDriver.serverResults("company", "SID=" + sid + "&action=notice&do=indexNew")
                    .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
            com.google.gson.JsonObject sent = AppDriver.serverResults("company", "SID=" + sid
                    + "&action=notice&do=viewNew&id=" + id).getAsJsonObject();
            assertEquals("晨光网络科技有限公司", sent.get("name").getAsString());
            // The server returns coordinates as strings, and they are compared as exact text.
            assertEquals("39.9835", sent.get("latitude").getAsString());
            // the seeker finds it among her invitations
            String seekerSid = AppDriver.serverResults("login", "username=13800000002&password=123456")
                    .getAsJsonObject().get("SID").getAsString();
            // The seeker's session comes from a direct login call to the server and does not touch
            // the app's own session.
            String invites = AppDriver.serverResults("people", "SID=" + seekerSid
                    + "&action=notice3&do=indexNew").toString();
            assertTrue(invites, invites.contains("晨光网络科技有限公司") && invites.contains("Android开发工程师"));
            // her detail shows the picked place, where the map chooser goes
            com.google.gson.JsonObject hers = AppDriver.serverResults("people", "SID=" + seekerSid
                    + "&action=notice3&do=viewNew&id=" + id).getAsJsonObject();
            // The seeker's detail must carry the place and coordinates picked on the map screen,
            // not the company's own address.
            assertEquals("晨光网络科技有限公司", hers.get("address").getAsString());
            assertEquals("39.9835", hers.get("latitude").getAsString());
        } finally {
            apiserver.ApiServer.setVipForTest("2001", 0);
        }
    }

    @Test
    public void invitingAnInvitedPersonOpensTheSentInvitation() {
        apiserver.ApiServer.setVipForTest("2001", 30);
        try {
            loginCompany();
            waitText("李明");
            app.runUntil(() -> clickRowWithText("李明"), 5_000);
            app.waitFor(PeopleResumeActivity.class, 5_000);
            app.waitForView(R.id.tv_interview, 5_000);
            app.runUntil(() -> app.view(R.id.tv_interview).hasOnClickListeners(), 5_000);
            app.click(R.id.tv_interview);
            // With an invitation already sent to this seeker, the interview button opens that
            // invitation's info instead of a new form.
            app.waitFor(com.cydanex.hgrcwandroid.activity.company.ComPeopleInterViewInfoActivity.class, 5_000);
            waitText("李明");
            waitText("王经理");
        } finally {
            apiserver.ApiServer.setVipForTest("2001", 0);
        }
    }

    @Test
    public void contactPhoneOfTenDigitsIsRefused() {
        apiserver.ApiServer.setVipForTest("2001", 30);
        try {
            openInvitationForm("陈涛");
            openNewContactForm();
            app.type(R.id.et_name, "李主管");
            app.type(R.id.et_phone, "1391234567");
            // The confirm button's enabled state follows the phone field: ten digits leave it
            // disabled, and eleven digits enable it.
            assertTrue(!app.view(R.id.btn_confirm).isEnabled());
            app.type(R.id.et_phone, "13912345678");
            assertTrue(app.view(R.id.btn_confirm).isEnabled());
        } finally {
            apiserver.ApiServer.setVipForTest("2001", 0);
        }
    }
}
