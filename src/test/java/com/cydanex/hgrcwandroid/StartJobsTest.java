/*
 * Tests a first and a later launch, the Message and My tabs for a seeker and a company account,
 * and logout, through AppDriver against the test server. Expected values come from the server
 * itself: serverResults fetches the same responses the app reads, and shows() compares a TextView
 * with a count taken from them. relaunch() ends every activity, waits until the driver has no
 * current screen, and then starts a second driver. Saved preferences survive the relaunch, so the
 * later-launch tests run against the state the first run left behind.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.ServiceActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first and later launches, the Message and My tabs, logout. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final AppDriver app = new AppDriver();

    /** Lets the calls still under way land in the test that made them, then ends every screen. */
    @After
    public void closeApp() {
        app.closeAll();
    }

    @Test
    public void firstLaunchAgreementLinkShowsServerText() throws Exception {
        app.startToLogin();
        // A first launch must show the SMS-code form, which the test checks by looking for the
        // et_checknum view.
        assertNotNull("the SMS-code form first: " + app.describe(), app.view(R.id.et_checknum));
        app.click(R.id.tv_protocol);
        app.waitFor(ServiceActivity.class, 10_000);
        // The expected agreement text is fetched straight from the server, and it must not be
        // blank, since an empty string would make the showsText check pass for any screen.
        String text = AppDriver.serverResults("service", "").getAsString();
        assertTrue(text, text.trim().length() > 0);
        assertTrue(app.describe(), app.showsText(text.trim()));
    }

    @Test
    public void laterLaunchLogsInBySavedSession() throws Exception {
        app.startAndLogin("13800000001", "123456");
        String firstSid = sid();
        // The second launch reaches the main screen from saved state, and a changed SESSIONID
        // shows that it made a fresh login.
        relaunch().waitFor(MainActivity.class, 20_000);
        assertNotEquals("a new session from reloadLogin", firstSid, sid());
        assertEquals(12, ApplicationConst.getInstance().userType);
    }

    @Test
    public void seekerMessageAndMyTabsOpen() throws Exception {
        app.startAndLogin("13800000001", "123456");
        app.closeHomePopup(3_000);
        app.click(R.id.bottomlayout_message);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("沟通中"), 5_000));
        app.click(R.id.bottomlayout_my);
        // Fetched with the app's current session, so the expected counts match what the My page
        // asks the server for.
        JsonObject index = AppDriver.serverResults("people", "action=index&SID=" + sid()).getAsJsonObject();
        // The first count is polled while the page loads; once it shows, the other two are checked
        // at once.
        assertTrue(app.describe(), app.runUntil(() -> shows(R.id.iv_request_tv, index, "notices2_count"), 10_000));
        assertTrue(app.describe(), shows(R.id.iv_ask_tv, index, "notices_count"));
        assertTrue(app.describe(), shows(R.id.iv_collect_tv, index, "favorites_count"));
    }

    @Test
    public void companyMessageAndMyTabsOpen() throws Exception {
        app.startAndLogin("13900000001", "123456");
        app.closeHomePopup(3_000);
        app.click(R.id.bottomlayout_message);
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("沟通中"), 5_000));
        app.click(R.id.bottomlayout_my);
        JsonObject index = AppDriver.serverResults("company", "action=index&SID=" + sid()).getAsJsonObject();
        assertTrue(app.describe(), app.runUntil(() -> shows(R.id.tv_publish_recruit_num, index, "invite"), 10_000));
        assertTrue(app.describe(), shows(R.id.tv_apply_num, index, "notices"));
        assertTrue(app.describe(), shows(R.id.tv_my_collection_num, index, "favorites"));
    }

    @Test
    public void logoutFromMyPageStaysLoggedOut() {
        app.startAndLogin("13800000001", "123456");
        app.closeHomePopup(3_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_loginout, 5_000);
        app.click(R.id.layout_loginout);
        // android.R.id.button1 is the positive button of an AlertDialog, here the one confirming
        // logout.
        app.click(android.R.id.button1);
        app.waitFor(LoginActivity.class, 5_000);
        // The second launch must settle on the login screen and stay there, which shows that the
        // logout was saved.
        AppDriver again = relaunch();
        again.waitFor(LoginActivity.class, 20_000);
        again.settle();
        assertTrue(again.describe(), again.current() instanceof LoginActivity);
    }

    /** Ends every screen, then starts the launcher again (the saved preferences stay). */
    private AppDriver relaunch() {
        MyApplication.getMyApp().removeAllActivity();
        // Waits until the old driver sees no current screen, so the two launches do not overlap.
        assertTrue(app.describe(), app.runUntil(() -> app.current() == null, 5_000));
        AppDriver again = new AppDriver();
        again.launch();
        return again;
    }

    /** Whether the view shows the server's count {@code key}, as a whole number. */
    private boolean shows(int id, JsonObject index, String key) {
        View view = app.view(id);
        // Any view that is not a TextView, null included, gives false; the count is compared as
        // the text of its int value, so a 5 must show as "5".
        return view instanceof TextView && ((TextView) view).getText().toString()
                .equals(String.valueOf(index.get(key).getAsInt()));
    }

    private static String sid() {
        return ApplicationConst.getInstance().SESSIONID;
    }
}
