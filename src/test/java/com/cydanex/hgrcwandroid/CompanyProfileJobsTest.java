/*
 * Drives the company side of the app under Robolectric, from a password login or an SMS sign-up.
 * It covers uploading an avatar, editing the base, tag and introduction pages, signing up through
 * every profile page, sending a business licence for review, and the input rules that refuse bad
 * values. Each test steers screens through the shared AppDriver, then reads the same data back
 * from the test server with serverResults, which sends the current session id, so what the app
 * shows and what was stored are checked against each other. freshProcess clears the session before
 * each test and closeApp ends the screens after it. The private helpers are chained steps:
 * openMyPage comes before openCompanyInfo and openLicence, and pickLicence needs the licence
 * screen already open.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.activity.CityChooseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.CompanyRealActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyIndex;
import com.cydanex.hgrcwandroid.presenter.MyCompanyPresenter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import apiserver.ApiServer;

/** The company's avatar, profile, sign-up and licence, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyProfileJobsTest {

    /** A unified social credit code with a right check character, and one with a wrong one. */
    private static final String GOOD_CODE = "91110108MA01ABCD1E";
    private static final String BAD_CODE = "91110108MA01ABCD10";

    /**
     * JUnit makes a new test instance per test, so each test gets its own driver and no toast or
     * screen reference is carried over.
     */
    private final AppDriver app = new AppDriver();

    /** A new process: no session left in memory by an earlier test of this JVM. */
    @org.junit.Before
    public void freshProcess() {
        ApplicationConst.getInstance().SESSIONID = "";
        // Reset with the session id so that both fields of the process-wide singleton describe the
        // same logged-out state before the app starts.
        ApplicationConst.getInstance().isOnline = false;
    }

    /** Lets the calls still under way finish inside the test that made them, then ends every screen. */
    @org.junit.After
    public void closeApp() {
        app.closeAll();
    }

    // ---- jobs

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndShown() throws Exception {
        // Logs in as the seeded company whose My page shows this name; the avatar is changed for
        // that account.
        openMyPage("13900000001", "晨光网络科技有限公司");
        // Written under the app's external files directory. Only the bytes and URLs are checked
        // later, never the pixels, so a plain colour is enough.
        File picked = AppDriver.writePhoto(new File(app.current().getExternalFilesDir(null), "Pictures/logo.jpg"), Color.GREEN);
        // Kept so that the last assertion can prove cropping wrote its output elsewhere and left
        // the picked file unchanged.
        byte[] before = Files.readAllBytes(picked.toPath());
        // Plays the album pick and the crop that start from the avatar view iv_company.
        app.cropFromAlbum(R.id.iv_company, picked);
        MainActivity main = app.waitFor(MainActivity.class, 10_000);
        // Polls the avatar URL held by the My page's presenter until it contains logo_2001_.
        // shownAvatar returns "" while nothing is loaded, so the poll keeps going instead of
        // throwing.
        assertTrue(app.describe(), app.runUntil(() -> shownAvatar(main).contains("logo_2001_"), 10_000));
        // Lets queued loads finish so the screenshot shows the new avatar.
        app.settle();
        app.screenshot("p-avatar");
        // The URL the app shows must equal the server's stored avatarUrl, so the upload was saved
        // and not only shown locally.
        assertEquals(shownAvatar(main), serverIndex().get("avatarUrl").getAsString());
        assertTrue("the picked photo was overwritten", Arrays.equals(before, Files.readAllBytes(picked.toPath())));
    }

    @Test
    public void profileEditsReadBackOnCompanyInfo() throws Exception {
        // Each of the three sections below opens its editor from the info page, saves, and is read
        // back on the info page.
        openCompanyInfo();
        // base page: contact, landline and shop state
        app.click(R.id.layout_baseinfo);
        app.waitFor(CompanyInfoEditActivity.class, 5_000);
        // The activity can be current before its fields are inflated, so the test also waits for
        // the field itself.
        app.waitForView(R.id.et_contacts, 5_000);
        app.type(R.id.et_contacts, "李经理");
        app.type(R.id.et_phone, "010-62345678");
        // The shop-state radio that reads back as 老店 on the info page.
        app.click(R.id.rb_old);
        app.click(R.id.tv_save);
        app.waitFor(CompanyInfoActivity.class, 5_000);
        waitText("李经理");
        waitText("010-62345678");
        waitText("老店");
        // tags page: three tags
        app.click(R.id.layout_tag);
        app.waitFor(CompanyInfoEditActivity.class, 5_000);
        // The tag grid. Clicking its first three children selects three tags, which the server
        // then returns as the comma-joined string checked below.
        ViewGroup tags = (ViewGroup) app.waitForView(R.id.fvp_tag, 5_000);
        for (int i = 0; i < 3; i++) {
            tags.getChildAt(i).performClick();
        }
        app.click(R.id.tv_save);
        app.waitFor(CompanyInfoActivity.class, 5_000);
        waitText("年终奖");
        // Checked on the server as well: the tags are stored as one comma-separated string.
        assertEquals("五险一金,弹性工作,年终奖", serverResults("action=profile&do=index").getAsJsonObject()
                .get("tags").getAsString());
        // introduction page
        app.click(R.id.layout_desc);
        app.waitFor(CompanyInfoEditActivity.class, 5_000);
        app.waitForView(R.id.et_intro, 5_000);
        app.type(R.id.et_intro, "专注企业软件、移动应用与云服务开发。");
        app.click(R.id.tv_save);
        app.waitFor(CompanyInfoActivity.class, 5_000);
        waitText("移动应用与云服务开发");
        // The contact saved in the first section must still show after a later save, so saving one
        // section does not clear the others.
        waitText("李经理");
        app.screenshot("p-companyinfo");
    }

    @Test
    public void newCompanySignsUpThroughAllPagesToFirstPosting() throws Exception {
        // A mobile number the server has not seen, so the SMS flow signs up instead of logging in;
        // the company identity is then chosen.
        signUpAsNewCompany("13700000201");
        fillBasePage("星河贸易");
        app.screenshot("p-signup-base");
        // The sign-up goes from page to page with btn_next inside the same editor; the last page
        // finishes with btn_complete.
        app.click(R.id.btn_next);
        ViewGroup tags = (ViewGroup) app.waitForView(R.id.fvp_tag, 5_000);
        for (int i = 0; i < 3; i++) {
            tags.getChildAt(i).performClick();
        }
        app.click(R.id.btn_next);
        app.waitForView(R.id.et_intro, 5_000);
        app.type(R.id.et_intro, "新开的贸易公司，欢迎加入。");
        app.click(R.id.btn_complete);
        // not verified yet: the licence page, whose tip says so; its one page sends the licence with
        // the profile's contact, then the first posting opens
        app.waitFor(CompanyRealActivity.class, 5_000);
        app.waitForText("请上传营业执照完成企业认证", 5_000);
        app.click(R.id.tv_iknow);
        pickLicence(GOOD_CODE);
        app.click(R.id.bt_next);
        app.waitFor(RecruitInfoEditActivity_new.class, 5_000);
        // 11 is the type a company password login gives in LoginJobsTest, where the type right
        // after choosing the identity is -11.
        assertEquals(11, ApplicationConst.getInstance().userType);
        JsonObject profile = serverResults("action=profile&do=index").getAsJsonObject();
        assertEquals("星河贸易", profile.get("company_name").getAsString());
        assertEquals("五险一金,弹性工作,年终奖", profile.get("tags").getAsString());
        assertEquals("新开的贸易公司，欢迎加入。", profile.get("intro").getAsString());
        JsonObject licence = serverResults("action=real").getAsJsonObject();
        // 0 means sent but not reviewed yet; waitForReview treats any other value as reviewed.
        assertEquals(0, licence.get("type").getAsInt());
        // The sign-up licence page asks for no contact, so linkman must be the contact typed on
        // the base page.
        assertEquals("陈先生", licence.getAsJsonObject("datas").get("linkman").getAsString());
    }

    @Test
    public void licenceSentWithContactWaitsThenPasses() throws Exception {
        // A seeded company. openLicence closes any tip dialog, so the form is ready for
        // pickLicence.
        openLicence("13900000003", "远航商贸有限公司");
        pickLicence(GOOD_CODE);
        app.click(R.id.bt_next);
        // After bt_next the contact form with bt_finish appears, waited for as a view.
        app.waitForView(R.id.bt_finish, 5_000);
        app.type(R.id.et_name, "赵先生");
        app.type(R.id.et_phone, "13912345678");
        app.click(R.id.bt_finish);
        waitText("企业信息已上传等待审核");
        // The status page echoes the contact phone just typed.
        waitText("13912345678");
        // the review takes a while; seen again afterwards the licence has passed
        waitForReview();
        // bt_wait leaves the status page; reopening it from the My page's layout_real shows the
        // reviewed state.
        app.click(R.id.bt_wait);
        app.waitFor(MainActivity.class, 5_000);
        app.click(R.id.layout_real);
        app.waitFor(CompanyRealActivity.class, 5_000);
        waitText("您的信息已审核成功！");
        app.screenshot("p-licence-passed");
        // real is the index's verified flag as a string: "1" after a pass here, "0" after a
        // refusal in the next test.
        assertEquals("1", serverIndex().get("real").getAsString());
    }

    // ---- rules

    @Test
    public void rejectedLicenceShowsItsDialogAndTheInfoPage() throws Exception {
        openLicence("13900000012", "北辰物流有限公司");
        // A code of the right length with a wrong check character passes the app's input check,
        // since the contact form still appears. It is refused only at review.
        pickLicence(BAD_CODE);
        app.click(R.id.bt_next);
        app.waitForView(R.id.bt_finish, 5_000);
        app.type(R.id.et_phone, "13912345679");
        app.click(R.id.bt_finish);
        waitText("企业信息已上传等待审核");
        waitForReview();
        app.click(R.id.bt_wait);
        app.waitFor(MainActivity.class, 5_000);
        app.click(R.id.layout_real);
        app.waitFor(CompanyRealActivity.class, 5_000);
        // On reopening, the refusal shows first as a dialog; closing it with tv_iknow leaves the
        // form (et_company_id) so the licence can be sent again.
        app.waitForText("企业认证未通过，请重新提交", 5_000);
        app.screenshot("p-licence-back");
        app.click(R.id.tv_iknow);
        app.waitForView(R.id.et_company_id, 5_000);
        assertEquals("0", serverIndex().get("real").getAsString());
    }

    @Test
    public void creditCodeOfNineteenCharactersIsRefused() throws Exception {
        openLicence("13900000012", "北辰物流有限公司");
        // 19 characters, one too many. The toast below says the code allows only 18 letters and
        // digits.
        pickLicence(GOOD_CODE + "X");
        app.click(R.id.bt_next);
        // lastToast may be null before any toast; String.valueOf turns that into "null", so
        // contains does not throw and the poll goes on.
        assertTrue(app.lastToast(), app.runUntil(() -> String.valueOf(app.lastToast())
                .contains("信用代码只允许输入18位英文和数字"), 2_000));
        // bt_next refused the code, so the contact form never appeared.
        assertTrue(app.describe(), app.view(R.id.bt_finish) == null);
    }

    @Test
    public void landlineWithoutAreaCodeIsNotSaved() throws Exception {
        openCompanyInfo();
        app.click(R.id.layout_baseinfo);
        app.waitForView(R.id.et_phone, 5_000);
        // Eight digits with no area code and not a mobile number. The toast asks for "area
        // code-landline" or a mobile.
        app.type(R.id.et_phone, "62345678");
        app.click(R.id.tv_save);
        assertTrue(app.lastToast(), app.runUntil(() -> String.valueOf(app.lastToast())
                .contains("联系电话请填写“区号-座机或手机号”"), 2_000));
        assertTrue(app.describe(), app.current() instanceof CompanyInfoEditActivity);
        // Only inequality with the typed value is checked, so this holds whatever phone was seeded
        // or saved by an earlier test.
        assertTrue(!"62345678".equals(serverResults("action=profile&do=index").getAsJsonObject()
                .get("phone").getAsString()));
    }

    @Test
    public void introShorterThanTenCharactersIsNotSaved() throws Exception {
        openCompanyInfo();
        app.click(R.id.layout_desc);
        app.waitForView(R.id.et_intro, 5_000);
        // Four characters, under the ten-character minimum the toast names.
        app.type(R.id.et_intro, "软件开发");
        app.click(R.id.tv_save);
        assertTrue(app.lastToast(), app.runUntil(() -> String.valueOf(app.lastToast())
                .contains("企业介绍不可小于10个字"), 2_000));
        assertTrue(app.describe(), app.current() instanceof CompanyInfoEditActivity);
        assertTrue(!"软件开发".equals(serverResults("action=profile&do=index").getAsJsonObject()
                .get("intro").getAsString()));
    }

    @Test
    public void licenceContactPhoneOfTenDigitsIsRefused() throws Exception {
        openLicence("13900000012", "北辰物流有限公司");
        pickLicence(GOOD_CODE);
        app.click(R.id.bt_next);
        app.waitForView(R.id.bt_finish, 5_000);
        // Ten digits, one short of the 11-digit mobile the toast asks for.
        app.type(R.id.et_phone, "1391234567");
        app.click(R.id.bt_finish);
        assertTrue(app.lastToast(), app.runUntil(() -> String.valueOf(app.lastToast())
                .contains("请输入11位手机号"), 2_000));
        // The form stays open, bt_finish still shown, after the refusal.
        assertTrue(app.describe(), app.view(R.id.bt_finish) != null);
    }

    // ---- steps

    private void waitText(String text) {
        // A ten-second poll for any shown text. On failure the message lists what the screen did
        // show.
        assertTrue(text + " not in " + app.describe(), app.runUntil(() -> app.showsText(text), 10_000));
    }

    /** Logs in, closes the home popup and opens the "my" tab showing the company's name. */
    private void openMyPage(String mobile, String name) {
        app.startAndLogin(mobile, "123456");
        // The home screen may open with a popup over it, which is closed before the tab is
        // clicked.
        app.closeHomePopup(5_000);
        app.click(R.id.bottomlayout_my);
        waitText(name);
    }

    /** My page -> grid 5 (company info). */
    private void openCompanyInfo() {
        openMyPage("13900000001", "晨光网络科技有限公司");
        AdapterView<?> grid = (AdapterView<?>) app.view(R.id.grid_company);
        // performItemClick takes the child view, the position and the adapter's id. Position 5 is
        // taken as the company-info cell, so a change to the grid's order sends this elsewhere.
        grid.performItemClick(grid.getChildAt(5), 5, grid.getItemIdAtPosition(5));
        app.waitFor(CompanyInfoActivity.class, 5_000);
        // Waits for the seeded address so that the page has its data before anything is clicked.
        waitText("中关村大街1号");
    }

    /** My page -> licence verification; the first tip or back dialog, if any, is closed. */
    private void openLicence(String mobile, String name) {
        openMyPage(mobile, name);
        app.click(R.id.layout_real);
        app.waitFor(CompanyRealActivity.class, 5_000);
        // Depending on the account's licence state the page shows the form (et_company_id) or a
        // status (tv_status). Either means it has loaded. The result is not asserted.
        app.runUntil(() -> app.view(R.id.et_company_id) != null || app.view(R.id.tv_status) != null, 5_000);
        // A tip or refusal dialog may cover the form; it is closed only when present.
        if (app.dialog() != null) {
            app.click(R.id.tv_iknow);
        }
    }

    /** Types the credit code and picks the licence photo from the album. */
    private void pickLicence(String code) throws Exception {
        // Granted first so that choosing the album does not stop at a permission prompt.
        AppDriver.grantPhotoPermissions();
        app.type(R.id.et_company_id, code);
        app.click(R.id.iv_image);
        // tapToOutside catches the album intent the app sends out, and answerOutside replies to it
        // with a file uri as the album would.
        app.tapToOutside(() -> app.click(R.id.tv_ablum));
        File photo = AppDriver.writePhoto(new File(app.current().getExternalFilesDir(null), "Pictures/licence.jpg"), Color.GRAY);
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CompanyRealActivity real = (CompanyRealActivity) app.current();
        // imageFile is set once the screen has compressed the picked photo.
        assertTrue("no compressed licence", app.runUntil(() -> real.imageFile != null, 5_000));
    }

    /** From the program's start: SMS-code login of a new mobile, identity "company", the base page. */
    private void signUpAsNewCompany(String mobile) {
        app.signUpByCode(mobile);
        app.click(R.id.btn_company);
        app.waitFor(CompanyInfoEditActivity.class, 10_000);
        // The name field is the first one fillBasePage types into.
        app.waitForView(R.id.et_company_name, 10_000);
    }

    /** Fills every field the base page needs. */
    private void fillBasePage(String name) {
        app.type(R.id.et_company_name, name);
        app.click(R.id.layout_city);
        app.waitFor(CityChooseActivity.class, 5_000);
        app.waitForText("北京", 5_000);
        // The city chooser lists provinces in lv_parent, then that province's cities in lv_child;
        // picking a city returns to the editor, which shows it.
        app.clickTextIn(app.view(R.id.lv_parent), "北京");
        app.waitForText("北京市", 5_000);
        app.clickTextIn(app.view(R.id.lv_child), "北京市");
        app.waitFor(CompanyInfoEditActivity.class, 5_000);
        waitText("北京市");
        app.type(R.id.et_address, "北京市朝阳区建国路8号");
        app.type(R.id.et_contacts, "陈先生");
        // The sign-up mobile is reused as the contact phone.
        app.type(R.id.et_phone, "13700000201");
        app.type(R.id.et_email_auto, "hr@xinghe.example");
        // Business area and staff count are set only through pickers, and their first choice is
        // enough.
        pickFirst(R.id.layout_business_area);
        pickFirst(R.id.layout_employees);
        app.click(R.id.rb_new);
    }

    /** Confirms the picker that {@code layout} opens at its first choice. */
    private void pickFirst(int layout) {
        app.click(layout);
        // The picker opens as a dialog. The wait is not asserted: btn_confirm is clicked either
        // way.
        app.runUntil(() -> app.dialog() != null, 2_000);
        app.click(R.id.btn_confirm);
        // Lets the picker's choice reach the page before the next field.
        app.settle();
    }

    /** The avatar URL of the company index the "my" page has loaded. */
    private static String shownAvatar(MainActivity main) {
        // The My tab fragment is looked up by the tag "company" under which a company account's
        // main screen adds it.
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("company");
        try {
            // mPresenter is private, so it is read by reflection.
            Field field = my.getClass().getDeclaredField("mPresenter");
            field.setAccessible(true);
            CompanyIndex index = ((MyCompanyPresenter) field.get(my)).getCompanyIndex();
            return String.valueOf(index.getAvatarUrl());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /** Runs until the server has reviewed the licence (it does so when asked after a while). */
    private void waitForReview() {
        // Polls the server's licence type for up to 20 seconds, the longest wait in this class.
        // Checked exceptions are rethrown as AssertionError because the lambda cannot throw them,
        // which fails the test at once instead of retrying.
        assertTrue("the licence was not reviewed", app.runUntil(() -> {
            try {
                return serverResults("action=real").getAsJsonObject().get("type").getAsInt() != 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000));
    }

    private static JsonObject serverIndex() throws Exception {
        return serverResults("action=index").getAsJsonObject();
    }

    private static com.google.gson.JsonElement serverResults(String query) throws Exception {
        // Every query carries the current session id, so it reads the account the app is logged in
        // as. Before a login the SID is empty.
        return AppDriver.serverResults("company", "SID=" + ApplicationConst.getInstance().SESSIONID + "&" + query);
    }
}
