package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertNotNull;

import com.cydanex.hgrcwandroid.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the replacement server, then the launcher as a new user meets it — the
 * splash, the privacy dialog accepted — printing each screen's visible texts and saving a screenshot of the
 * screen it ends on under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstLaunchAcceptsPrivacyAndShowsLogin() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("Replacement API server: " + AppDriver.SERVER_URL);
        app.launch();
        System.out.println("Screen: " + app.describe());
        app.runUntil(() -> app.dialog() != null, 10_000);
        assertNotNull("no privacy dialog: " + app.describe(), app.dialog());
        System.out.println("Screen: " + app.describe());
        app.screenshot("start-privacy");
        app.click(R.id.btn_confirm);
        app.waitFor(LoginActivity.class, 20_000);
        app.settle();
        System.out.println("Screen: " + app.describe());
        System.out.println("Screenshot: " + app.screenshot("start").getAbsolutePath());
    }
}
