/*
 * Drives the app's account screens end to end under Robolectric. Each test steps through screens
 * with an AppDriver, reads the SMS code the server stored for a mobile and purpose, and checks
 * toasts, the current activity and the session in ApplicationConst. WeChat never runs here: its
 * answers are built in this class and handed to WXEntryActivity. MyApplication.wxState shows which
 * flow started the sign-in. The private helpers chain into larger steps: openAccountSecurity opens
 * most tests, confirmCode ends back on that screen, and waitForReview follows submitRealName.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.activity.AccountBindingActivity;
import com.cydanex.hgrcwandroid.activity.AccountSecurityActivity;
import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneActivity;
import com.cydanex.hgrcwandroid.activity.ContactUsActivity;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.LoginAuthenticActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PasswordChooseUserActivity;
import com.cydanex.hgrcwandroid.activity.PasswordSettingActivity;
import com.cydanex.hgrcwandroid.activity.PeoplePhoneActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The account jobs beyond the plain logins, from the program's start
 * against the replacement server. Accounts 1009-1014 / 2012-2013 of the seed are used by these tests only.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after every test, whether it passes or fails, so no test leaves screens open for the
     * next one.
     */
    @After
    public void closeApp() {
        app.closeAll();
    }

    // ---- login re-verification

    @Test
    public void passwordLoginFromNewDeviceIsConfirmedBySmsCode() {
        app.startToLogin();
        app.loginWithPassword("13800000009", "123456");
        app.waitFor(LoginAuthenticActivity.class, 10_000);
        // The verification screen masks the number, keeping its first three and last four digits:
        // 13800000009 shows as 138****0009.
        assertTrue(app.describe(), app.showsText("138****0009"));
        String code = waitForSms("13800000009", "device");
        app.type(R.id.et_auth_code, code);
        app.waitFor(ChooseIdentityActivity.class, 10_000);
        assertEquals(10, ApplicationConst.getInstance().userType);
    }

    @Test
    public void wrongDeviceCodeKeepsVerificationOpen() {
        app.startToLogin();
        app.loginWithPassword("13800000009", "123456");
        app.waitFor(LoginAuthenticActivity.class, 10_000);
        String code = waitForSms("13800000009", "device");
        // Builds a code that cannot be right: when the real code is "000000" it types "111111",
        // otherwise "000000".
        app.type(R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        assertTrue(app.describe(), app.runUntil(() -> "验证码错误".equals(app.lastToast()), 5_000));
        // The wrong code only raises the "验证码错误" (wrong code) toast. The device verification
        // screen stays open.
        assertTrue(app.current() instanceof LoginAuthenticActivity);
    }

    // ---- WeChat login and linking

    @Test
    public void weChatLoginLinksAccountBySmsCode() {
        weChatLogin("wx-code-linksms");
        app.waitFor(AccountBindingActivity.class, 10_000);
        app.type(R.id.et_phone, "13800000002");
        app.click(R.id.tv_checknum);
        app.type(R.id.et_checknum, waitForSms("13800000002", "1"));
        app.click(R.id.btn_login);
        app.waitFor(MainActivity.class, 10_000);
        assertEquals("1002", ApplicationConst.getInstance().userId);
        // after a logout the linked WeChat user logs straight in
        app.closeHomePopup(3_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_loginout, 5_000);
        app.click(R.id.layout_loginout);
        // android.R.id.button1 is the positive button of the logout confirmation dialog.
        app.click(android.R.id.button1);
        app.waitFor(LoginActivity.class, 5_000);
        ((CompoundButton) app.view(R.id.cb_agree)).setChecked(true);
        app.click(R.id.iv_weixin);
        // The same code as the first sign-in is replayed, so the server sees the WeChat user it
        // already linked. The app goes straight to MainActivity without the binding screen.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-linksms");
        app.waitFor(MainActivity.class, 10_000);
        assertEquals("1002", ApplicationConst.getInstance().userId);
    }

    @Test
    public void weChatLoginLinksAccountByPassword() {
        weChatLogin("wx-code-linkpass");
        app.waitFor(AccountBindingActivity.class, 10_000);
        app.click(R.id.tv_passLogin);
        app.waitForView(R.id.et_password, 5_000);
        app.type(R.id.et_phone, "13800000003");
        app.type(R.id.et_password, "654321");
        app.click(R.id.btn_login);
        // The wrong password leaves the binding screen open with the "账号或密码错误" toast. The correct
        // one is then typed into the same fields.
        assertTrue(app.describe(), app.runUntil(() -> "账号或密码错误".equals(app.lastToast()), 5_000));
        app.type(R.id.et_password, "123456");
        app.click(R.id.btn_login);
        app.waitFor(MainActivity.class, 10_000);
        assertEquals("1003", ApplicationConst.getInstance().userId);
    }

    @Test
    public void weChatButtonSendsTheSignInRequestToWeChat() {
        // Only this test installs WeChat. It checks the request the app sends out, while the
        // others skip that and hand an answer straight to WXEntryActivity.
        AppDriver.installWeChat();
        app.startToLogin();
        ((CompoundButton) app.view(R.id.cb_agree)).setChecked(true);
        // the served SDK opened WeChat's entry screen with the request in its extras
        android.content.Intent sent = app.tapToOutside(() -> app.click(R.id.iv_weixin));
        // The null check comes first, so a missing intent fails with describe() instead of a
        // NullPointerException.
        assertTrue(app.describe(), sent != null && "com.tencent.mm".equals(sent.getComponent().getPackageName()));
        assertEquals("weixin://sendreq?appid=" + com.cydanex.hgrcwandroid.base.Const.WX_APP_ID,
                sent.getStringExtra(com.tencent.mm.opensdk.constants.ConstantsAPI.CONTENT));
        // Rebuilds the request from the extras to read scope and state. The state "hgrcw" is the
        // same one weChatAnswers puts in its responses.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("hgrcw", req.state);
    }

    @Test
    public void cancelledWeChatSignInStaysOnLogin() {
        weChatLogin(null);
        assertTrue(app.describe(), app.runUntil(() -> "取消授权".equals(app.lastToast()), 5_000));
        // weChatLogin checked that wxState was 1 after the tap. A cancelled answer puts it back to
        // 0.
        assertEquals(0, MyApplication.wxState);
        assertTrue(app.current() instanceof LoginActivity);
    }

    // ---- forgotten password

    @Test
    public void forgottenPasswordOfSharedMobileIsSetForChosenAccount() {
        app.startToLogin().changeMyLoginMethod(1);
        app.click(R.id.tv_forgetPass);
        app.waitFor(PasswordSettingActivity.class, 5_000);
        app.type(R.id.et_phone, "13700000001");
        app.click(R.id.tv_checknum);
        app.type(R.id.et_checknum, waitForSms("13700000001", "2"));
        app.type(R.id.et_pass, "abc12345");
        app.click(R.id.btn_confirm);
        // 13700000001 belongs to more than one account, so the app asks which account gets the
        // password. With 13800000002, a single-account number, the next test goes straight back to
        // the login screen.
        app.waitFor(PasswordChooseUserActivity.class, 5_000);
        app.clickText("hr_13700000001");
        app.waitFor(LoginActivity.class, 10_000);
        assertEquals("密码设置成功", app.lastToast());
        app.loginWithPassword("hr_13700000001", "abc12345");
        app.waitFor(ChooseIdentityActivity.class, 10_000);
        assertEquals("1011", ApplicationConst.getInstance().userId);
    }

    @Test
    public void forgottenPasswordOfSingleAccountMobileThenLogsIn() {
        app.startToLogin().changeMyLoginMethod(1);
        app.click(R.id.tv_forgetPass);
        app.waitFor(PasswordSettingActivity.class, 5_000);
        app.type(R.id.et_phone, "13800000002");
        app.click(R.id.tv_checknum);
        app.type(R.id.et_checknum, waitForSms("13800000002", "2"));
        app.type(R.id.et_pass, "xyz98765");
        app.click(R.id.btn_confirm);
        app.waitFor(LoginActivity.class, 10_000);
        assertEquals("密码设置成功", app.lastToast());
        app.loginWithPassword("13800000002", "xyz98765");
        // The test polls the stored user id, because it waits for no particular screen after this
        // login.
        assertTrue(app.describe(), app.runUntil(() -> "1002".equals(ApplicationConst.getInstance().userId), 10_000));
    }

    @Test
    public void forgottenPasswordChecksCodeAndLength() {
        app.startToLogin().changeMyLoginMethod(1);
        app.click(R.id.tv_forgetPass);
        app.waitFor(PasswordSettingActivity.class, 5_000);
        app.type(R.id.et_phone, "13700000001");
        app.click(R.id.tv_checknum);
        String code = waitForSms("13700000001", "2");
        app.type(R.id.et_checknum, code);
        // "123" has three characters, below the 6–20 range. The code in the field is still correct
        // here, so the length rule alone raises the toast.
        app.type(R.id.et_pass, "123");
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.runUntil(() -> "密码长度为6-20位".equals(app.lastToast()), 5_000));
        // The password is now valid and only the code is wrong, so the code check alone raises the
        // second toast.
        app.type(R.id.et_checknum, code.equals("000000") ? "111111" : "000000");
        app.type(R.id.et_pass, "abcdef12");
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.runUntil(() -> "验证码错误".equals(app.lastToast()), 5_000));
        assertTrue(app.current() instanceof PasswordSettingActivity);
    }

    // ---- account & security

    @Test
    public void resetPasswordWhileLoggedInUsesNewSession() {
        openAccountSecurity("seeker_1014");
        // Kept to show that the password change replaces the session.
        String oldSid = ApplicationConst.getInstance().SESSIONID;
        app.click(R.id.layout_pass);
        app.waitFor(PasswordSettingActivity.class, 5_000);
        assertEquals("13800000014", ((TextView) app.view(R.id.et_phone)).getText().toString());
        app.click(R.id.tv_checknum);
        app.type(R.id.et_checknum, waitForSms("13800000014", "3"));
        app.type(R.id.et_pass, "123456");
        app.click(R.id.btn_confirm);
        app.waitFor(AccountSecurityActivity.class, 10_000);
        assertEquals("密码修改成功", app.lastToast());
        String newSid = ApplicationConst.getInstance().SESSIONID;
        assertNotEquals(oldSid, newSid);
        // The new session id must be in memory and also in the saved "SID" preference.
        assertEquals(newSid, SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID"));
        // the screen reloads its state with the new session (the old one is ended)
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去修改"), 10_000));
        assertTrue(app.current() instanceof AccountSecurityActivity);
    }

    @Test
    public void weChatIsBoundAndUnboundFromAccountSecurity() {
        openAccountSecurity("seeker_1014");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去绑定"), 10_000));
        app.click(R.id.layout_weixin);
        // The bind row starts the same WeChat sign-in as the login screen and marks it as the
        // login flow does.
        assertEquals(1, MyApplication.wxState);
        weChatAnswers(0, "wx-code-security");
        // The expected label ends in "rity", the last four letters of the code "wx-code-security".
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("微信用户rity"), 10_000));
        app.click(R.id.layout_weixin);
        // Confirms the unbind dialog. The row then goes back to "去绑定" (go bind).
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去绑定"), 10_000));
    }

    @Test
    public void accountDeletionRowLeadsToContactUs() {
        openAccountSecurity("seeker_1014");
        // This row only shows a notice whose "联系客服" link opens the contact page. The deletion row,
        // tapped next, leads to the same page.
        app.click(R.id.off_push);
        assertTrue(app.describe(), app.showsText("推荐服务关闭后"));
        app.clickText("联系客服");
        app.waitFor(ContactUsActivity.class, 5_000);
        app.current().onBackPressed();
        app.waitFor(AccountSecurityActivity.class, 5_000);
        app.click(R.id.layout_del_account);
        assertTrue(app.describe(), app.showsText("账号注销后"));
        app.clickText("联系客服");
        app.waitFor(ContactUsActivity.class, 5_000);
        // runUntil is used because the contact number and the agent's name may show only after the
        // page has loaded.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("0451-12345678"), 10_000));
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("在线客服小晨"), 10_000));
    }

    // ---- phones

    @Test
    public void seekerChangesBoundPhone() {
        openAccountSecurity("seeker_1012");
        app.click(R.id.layout_phone);
        app.waitFor(PeoplePhoneActivity.class, 5_000);
        app.type(R.id.et_phone, "13600000012");
        confirmCode("13600000012", "5");
        // The test waits until no dialog shows before it taps the phone row again.
        assertTrue(app.describe(), app.runUntil(() -> app.dialog() == null, 10_000));
        // the phone row now opens the new number
        app.click(R.id.layout_phone);
        app.waitFor(PeoplePhoneActivity.class, 5_000);
        assertTrue(app.describe(), app.showsText("13600000012"));
    }

    @Test
    public void seekerCannotTakeAnotherAccountsPhone() {
        openAccountSecurity("seeker_1012");
        app.click(R.id.layout_phone);
        app.waitFor(PeoplePhoneActivity.class, 5_000);
        // The number is rejected when the code is requested, so no SMS is waited for.
        app.type(R.id.et_phone, "13800000001");
        app.click(R.id.tv_checknum);
        assertTrue(app.describe(), app.runUntil(() -> "该手机号已被其他账号绑定".equals(app.lastToast()), 5_000));
    }

    @Test
    public void companyChangesBoundPhoneAfterCheckingOldOne() {
        openAccountSecurity("hr_2012");
        app.click(R.id.layout_phone);
        app.waitFor(CompanyPhoneActivity.class, 5_000);
        // On the company path the old number is confirmed with its own code, type "6", before the
        // new one gets type "7".
        checkOldPhone("13900000012", "6");
        app.type(R.id.et_phone, "13600002012");
        confirmCode("13600002012", "7");
        // Read as soon as confirmCode returns on the account-and-security screen.
        assertEquals("手机绑定成功", app.lastToast());
    }

    @Test
    public void seekerWithoutPhoneBindsOne() {
        openAccountSecurity("seeker_1013");
        // Without a bound phone the row offers "去绑定". After binding it offers "去修改" (go change).
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去绑定"), 10_000));
        app.click(R.id.layout_phone);
        app.waitFor(PeoplePhoneActivity.class, 5_000);
        app.type(R.id.et_phone, "13600001013");
        confirmCode("13600001013", "5");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去修改"), 10_000));
    }

    @Test
    public void companyWithoutPhoneBindsItsContactPhone() {
        openAccountSecurity("hr_2013");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去绑定"), 10_000));
        app.click(R.id.layout_phone);
        app.waitFor(CompanyPhoneActivity.class, 5_000);
        // The company's screen is filled with its contact phone, which is confirmed directly
        // without checking an old number.
        assertTrue(app.describe(), app.showsText("13900000013"));
        confirmCode("13900000013", "8");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去修改"), 10_000));
    }

    @Test
    public void seekerCertifiesContactPhone() {
        app.startAndLogin("seeker_1014", "123456");
        app.closeHomePopup(10_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_my_phone, 10_000);
        app.click(R.id.layout_my_phone);
        app.waitFor(com.cydanex.hgrcwandroid.activity.MyContractActivity.class, 5_000);
        app.waitForView(R.id.layout_phone, 5_000);
        app.click(R.id.layout_phone);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeoplePhoneCertificateActivity.class, 5_000);
        app.type(R.id.et_phone, "13500001014");
        app.click(R.id.tv_checknum);
        String code = waitForSms("13500001014", "handphone");
        // Same wrong-code trick as above. The certification screen must refuse it before the
        // correct code passes.
        app.type(R.id.et_checknum, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.runUntil(() -> "验证码错误".equals(app.lastToast()), 5_000));
        app.type(R.id.et_checknum, code);
        app.click(R.id.btn_confirm);
        app.waitFor(com.cydanex.hgrcwandroid.activity.MyContractActivity.class, 10_000);
        assertTrue(app.describe(), app.showsText("13500001014"));
    }

    @Test
    public void companyCertifiesContactPhoneFromInfoEditor() {
        app.startAndLogin("13900000002", "123456");
        app.closeHomePopup(10_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.grid_company, 10_000);
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) app.view(R.id.grid_company);
        // getChildAt indexes the visible children, so child 5 matches adapter position 5 only
        // while the grid shows its first item at the top.
        grid.performItemClick(grid.getChildAt(5), 5, grid.getItemIdAtPosition(5));
        app.waitFor(com.cydanex.hgrcwandroid.activity.CompanyInfoActivity.class, 5_000);
        app.click(R.id.layout_baseinfo);
        app.waitFor(com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity.class, 5_000);
        app.waitForView(R.id.tv_hand_phone, 5_000);
        app.click(R.id.tv_hand_phone);
        app.waitFor(com.cydanex.hgrcwandroid.activity.CompanyPhoneCertificateActivity.class, 5_000);
        app.type(R.id.et_ophone, "13500002002");
        app.click(R.id.tv_checknum);
        app.type(R.id.et_checknum, waitForSms("13500002002", "handphone"));
        app.click(R.id.btn_confirm);
        app.waitFor(com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity.class, 10_000);
        // After the certificate screen closes, the editor's field must show the newly certified
        // number.
        assertEquals("13500002002", ((TextView) app.view(R.id.tv_hand_phone)).getText().toString());
    }

    @Test
    public void aboutUsShowsVersionAndAgreement() {
        app.startAndLogin("seeker_1014", "123456");
        app.closeHomePopup(10_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_aboutus, 10_000);
        app.click(R.id.layout_aboutus);
        app.waitFor(com.cydanex.hgrcwandroid.activity.AboutUsActivity.class, 5_000);
        // Only the label's prefix is checked, so any version number passes.
        assertTrue(app.describe(), app.showsText("当前版本：V"));
        app.click(R.id.tv_privacy);
        app.waitFor(com.cydanex.hgrcwandroid.activity.ServiceActivity.class, 5_000);
        assertTrue(app.describe(), app.showsText("我们仅在提供招聘服务所必需的范围内"));
    }

    @Test
    public void companyBindsAgainItsConfirmedContactPhone() {
        openAccountSecurity("hr_2015");
        app.click(R.id.layout_phone);
        app.waitFor(CompanyPhoneActivity.class, 5_000);
        assertTrue(app.describe(), app.showsText("13900000015"));
        // The contact phone here is already confirmed, yet it is bound again with a code of type
        // "8".
        confirmCode("13900000015", "8");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去修改"), 10_000));
    }

    @Test
    public void companyWhoseContactPhoneIsAnotherLoginChecksItThenBindsNewOne() {
        openAccountSecurity("hr_2014");
        app.click(R.id.layout_phone);
        app.waitFor(CompanyPhoneActivity.class, 5_000);
        // The old number, 13800000001, is another account's login. It is still checked first, with
        // type "9", before the new number gets type "10".
        checkOldPhone("13800000001", "9");
        app.type(R.id.et_phone, "13600002014");
        confirmCode("13600002014", "10");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去修改"), 10_000));
    }

    // ---- real-name verification

    @Test
    public void realNameIsSubmittedWithTwoPhotosThenPasses() throws Exception {
        submitRealName("seeker_1012", "陈晓", "110105199003071239");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("等待人工审核"), 10_000));
        waitForReview();
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 5_000);
        app.click(R.id.layout_authentic);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleAuthenticActivity.class, 5_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("已通过实名认证"), 10_000));
        assertTrue(app.describe(), app.showsText("110105199003071239"));
    }

    @Test
    public void realNameWithWrongIdNumberIsRejected() throws Exception {
        // This ID number differs from the one that passes only in its last digit. The server is
        // expected to reject it after review.
        submitRealName("seeker_1013", "吴凡", "110105199003071230");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("等待人工审核"), 10_000));
        waitForReview();
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 5_000);
        app.click(R.id.layout_authentic);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleAuthenticActivity.class, 5_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("身份信息未通过审核"), 10_000));
        app.clickText("重新提交");
        // "重新提交" (resubmit) must bring the form back, which the name field appearing shows.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.et_real_name) != null, 5_000));
    }

    // ---- helpers

    /** My tab, real-name row, the form with two photos from the album, then submit. */
    private void submitRealName(String username, String name, String idNumber) throws Exception {
        // Storage permissions are granted before login, so picking from the album is not held up
        // by a permission prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.startAndLogin(username, "123456");
        app.closeHomePopup(10_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_authentic, 10_000);
        app.click(R.id.layout_authentic);
        app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleAuthenticActivity.class, 5_000);
        app.waitForView(R.id.et_real_name, 10_000);
        app.type(R.id.et_real_name, name);
        app.type(R.id.et_code, idNumber);
        // Each photo gets its own opaque colour. The two files are also named after the view id,
        // so they never overwrite each other.
        pickPhoto(R.id.iv_front, 0xFF3366CC);
        pickPhoto(R.id.iv_reverse, 0xFFCC6633);
        // Waits for the submit button to become enabled once both photos have been shown.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.btn_submit).isEnabled(), 10_000));
        app.click(R.id.btn_submit);
    }

    /** Runs until the server has reviewed the submission (it does so when asked after a while). */
    private void waitForReview() {
        // Built from the session of the login made in submitRealName, so it must be called after
        // that login.
        String query = "action=real&SID=" + ApplicationConst.getInstance().SESSIONID;
        assertTrue("the real-name submission was not reviewed", app.runUntil(() -> {
            try {
                // "checked" stays "0" until the review. Any failure of the query is rethrown as an
                // AssertionError, so a broken query fails the test instead of reading as "not yet
                // reviewed".
                return !"0".equals(AppDriver.serverResults("people", query).getAsJsonObject().get("checked").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000));
    }

    /** Taps the photo, picks "album" and plays the picker: it hands back a picture file. */
    private void pickPhoto(int imageId, int color) throws Exception {
        // Keeps the current drawable. The final check compares by identity, so any newly set
        // drawable counts.
        android.graphics.drawable.Drawable before = ((android.widget.ImageView) app.waitForView(imageId, 5_000)).getDrawable();
        app.click(imageId);
        // The album tap leaves the app. The intent it sends is not needed, only the answer below.
        app.tapToOutside(() -> app.click(R.id.tv_ablum));
        // A 320×200 solid image, saved as JPEG at quality 90 in the cache dir as "idcard_<view
        // id>.jpg".
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.File file = new java.io.File(app.current().getCacheDir(), "idcard_" + imageId + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Acts as the album: RESULT_OK with the file's URI as the picked picture.
        app.answerOutside(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        // compressed on a worker thread, then shown
        assertTrue(app.describe(), app.runUntil(
                () -> ((android.widget.ImageView) app.view(imageId)).getDrawable() != before, 10_000));
    }

    /** Login screen, WeChat button, then WeChat's answer (null: the user cancels). */
    private void weChatLogin(String code) {
        app.startToLogin();
        ((CompoundButton) app.view(R.id.cb_agree)).setChecked(true);
        app.click(R.id.iv_weixin);
        assertEquals(1, MyApplication.wxState);
        // A null code becomes ERR_USER_CANCEL with a null code. Any other code is sent as ERR_OK.
        weChatAnswers(code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK, code);
    }

    /** Plays WeChat's part: its sign-in answer handed to the app's WXEntryActivity. */
    private void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Matches the state the app puts in its sign-in request.
        resp.state = "hgrcw";
        // A new WXEntryActivity is created and onResp is called on it directly, the way WeChat's
        // answer reaches the app.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        // Lets the work posted by onResp run before the caller checks the result.
        app.settle();
    }

    /**
     * Expects an androidx AlertDialog on screen. Any other dialog type throws ClassCastException,
     * and no dialog at all throws NullPointerException.
     */
    private void clickDialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) app.dialog()).getButton(which).performClick();
        app.settle();
    }

    /** Asks for the code of {@code phone}, types it and confirms: back on Account & security. */
    private void confirmCode(String phone, String type) {
        // Asking for the code comes first, since waitForSms finds nothing until the request has
        // reached the server.
        app.click(R.id.tv_checknum);
        app.type(R.id.et_checknum, waitForSms(phone, type));
        app.click(R.id.btn_confirm);
        // Ends on the account-and-security screen, so it fits only the flows that return there.
        app.waitFor(AccountSecurityActivity.class, 10_000);
    }

    /** The company's phone screen shows the old number: its code first, then the field for the new one opens. */
    private void checkOldPhone(String old, String type) {
        assertTrue(app.describe(), app.showsText(old));
        // The "o" fields belong to the old number. The field for the new number appears only after
        // this code is accepted.
        app.click(R.id.tv_ochecknum);
        app.type(R.id.et_ochecknum, waitForSms(old, type));
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.et_phone) != null, 10_000));
    }

    /**
     * Polls up to five seconds for a code stored under both the mobile and the purpose, e.g.
     * "device", "1" to "10" or "handphone". It returns the latest such code.
     */
    private String waitForSms(String mobile, String type) {
        assertTrue(app.describe(), app.runUntil(() -> ApiServer.lastSmsCode(mobile, type) != null, 5_000));
        return ApiServer.lastSmsCode(mobile, type);
    }

    /** Logs in, opens the My tab and its "account & security" row. */
    private void openAccountSecurity(String username) {
        // The password is always "123456", so only accounts seeded with that password can use this
        // helper.
        app.startAndLogin(username, "123456");
        app.closeHomePopup(10_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_myaccount, 10_000);
        app.click(R.id.layout_myaccount);
        app.waitFor(AccountSecurityActivity.class, 5_000);
        // Waits for any dialog on the screen to close before the test taps a row.
        assertTrue(app.describe(), app.runUntil(() -> app.dialog() == null, 10_000));
    }
}
