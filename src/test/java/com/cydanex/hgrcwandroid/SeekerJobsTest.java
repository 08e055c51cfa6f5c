/*
 * Robolectric tests that drive the job seeker's side of the app through one AppDriver: each test
 * logs in, walks from the home feed, the search screen or the My tab to a target screen, and
 * checks views, toasts, dialogs, outgoing intents or the server's replies. Every route is built
 * from the helpers at the bottom: openJobAs goes through loginAs and hotList to a job detail,
 * openSearch and openMyEntry start from login, and findRow, findExact and rowOf find list rows by
 * their text. Every step of a test shares the driver field, and closeAll in the @After method ends
 * its screens.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.activity.AvoidFraudActivity;
import com.cydanex.hgrcwandroid.activity.CityChooseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.HotPositionActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.MyContractActivity;
import com.cydanex.hgrcwandroid.activity.PeopleApplicationRecordActivity;
import com.cydanex.hgrcwandroid.activity.PeopleCollectionActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInterViewDetailActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInterViewDetailNewActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInterviewActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeManagerActivity;
import com.cydanex.hgrcwandroid.activity.PhotoActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.activity.SearchActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.RecruitItem;
import com.cydanex.hgrcwandroid.fragment.HomePeopleFragment;
import com.cydanex.hgrcwandroid.fragment.HotRecruitFragment;
import com.cydanex.hgrcwandroid.fragment.RecommendRecruitFragment;
import com.google.android.material.tabs.TabLayout;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** The job seeker finds jobs, looks at them, applies and follows up, as the seeded job seeker 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class SeekerJobsTest {

    /**
     * JUnit builds a new SeekerJobsTest for each test method, so each test gets its own driver,
     * and every helper and assertion goes through it.
     */
    private final AppDriver app = new AppDriver();

    /** Lets the calls still under way land in the test that made them, then ends every screen. */
    @After
    public void closeApp() {
        app.closeAll();
    }


    @Test
    public void homeFeedPagesHotJobsAndOpensOne() {
        MainActivity main = login();
        RecyclerView hot = hotList(main);
        // The first page must hold more than five rows before paging is tried, and app.describe()
        // becomes the failure message if it never does.
        assertTrue(app.describe(), app.runUntil(() -> hot.getAdapter().getItemCount() > 5, 10_000));
        // The size after the first load is kept so the pull-up can be judged by growth, and so the
        // final check after the tab round trip can compare against it.
        int firstPage = hot.getAdapter().getItemCount();
        // The pull-up goes to the RecyclerView's parent, the layout that wraps the list, not to
        // the list itself.
        app.pullUp((View) hot.getParent());
        assertTrue("no second page", app.runUntil(() -> hot.getAdapter().getItemCount() > firstPage, 10_000));

        // The row is scrolled into place before the click because text lookups only reach rows
        // that are laid out and shown.
        app.scrollToText(hot, "Android开发工程师");
        app.clickTextIn(hot, "Android开发工程师");
        app.waitFor(RecruitDetailActivity.class, 10_000);
        app.waitForText("晨光网络科技有限公司", 10_000);
        assertTrue(app.describe(), app.showsText("18-30K"));

        // back home through the tabs: the list starts again from its first page
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 5_000);
        app.click(R.id.bottomlayout_my);
        app.click(R.id.bottomlayout_home);
        app.settle();
        // The check is equality, not a lower bound, so a list that kept its second page would fail
        // here.
        assertEquals(firstPage, hot.getAdapter().getItemCount());
    }

    @Test
    public void jobDetailFavouriteThenApply() {
        openJob("Android开发工程师");
        app.click(R.id.iv_collect);
        // The result of runUntil is not asserted. The assertEquals that follows fails with the
        // real last toast in its message.
        app.runUntil(() -> "收藏成功".equals(app.lastToast()), 5_000);
        assertEquals("收藏成功", app.lastToast());
        // The favourite icon's selected state is the visible sign that the job is now saved.
        assertTrue(app.view(R.id.iv_collect).isSelected());

        app.click(R.id.tv_apply_new);
        // Applying shows a confirmation dialog first, then a second dialog with the remaining
        // daily quota. Its positive button, android.R.id.button1, sends the application.
        app.waitForText("确定向该职位投递简历吗", 5_000);
        app.click(R.id.btn_confirm);
        app.waitForText("今日还可投递", 10_000);
        app.click(android.R.id.button1);
        app.runUntil(() -> "投递成功".equals(app.lastToast()), 10_000);
        assertEquals("投递成功", app.lastToast());
    }

    @Test
    public void recommendTabShowsJobsForTheResume() {
        MainActivity main = login();
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        RecyclerView recommended = homeList(main, RecommendRecruitFragment.class);
        assertTrue(app.describe(), app.runUntil(() -> recommended.getAdapter().getItemCount() > 1, 10_000));
        // the resume wants Java / Android jobs in Beijing: a Shanghai sales job is not offered
        app.scrollToText(recommended, "测试工程师");
        assertNull(findRow(recommended, "大客户销售"));
    }

    @Test
    public void recommendTabWithNothingToOfferAsksToCompleteTheProfile() {
        // seeker_1016's resume names no wanted job or city: nothing to recommend
        MainActivity main = loginAs("seeker_1016");
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        // The returned list is not used. The call only waits until the recommend fragment has a
        // view, and fails if it never gets one.
        homeList(main, RecommendRecruitFragment.class);
        app.waitForText("完善资料后查看推荐职位", 10_000);
        app.clickText("立即完善");
        // the resume is incomplete, so its editor opens to complete it
        app.waitFor(PeopleInfoEditActivity.class, 10_000);
    }

    @Test
    public void urgentJobsOpenTheCompany() {
        login();
        // Tapping a job on the urgent-jobs screen opens the company page rather than a job detail.
        app.click(R.id.layout_hotposition);
        app.waitFor(HotPositionActivity.class, 5_000);
        app.waitForText("高级UI设计师", 10_000);
        app.clickText("高级UI设计师");
        app.waitFor(CompanyDetailActivity.class, 5_000);
        app.waitForText("蓝海设计工作室", 10_000);
    }

    @Test
    public void searchByPositionThenKeywordOpensAJob() {
        openSearch();
        // the anti-fraud notice opens its full text
        app.clickText("谨防求职诈骗");
        app.waitFor(AvoidFraudActivity.class, 5_000);
        app.waitForText("银行卡密码", 5_000);
        app.current().onBackPressed();
        app.waitFor(SearchActivity.class, 5_000);

        // The position picker is scrolled before the click for the same reason as in the home
        // feed.
        View positions = app.view(R.id.list_positionChoose);
        app.scrollToText(positions, "UI设计师");
        app.clickTextIn(positions, "UI设计师");
        // The result list is taken once, and the lambdas below reuse it across both searches in
        // this test.
        View results = app.current().findViewById(R.id.lv_search);
        // Beijing first, then the next cities for more
        app.runUntil(() -> findRow(results, "交互设计师") != null, 10_000);
        // Both jobs have to be reachable by scrolling, which shows that rows from more than one
        // city were added to the same list.
        app.scrollToText(results, "高级UI设计师");
        app.scrollToText(results, "交互设计师");

        searchFor("销售");
        app.runUntil(() -> findRow(results, "大客户销售") != null, 10_000);
        // After the keyword search, the design job from the earlier position search must no longer
        // be among the shown rows.
        assertNull(findRow(results, "高级UI设计师"));
        // One pull-up loads more results before the sales job is scrolled to and opened.
        app.pullUp(app.view(R.id.layout_refresh));
        app.settle();
        app.scrollToText(results, "大客户销售");
        app.clickTextIn(results, "大客户销售");
        app.waitFor(RecruitDetailActivity.class, 5_000);
        app.waitForText("远航商贸有限公司", 10_000);
    }

    @Test
    public void cityPickerSetsTheSearchCity() {
        openSearch();
        app.click(R.id.tv_location);
        app.waitFor(CityChooseActivity.class, 5_000);
        // the location row names where the device is
        app.waitForText("北京市", 10_000);
        app.clickTextIn(app.view(R.id.lv_parent), "上海");
        app.settle();
        app.clickTextIn(app.view(R.id.lv_child), "上海市");
        app.waitFor(SearchActivity.class, 5_000);
        // The picked city comes back as the search screen's location label.
        assertEquals("上海市", ((TextView) app.view(R.id.tv_location)).getText().toString());

        searchFor("设计");
        View results = app.current().findViewById(R.id.lv_search);
        // The list is checked through getCount and getItemAtPosition, which read the adapter's
        // data rather than the laid-out rows. So position 0 is the first result in data order.
        app.runUntil(() -> ((ListView) results).getCount() > 0, 10_000);
        // Shanghai's design job comes first
        assertEquals("交互设计师", ((RecruitItem) ((ListView) results).getItemAtPosition(0)).getPositionName());
    }

    @Test
    public void contactSheetAfterApplying() {
        openJob("Java开发工程师");
        // The contact sheet is opened again before each action, because the wechat tap leaves the
        // sheet.
        app.click(R.id.layout_call2);
        app.waitForText("王经理", 5_000);
        app.click(R.id.iv_wechat);
        // The toast is also the failure message. Only a substring is required, so extra text
        // around the copy notice still passes.
        assertTrue(app.lastToast(), app.lastToast().contains("微信号已复制"));
        ClipboardManager clipboard = (ClipboardManager) app.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied wechat id must be the text of the first item of the clipboard's primary clip.
        assertEquals("chenguang_hr", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        app.click(R.id.layout_call2);
        app.waitForText("王经理", 5_000);
        // tapToOutside returns the intent that the tap sends out of the app. Dialing must use
        // ACTION_DIAL with a tel: URI, not a direct call.
        Intent dial = app.tapToOutside(() -> app.click(R.id.iv_phone));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void chatAndShareFromJobDetail() {
        openJob("Java开发工程师");
        app.click(R.id.iv_share);
        app.waitForText("微信", 5_000);
        app.clickText("微信");
        // After a share target is picked, no dialog may stay open.
        assertNull(app.dialog());

        // The chat tap is checked through the server's printed request log rather than the UI.
        // Settling inside the action lets the request run while output is still being captured.
        String log = serverLogDuring(() -> {
            app.click(R.id.tv_apply_chat);
            app.settle();
        });
        // The whole captured log is the failure message, so a missing request shows what was sent
        // instead.
        assertTrue(log, log.contains("[api] getIMDatasNew"));
    }

    @Test
    public void companyPageShowsAlbumAndOpenJobs() {
        openJob("Java开发工程师");
        app.click(R.id.layout_company);
        app.waitFor(CompanyDetailActivity.class, 5_000);
        app.waitForText("在招职位", 10_000);
        RecyclerView album = (RecyclerView) app.view(R.id.recyclerview);
        assertTrue(app.runUntil(() -> album.getChildCount() > 0, 5_000));
        album.getChildAt(0).performClick();
        app.waitFor(PhotoActivity.class, 5_000);
        app.current().onBackPressed();
        app.waitFor(CompanyDetailActivity.class, 5_000);

        View jobs = app.view(R.id.list_otherjobs);
        app.scrollToText(jobs, "测试工程师");
        app.clickTextIn(jobs, "测试工程师");
        app.waitFor(RecruitDetailActivity.class, 5_000);
        app.waitForText("10-15K", 10_000);
    }

    @Test
    public void applicationRecordsPageAndDelete() {
        openMyEntry(R.id.request_rel);
        PeopleApplicationRecordActivity records = app.waitFor(PeopleApplicationRecordActivity.class, 5_000);
        // The activity's first fragment is taken as the "all records" page, and its list, refresh
        // layout and delete button are looked up inside that page's view.
        View all = records.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = all.findViewById(R.id.lv);
        // Exactly one page, SeekerPage.RECORDS rows, must load first. Only after that does the
        // pull-up have to add more.
        assertTrue(app.describe(), app.runUntil(() -> list.getCount() == SeekerPage.RECORDS, 10_000));
        app.pullUp(all.findViewById(R.id.layout_refresh));
        assertTrue("no second page", app.runUntil(() -> list.getCount() > SeekerPage.RECORDS, 10_000));
        int before = list.getCount();

        // There are two btn_delete taps. The first, found through the driver, comes before any row
        // is chosen. The second is the button inside the fragment's view, and it sends the
        // deletion.
        app.click(R.id.btn_delete);
        app.scrollToText(list, "平面设计师");
        // rowOf climbs from the job title to the list's direct child, so the choose box found is
        // the one in that row.
        rowOf(list, "平面设计师").findViewById(R.id.iv_choose).performClick();
        // allowTaps is called before the direct performClick, as in
        // deletingNothingSelectedIsRefused.
        AppDriver.allowTaps();
        all.findViewById(R.id.btn_delete).performClick();
        // Both conditions are needed: the count falls below the count before deletion, and the
        // chosen title is gone from the shown rows.
        assertTrue(app.runUntil(() -> list.getCount() < before && findRow(list, "平面设计师") == null, 10_000));
    }

    @Test
    public void deletingNothingSelectedIsRefused() {
        openMyEntry(R.id.request_rel);
        PeopleApplicationRecordActivity records = app.waitFor(PeopleApplicationRecordActivity.class, 5_000);
        View all = records.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = all.findViewById(R.id.lv);
        app.runUntil(() -> list.getCount() > 0, 10_000);
        app.click(R.id.btn_delete);
        // The count is taken after delete mode is entered, so the comparison below only sees what
        // the refused deletion might change.
        int before = list.getCount();
        AppDriver.allowTaps();
        all.findViewById(R.id.btn_delete).performClick();
        app.waitForToast("请选择要删除的内容", 5_000);
        // Settling after the toast gives any late reload a chance to run before the count is
        // compared.
        app.settle();
        assertEquals(before, list.getCount());
    }

    @Test
    public void interviewInviteOpensAndIsDeclined() {
        openMyEntry(R.id.ask_rel);
        app.waitFor(PeopleInterviewActivity.class, 5_000);
        ListView list = (ListView) app.view(R.id.lv);
        // The interview list follows the same paging rule as the application records: exactly one
        // page, then more after the pull-up.
        assertTrue(app.describe(), app.runUntil(() -> list.getCount() == SeekerPage.RECORDS, 10_000));
        app.pullUp(app.view(R.id.layout_refresh));
        assertTrue("no second page", app.runUntil(() -> list.getCount() > SeekerPage.RECORDS, 10_000));

        app.scrollToText(list, "Android开发工程师");
        app.clickTextIn(list, "Android开发工程师");
        // This invite opens PeopleInterViewDetailNewActivity, while the invite in
        // oldInterviewInviteOpensItsOwnPage opens PeopleInterViewDetailActivity.
        app.waitFor(PeopleInterViewDetailNewActivity.class, 5_000);
        app.waitForText("请于周三下午两点", 10_000);
        app.click(R.id.tv_reject);
        app.waitForText("薪资不合适", 5_000);
        // Picking a reason in the reject sheet sends the refusal. The status text must then change
        // to the rejected state.
        app.clickText("薪资不合适");
        app.runUntil(() -> "拒绝成功".equals(app.lastToast()), 5_000);
        assertEquals("拒绝成功", app.lastToast());
        app.waitForText("已拒绝", 5_000);
    }

    @Test
    public void oldInterviewInviteOpensItsOwnPage() {
        openMyEntry(R.id.ask_rel);
        app.waitFor(PeopleInterviewActivity.class, 5_000);
        ListView list = (ListView) app.view(R.id.lv);
        app.runUntil(() -> list.getCount() > 0, 10_000);
        app.scrollToText(list, "Java开发工程师");
        app.clickTextIn(list, "Java开发工程师");
        app.waitFor(PeopleInterViewDetailActivity.class, 5_000);
        app.waitForText("晨光网络科技有限公司", 10_000);
    }

    @Test
    public void favouritesApplyFromTheListAndCancel() {
        openMyEntry(R.id.collect_rel);
        app.waitFor(PeopleCollectionActivity.class, 5_000);
        ListView list = (ListView) app.view(R.id.lv);
        assertTrue(app.describe(), app.runUntil(() -> list.getCount() == SeekerPage.RECORDS, 10_000));
        app.pullUp(app.view(R.id.layout_refresh));
        assertTrue("no second page", app.runUntil(() -> list.getCount() > SeekerPage.RECORDS, 10_000));

        app.scrollToText(list, "市场专员");
        // Applying straight from a favourites row uses the row's own deliver button, found through
        // rowOf.
        rowOf(list, "市场专员").findViewById(R.id.layout_deliver).performClick();
        app.runUntil(() -> "投递成功".equals(app.lastToast()), 5_000);
        assertEquals("投递成功", app.lastToast());

        // The count is taken after applying, so the expected drop of exactly one comes from the
        // cancel alone.
        int before = list.getCount();
        app.scrollToText(list, "交互设计师");
        rowOf(list, "交互设计师").findViewById(R.id.layout_cancel).performClick();
        assertTrue(app.runUntil(() -> list.getCount() == before - 1, 5_000));
        // The loop reads every adapter item through getItemAtPosition, not just the shown rows, so
        // the cancelled job must be gone from the whole list.
        for (int i = 0; i < list.getCount(); i++) {
            assertNotEquals("交互设计师", ((RecruitItem) list.getItemAtPosition(i)).getPositionName());
        }
    }

    @Test
    public void favouriteLookedAtStaysInTheList() {
        openMyEntry(R.id.collect_rel);
        app.waitFor(PeopleCollectionActivity.class, 5_000);
        ListView list = (ListView) app.view(R.id.lv);
        app.runUntil(() -> list.getCount() > 0, 10_000);
        int before = list.getCount();
        app.scrollToText(list, "平面设计实习生");
        app.clickTextIn(list, "平面设计实习生");
        app.waitFor(RecruitDetailActivity.class, 5_000);
        app.waitForText("4-6K", 10_000);
        // A job opened from favourites must show as already saved on its detail page.
        assertTrue(app.view(R.id.iv_collect).isSelected());

        app.current().onBackPressed();
        app.waitFor(PeopleCollectionActivity.class, 5_000);
        app.settle();
        // Looking at a saved job and coming back must not remove it from the list, so the count
        // stays the same.
        assertEquals(before, list.getCount());
    }

    @Test
    public void myPageShowsCountsAndRefreshesTheResume() {
        login();
        app.click(R.id.bottomlayout_my);
        app.waitForText("李明", 10_000);
        TextView applications = (TextView) app.view(R.id.iv_request_tv);
        // The regex allows only a positive whole number with no leading zero: "12" passes, while
        // "0" or an empty label keeps the wait going.
        assertTrue(app.describe(), app.runUntil(() -> applications.getText().toString().matches("[1-9][0-9]*"), 5_000));
        TextView left = (TextView) app.view(R.id.remain_num_tv);
        // parseInt throws if the label is not a number, which fails the test here rather than
        // later.
        int refreshes = Integer.parseInt(left.getText().toString());

        app.click(R.id.refresh_img);
        app.waitForText("刷新简历后", 5_000);
        app.click(R.id.btn_confirm);
        app.runUntil(() -> "简历刷新成功".equals(app.lastToast()), 5_000);
        assertEquals("简历刷新成功", app.lastToast());
        // The label must drop by exactly one. For example, 3 refreshes left before the tap means
        // "2" is expected.
        assertTrue(app.runUntil(() -> String.valueOf(refreshes - 1).equals(left.getText().toString()), 5_000));
    }

    @Test
    public void overQuotaApplicationIsRefused() {
        // the second seeded job seeker may send one application a day and has sent it
        openJobAs("13800000002", "Android开发工程师");
        app.click(R.id.tv_apply_new);
        app.waitForText("确定向该职位投递简历吗", 5_000);
        app.click(R.id.btn_confirm);
        // Any toast ends the wait. Its text is then checked for the quota message and shown in
        // full if the check fails.
        app.runUntil(() -> app.lastToast() != null, 5_000);
        assertTrue(app.lastToast(), app.lastToast().contains("今日投递次数已用完"));
    }

    @Test
    public void resumeUnderReviewCannotApply() {
        // the third seeded job seeker's resume is still being reviewed
        openJobAs("13800000003", "Android开发工程师");
        app.click(R.id.tv_apply_new);
        // The confirm tap follows at once, without waiting for the dialog text as the other apply
        // tests do.
        app.click(R.id.btn_confirm);
        app.waitForText("今日还可投递", 10_000);
        app.click(android.R.id.button1);
        app.runUntil(() -> app.lastToast() != null, 5_000);
        assertEquals("简历正在审核中", app.lastToast());
        // her My page and her resume say so too
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 5_000);
        app.click(R.id.bottomlayout_my);
        app.waitForText("简历审核中", 10_000);
        app.click(R.id.layout_info);
        app.waitFor(PeopleResumeManagerActivity.class, 10_000);
        // The status label is read inside the lambda, so the view is looked up again on each poll.
        assertTrue(app.describe(), app.runUntil(() -> "审核中".equals(
                ((TextView) app.view(R.id.tv_status)).getText().toString()), 10_000));
    }

    @Test
    public void wechatQrCodeIsPickedCroppedAndUploaded() throws Exception {
        openMyEntry(R.id.layout_my_phone);
        MyContractActivity contact = app.waitFor(MyContractActivity.class, 10_000);
        app.waitForText("13800000001", 10_000); // the resume's contact phone
        app.waitForView(R.id.wx_state_rel, 10_000);
        // Storage permissions are granted on the application's shadow before the picker and crop
        // screens read the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real JPEG is written under the app's external files folder, so the crop screen has an
        // actual image to open.
        File qr = new File(contact.getExternalFilesDir(null), "Pictures/qr.jpg");
        qr.getParentFile().mkdirs();
        // The image is 480 by 640 pixels, filled black and saved at JPEG quality 90.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(qr)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The tap must send an ACTION_PICK intent out of the app. answerOutside then returns
        // RESULT_OK with the file's URI, as a gallery would.
        assertEquals(Intent.ACTION_PICK, app.tapToOutside(() -> app.click(R.id.wx_state_rel)).getAction());
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        app.waitFor(CropImageActivity.class, 10_000);
        // The crop library's own done button is found through that library's R class.
        app.click(com.soundcloud.android.crop.R.id.btn_done);
        app.waitFor(MyContractActivity.class, 10_000);
        // shown from the uploaded file, also after the screen reloads the resume
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.wx_img_rel) != null
                && app.view(R.id.wx_state_rel) == null, 10_000));
        app.settle();
        assertNotNull(app.describe(), app.view(R.id.wx_img));
        // The current session id is used to ask the server directly for the seeker's profile.
        String sid = ApplicationConst.getInstance().SESSIONID;
        // The stored weixin.weixinimgUrl must contain the expected file-name fragment. This checks
        // the upload on the server side, not only on screen.
        String url = AppDriver.serverResults("people", "action=profile&do=edit&SID=" + sid).getAsJsonObject()
                .getAsJsonObject("weixin").get("weixinimgUrl").getAsString();
        assertTrue(url, url.contains("weixin_1001_"));
    }

    // ---- shared steps

    /** Page size of the seeker's record lists on the replacement server. */
    private static final class SeekerPage {
        /**
         * Tests assert exactly this many rows after the first load and more than this after one
         * pull-up.
         */
        static final int RECORDS = 5;
    }

    private MainActivity login() {
        // Logs in as the default seeded job seeker used by most tests.
        return loginAs("13800000001");
    }

    private MainActivity loginAs(String mobile) {
        // The password is the same for every account these tests use.
        MainActivity main = app.startAndLogin(mobile, "123456");
        // the home popup ad comes with the first lists; a tap beside it closes it
        app.runUntil(() -> app.showsText("热门"), 10_000);
        app.settle();
        // Any open dialog is dismissed, so later view lookups and taps reach the home page behind
        // it.
        if (app.dialog() != null) {
            app.dialog().dismiss();
        }
        return main;
    }

    /** The Hot tab's list on the seeker's home page. */
    private RecyclerView hotList(MainActivity main) {
        // Delegates to homeList with the hot tab's fragment class.
        return homeList(main, HotRecruitFragment.class);
    }

    /** The list of one tab of the seeker's home page. */
    private RecyclerView homeList(MainActivity main, Class<? extends Fragment> tab) {
        // A one-element array holds the match, because the lambda cannot assign a local variable.
        Fragment[] page = new Fragment[1];
        app.runUntil(() -> {
            // Only an added HomePeopleFragment is searched, and only child fragments of the
            // requested class that already have a view count. The last such match wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePeopleFragment && f.isAdded()) {
                    for (Fragment child : f.getChildFragmentManager().getFragments()) {
                        if (tab.isInstance(child) && child.getView() != null) {
                            page[0] = child;
                        }
                    }
                }
            }
            return page[0] != null;
        }, 10_000);
        // The result of runUntil is ignored above, so this assertion is what fails with
        // app.describe() when the tab never appeared.
        assertNotNull(app.describe(), page[0]);
        // The list is the view with id rv inside the chosen tab's view.
        return page[0].getView().findViewById(R.id.rv);
    }

    /** The shown text view containing {@code text} inside {@code list}, or null. */
    private static TextView findRow(View list, String text) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!list.isShown()) {
            return null;
        }
        // The text only has to contain the search text. For example, "UI设计师" also matches
        // "高级UI设计师", and the depth-first search returns the first match it reaches.
        if (list instanceof TextView && ((TextView) list).getText().toString().contains(text)) {
            return (TextView) list;
        }
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                TextView found = findRow(((ViewGroup) list).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of {@code list} with a text that is exactly {@code text}. */
    private static View rowOf(View list, String text) {
        // findExact only searches inside list, so a found view is a descendant of list and the
        // climb below always reaches it.
        View v = findExact(list, text);
        assertNotNull("no row " + text, v);
        // The climb stops at list's direct child. In a ListView that is the whole row, so buttons
        // inside the row can be found from it.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** From the start: the home page's search tile, the device placed in Beijing (location allowed). */
    private void openSearch() {
        login();
        // Location permissions are granted before the search screen opens, so it can fill in the
        // device's city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.click(R.id.layout_search);
        SearchActivity search = app.waitFor(SearchActivity.class, 5_000);
        app.waitForText("北京市", 10_000);
        // the search box has the focus, as when the page opens on a phone
        View box = app.view(R.id.et_search);
        // Both the view's focus and the shadow activity's current focus are set, so code that asks
        // the activity for its focused view finds the box.
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
    }

    /**
     * Unlike findRow, this search needs equal text and does not skip hidden views.
     */
    private static View findExact(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findExact(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types {@code keyword} into the search box and presses the keyboard's search key. */
    private void searchFor(String keyword) {
        EditText box = (EditText) app.view(R.id.et_search);
        // a tap into the box (which empties it), then the keyword
        long t = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at (5, 5) in the box's own coordinates make one tap.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        // The events go straight to the box's dispatchTouchEvent, so its touch handling runs as
        // for a real tap.
        box.dispatchTouchEvent(down);
        box.dispatchTouchEvent(up);
        box.requestFocus();
        // As in openSearch, the shadow activity's current focus is set to the box.
        shadowOf(app.current()).setCurrentFocus(box);
        app.settle();
        // The text is set after settling, so the clearing that the tap causes cannot wipe the
        // keyword.
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor action handling as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /** From the start: the "my" tab, then one of its entries. */
    private void openMyEntry(int entry) {
        login();
        app.click(R.id.bottomlayout_my);
        // The entry is waited for before it is tapped, because the My tab's view may not exist
        // right after the tab switch.
        app.waitForView(entry, 10_000);
        app.click(entry);
    }

    /** The server's request log lines printed while {@code action} runs. */
    private static String serverLogDuring(Runnable action) {
        // Everything printed to System.out during the action is captured, not only server lines,
        // and callers search it for their marker.
        PrintStream original = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Each byte goes on to the original stream and into the copy. The copy is locked because
        // other threads may print at the same time as this one.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                synchronized (copy) {
                    copy.write(b);
                }
            }
        }, true));
        try {
            action.run();
        } finally {
            // The original stream is restored in finally, so an exception in the action does not
            // leave output redirected.
            System.setOut(original);
        }
        // The copy is read under the same lock and decoded as UTF-8.
        synchronized (copy) {
            return new String(copy.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** From the start: the home feed's row with {@code title} opens its job detail. */
    private RecruitDetailActivity openJob(String title) {
        // Uses the default seeded job seeker.
        return openJobAs("13800000001", title);
    }

    private RecruitDetailActivity openJobAs(String mobile, String title) {
        MainActivity main = loginAs(mobile);
        RecyclerView hot = hotList(main);
        // Any loaded row is enough. The wanted title may only be reached by the scroll that
        // follows.
        app.runUntil(() -> hot.getAdapter().getItemCount() > 0, 10_000);
        app.scrollToText(hot, title);
        app.clickTextIn(hot, title);
        RecruitDetailActivity detail = app.waitFor(RecruitDetailActivity.class, 10_000);
        // Waiting for the title makes sure the detail page has loaded its data, not just opened.
        app.waitForText(title, 10_000);
        return detail;
    }
}
