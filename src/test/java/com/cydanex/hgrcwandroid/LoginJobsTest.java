/*
 * Covers the login screen from the app's start: password login for a seeker and for a company, a
 * wrong password, SMS-code sign-up followed by the identity choice, and two inputs the screen
 * refuses before sending anything. Each test starts the app through AppDriver and compares what
 * the screen shows with what the test server returns for the same session. The SMS tests read the
 * code ApiServer logged for the mobile and type it back, so the flow completes without a phone.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Logging in from the program's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * JUnit creates a new instance per test, so each test drives its own AppDriver.
     */
    private final AppDriver app = new AppDriver();

    /** Lets the calls still under way land in the test that made them, then ends every screen. */
    @After
    public void closeApp() {
        app.closeAll();
    }

    @Test
    public void seekerPasswordLoginOpensSeekerHome() throws Exception {
        app.startAndLogin("13800000001", "123456");
        app.closeHomePopup(3_000);
        // Polls for a job title the seeded seeker's home shows once its lists load.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("Java"), 10_000));
        // In these tests a seeker login gives 12 and a company login 11.
        assertEquals(12, ApplicationConst.getInstance().userType);
        // The first hot job the server returns for this session must be on screen.
        String hotJob = AppDriver.serverResults("hotInvitesNew", "SID=" + sid()).getAsJsonArray().get(0)
                .getAsJsonObject().get("positionName").getAsString();
        assertTrue(app.describe(), app.showsText(hotJob));
        // The banner count is the size of the first group in getAdsRotate's datas. The ViewPager,
        // the banner view's first child, must have as many pages.
        int banners = AppDriver.serverResults("getAdsRotate", "").getAsJsonObject().getAsJsonArray("datas")
                .get(0).getAsJsonArray().size();
        ViewPager bannerPages = (ViewPager) ((ViewGroup) app.view(R.id.banner)).getChildAt(0);
        // Guards against a match in which both counts are zero.
        assertTrue(banners > 0);
        assertEquals(banners, bannerPages.getAdapter().getCount());
    }

    @Test
    public void companyPasswordLoginOpensCompanyHome() throws Exception {
        app.startAndLogin("13900000001", "123456");
        app.closeHomePopup(3_000);
        assertEquals(11, ApplicationConst.getInstance().userType);
        // The first person in the server's list for a company must appear on the company home.
        String hotPerson = AppDriver.serverResults("peoples", "SID=" + sid()).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("realname").getAsString();
        assertTrue(app.describe(), app.runUntil(() -> app.showsText(hotPerson), 10_000));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        app.startToLogin();
        app.loginWithPassword("13800000001", "000000");
        // Checked at once: the screen is still LoginActivity after the refused password.
        assertTrue(app.current() instanceof LoginActivity);
        // The server's message must mention 密码 (password); lastToast is null-checked because no
        // toast may have come yet.
        assertTrue(app.lastToast(), app.runUntil(() -> app.lastToast() != null && app.lastToast().contains("密码"), 5_000));
    }

    @Test
    public void smsSignUpAsSeekerOpensProfileEditor() throws Exception {
        smsSignUp("13700000101");
        app.click(R.id.btn_people);
        PeopleInfoEditActivity editor = app.waitFor(PeopleInfoEditActivity.class, 10_000);
        // The seeker editor gets type "7000" (the company editor "8000" below), and userType is
        // the negative of the logged-in value until the profile is done.
        assertEquals("7000", editor.getIntent().getStringExtra("type"));
        assertEquals(-12, ApplicationConst.getInstance().userType);
    }

    @Test
    public void smsSignUpAsCompanyOpensCompanyEditor() throws Exception {
        smsSignUp("13700000102");
        app.click(R.id.btn_company);
        CompanyInfoEditActivity editor = app.waitFor(CompanyInfoEditActivity.class, 10_000);
        assertEquals("8000", editor.getIntent().getStringExtra("type"));
        assertEquals(-11, ApplicationConst.getInstance().userType);
    }

    @Test
    public void smsLoginWithAgreementUntickedSendsNothing() throws Exception {
        app.startToLogin();
        enterSmsCode("13700000103");
        ((CompoundButton) app.view(R.id.cb_agree)).setChecked(false);
        app.click(R.id.btn_login);
        app.waitForToast("请阅读并勾选协议", 5_000);
        app.settle();
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
        // No session id was saved in preferences, so no login went through.
        assertEquals("", SharedPreferencesHelper.getInstance(app.current()).getStringValue("SID"));
    }

    @Test
    public void smsCodeForEmptyMobileSendsNothing() {
        app.startToLogin();
        // An empty mobile; asking for a code must raise the toast and stay on LoginActivity.
        app.type(R.id.et_phone, "");
        app.click(R.id.tv_checknum);
        app.waitForToast("请输入手机号", 5_000);
        app.settle();
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
    }

    /** A new mobile signs up on the SMS-code form, agreement ticked; returns on the identity choice. */
    private ChooseIdentityActivity smsSignUp(String mobile) throws InterruptedException {
        app.startToLogin();
        // No code is logged yet for this new mobile, so the code found later comes from this
        // test's request.
        assertNull(ApiServer.lastSmsCode(mobile, "1"));
        enterSmsCode(mobile);
        ((CompoundButton) app.view(R.id.cb_agree)).setChecked(true);
        app.click(R.id.btn_login);
        return app.waitFor(ChooseIdentityActivity.class, 10_000);
    }

    /** Types the mobile, asks for a code and types the code the server logged. */
    private void enterSmsCode(String mobile) throws InterruptedException {
        app.type(R.id.et_phone, mobile);
        app.click(R.id.tv_checknum);
        // The code request runs asynchronously, so the test polls until the server has logged a
        // code.
        assertTrue(app.runUntil(() -> ApiServer.lastSmsCode(mobile, "1") != null, 5_000));
        // Focused before typing so the code field takes the input.
        app.focus(R.id.et_checknum);
        app.type(R.id.et_checknum, ApiServer.lastSmsCode(mobile, "1"));
    }

    private static String sid() {
        return ApplicationConst.getInstance().SESSIONID;
    }
}
