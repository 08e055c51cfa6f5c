/*
 * Drives the app under Robolectric through an AppDriver, starting from launch or login against the
 * test API server, and checks the outcome. Checks cover visible texts, the session id in
 * ApplicationConst, the clipboard, outgoing intents and counters kept by ApiServer. Each test
 * builds its state step by step through the driver's start, click and wait calls, then asserts;
 * describe() supplies the failure message. The helpers open screens that several tests reach, feed
 * a link into the promo page's WebViewClient as if it were tapped, press AlertDialog buttons and
 * switch Robolectric's active network. app.closeAll() runs after every test.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydanex.hgrcwandroid.activity.AccountSecurityActivity;
import com.cydanex.hgrcwandroid.activity.ActiveActivity;
import com.cydanex.hgrcwandroid.activity.AvoidFraudActivity;
import com.cydanex.hgrcwandroid.activity.ContactUsActivity;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.NetExceptionActivity;
import com.cydanex.hgrcwandroid.activity.SearchActivity;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import apiserver.ApiServer;

/**
 * The shell's screens and the session plumbing, from the program's start
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void closeApp() {
        app.closeAll();
    }

    @Test
    public void oldSessionIsRefreshedSilentlyAndCallReplayed() {
        app.startAndLogin("seeker_1014", "123456");
        app.closeHomePopup(10_000);
        // Kept so that the last assertion can show that a new session id replaced it.
        String oldSid = ApplicationConst.getInstance().SESSIONID;
        // more than the app's 9,260 s have passed since the login
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putLongValue("time", 0L);
        // The account screen makes its call with the stale session, and the test passes only when
        // the expected text appears. The text appearing and a changed SESSIONID together show that
        // the session was renewed and the call went through.
        openAccountSecurity();
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("去修改"), 10_000));
        assertNotEquals(oldSid, ApplicationConst.getInstance().SESSIONID);
    }

    @Test
    public void sessionEndedByServerForcesLogout() {
        app.startAndLogin("seeker_1014", "123456");
        app.closeHomePopup(10_000);
        // Ends this user's sessions on the server only, while the app still holds its id, so the
        // next call from the My page meets an ended session.
        ApiServer.endSessions("1014");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_myaccount, 10_000);
        app.click(R.id.layout_myaccount);
        // After the prompt's confirm button is tapped, the app must reach the login screen with
        // SESSIONID set to the empty string.
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("重新登录"), 10_000));
        app.click(R.id.btn_confirm);
        app.waitFor(LoginActivity.class, 10_000);
        assertEquals("", ApplicationConst.getInstance().SESSIONID);
    }

    @Test
    public void offlineStartRetriesWhenOnline() {
        // With no active network info, the launch runs offline once the start dialog is confirmed.
        setOnline(false);
        app.launch();
        app.runUntil(() -> app.dialog() != null, 10_000);
        app.click(R.id.btn_confirm);
        app.waitFor(NetExceptionActivity.class, 10_000);
        // Still offline, a tap on the retry area must leave NetExceptionActivity in front;
        // settle() lets that tap's effects run before the check.
        app.click(R.id.ll_layout);
        app.settle();
        assertTrue(app.current() instanceof NetExceptionActivity);
        setOnline(true);
        // Sent by hand so that receivers registered for connectivity changes hear of the restored
        // network before the second retry tap.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        app.click(R.id.ll_layout);
        app.waitFor(LoginActivity.class, 10_000);
    }

    @Test
    public void splashAdOpensItsPageAndGoesOnToLogin() {
        app.launch();
        app.runUntil(() -> app.dialog() != null, 10_000);
        app.click(R.id.btn_confirm);
        // the ad shows for a few seconds only: tapped as soon as it listens
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.imageView_splash) != null
                && app.view(R.id.imageView_splash).hasOnClickListeners(), 10_000));
        AppDriver.allowTaps();
        app.view(R.id.imageView_splash).performClick();
        app.waitFor(ActiveActivity.class, 5_000);
        // Backing out of the ad page must go on to the login screen.
        app.current().onBackPressed();
        app.waitFor(LoginActivity.class, 10_000);
    }

    @Test
    public void contactUsCopiesWeChatIdAndDials() {
        // Granted before the app starts, since the test later expects an ACTION_CALL intent, and
        // that action needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        app.startAndLogin("seeker_1014", "123456");
        app.closeHomePopup(10_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_callservice, 10_000);
        app.click(R.id.layout_callservice);
        app.waitFor(ContactUsActivity.class, 5_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("工作时间：工作日 9:00-17:30"), 10_000));
        AppDriver.allowTaps();
        app.click(R.id.layout_wechat);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the id that the contact screen copies.
        assertEquals("hgrc_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Closes the dialog that appears after the copy, so the phone number's tap finds no dialog
        // already open.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.allowTaps();
        app.click(R.id.tv_phone_1);
        // The number must be on screen after the tap, before the positive button is pressed.
        assertTrue(app.describe(), app.showsText("0451-12345678"));
        // tapToOutside runs the click and returns an Intent; it must use ACTION_CALL with a tel:
        // URI made from the number shown.
        Intent call = app.tapToOutside(() -> clickDialogButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0451-12345678", call.getDataString());
    }

    @Test
    public void loginScreenCallsSupport() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        app.startToLogin();
        app.click(R.id.tv_service);
        assertTrue(app.describe(), app.showsText("4001234567"));
        Intent call = app.tapToOutside(() -> clickDialogButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void antiFraudNoticeOpensFromSearch() {
        app.startAndLogin("seeker_1014", "123456");
        app.closeHomePopup(10_000);
        // Location permissions are granted after login and before the search screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.click(R.id.layout_search);
        app.waitFor(SearchActivity.class, 5_000);
        app.waitForView(R.id.layout_avoid_fraud, 10_000);
        app.click(R.id.layout_avoid_fraud);
        app.waitFor(AvoidFraudActivity.class, 5_000);
        assertTrue(app.describe(), app.showsText("缴纳押金"));
    }

    @Test
    public void myPageClearsImageCache() {
        app.startAndLogin("seeker_1014", "123456");
        app.closeHomePopup(10_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_clearbuffer, 10_000);
        app.click(R.id.layout_clearbuffer);
        // Success is read from the last toast, and it is polled because the toast may come after
        // the click returns.
        assertTrue(app.describe(), app.runUntil(() -> "清除完成".equals(app.lastToast()), 10_000));
    }

    @Test
    public void homePopupAdOpensItsPromoPage() {
        // Read as a baseline before the tap, so the check expects one more than this value instead
        // of assuming zero.
        int taps = ApiServer.adClicks("7");
        openPopupPage("seeker_1014");
        assertTrue("the tap is counted", app.runUntil(() -> ApiServer.adClicks("7") == taps + 1, 5_000));
        assertTrue(app.describe(), app.showsText("新人福利"));
        // The page must be loaded with the current SESSIONID in its sid parameter, so it opens
        // under the logged-in session.
        String url = shadowOf((android.webkit.WebView) app.view(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("ad_7.html?sid=" + ApplicationConst.getInstance().SESSIONID));
    }

    @Test
    public void promoPageLinkOpensCompanyWithDisclaimerLink() {
        openPopupPage("seeker_1014");
        // A custom-scheme link carrying cid must open the company detail screen.
        pageLinks("hgrcw://cid=2001");
        app.waitFor(com.cydanex.hgrcwandroid.activity.CompanyDetailActivity.class, 5_000);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("详见《免责声明》"), 10_000));
        android.widget.TextView line = (android.widget.TextView) app.view(R.id.tv_disclaimers);
        android.text.Spanned text = (android.text.Spanned) line.getText();
        // The disclaimer link is a ClickableSpan inside the text, not a view, so the first span's
        // onClick is called directly with the TextView.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(line);
        app.waitFor(SpecialWebViewActivity.class, 5_000);
        String url = shadowOf((android.webkit.WebView) app.view(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("disclaimer.html"));
    }

    @Test
    public void promoPageLinkOpensAResume() {
        // Logs in with the account that StartJobsTest's company tab test uses.
        openPopupPage("13900000001");
        pageLinks("hgrcw://pid=1001");
        com.cydanex.hgrcwandroid.activity.PeopleResumeActivity resume =
                app.waitFor(com.cydanex.hgrcwandroid.activity.PeopleResumeActivity.class, 5_000);
        // The pid value from the link must reach the resume screen as its id extra.
        assertEquals("1001", resume.getIntent().getStringExtra("id"));
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("四年Java与Android开发经验"), 10_000));
    }

    @Test
    public void companyEnrollsFromPromoPageOnce() {
        // The same account plays the enroll link twice; the first play must bring the success
        // text, and the second the duplicate warning.
        openPopupPage("13900000002");
        pageLinks("hgrcw://enroll");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("报名成功"), 10_000));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        pageLinks("hgrcw://enroll");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("请勿重复报名"), 10_000));
    }

    @Test
    public void olderInstallIsOfferedTheUpdateAndDownloadsIt() throws Exception {
        // the installed build is older than the release the server offers
        android.app.Application application = RuntimeEnvironment.getApplication();
        // Both the package manager's versionName and the cached appVersion are lowered, so that
        // the update check sees an older build whichever value it reads.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .versionName = "0.9.0";
        ApplicationConst.getInstance().appVersion = "0.9.0";
        shadowOf(application).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.startAndLogin("seeker_1014", "123456");
        app.waitForView(R.id.btn_update, 10_000);
        assertTrue(app.describe(), app.showsText("发现新版本"));
        app.click(R.id.btn_update);
        // Polled until the driver records an intent bound outside the app.
        assertTrue(app.describe(), app.runUntil(() -> app.outsideIntent() != null, 10_000));
        Intent install = app.outsideIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // An APK is a zip archive, so the downloaded file behind the install intent's URI is read
        // as one, and its first entry must be release.txt.
        try (java.io.InputStream in = application.getContentResolver().openInputStream(install.getData());
             java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in)) {
            assertEquals("release.txt", zip.getNextEntry().getName());
        }
    }

    // ---- helpers

    /** Logs in and taps the home page's popup ad, which opens its promo page. */
    private void openPopupPage(String username) {
        app.startAndLogin(username, "123456");
        // Waits for a dialog that holds the iv_ad view, not just for any dialog.
        assertTrue(app.describe(), app.runUntil(() -> app.dialog() != null
                && app.dialog().findViewById(R.id.iv_ad) != null, 10_000));
        app.dialog().findViewById(R.id.iv_ad).performClick();
        app.waitFor(SpecialWebViewActivity.class, 5_000);
    }

    /** Plays the promo page: the user taps a link in it. */
    private void pageLinks(String url) {
        android.webkit.WebView web = (android.webkit.WebView) app.view(R.id.webView);
        // Calls the client's shouldOverrideUrlLoading directly, which is how a link tap inside the
        // page reaches the app, without loading any page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        app.settle();
    }

    private void openAccountSecurity() {
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_myaccount, 10_000);
        app.click(R.id.layout_myaccount);
        app.waitFor(AccountSecurityActivity.class, 5_000);
    }

    /**
     * The cast fails with ClassCastException if the current dialog is not an androidx AlertDialog;
     * settle() lets the click's effects run.
     */
    private void clickDialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) app.dialog()).getButton(which).performClick();
        app.settle();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online sets a connected Wi-Fi NetworkInfo; offline sets null, which getActiveNetworkInfo
        // returns when there is no network.
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED)
                : null);
    }
}
