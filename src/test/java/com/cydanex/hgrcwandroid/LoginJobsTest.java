package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue "The program starts": logging in from the program's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void seekerPasswordLoginOpensSeekerHome() {
        MainActivity main = app.startAndLogin("13800000001", "123456");
        assertTrue(app.describe(), app.runUntil(() -> app.showsText("Java"), 10_000));
        assertEquals(12, com.cydanex.hgrcwandroid.base.ApplicationConst.getInstance().userType);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        app.startToLogin();
        app.loginWithPassword("13800000001", "000000");
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(app.lastToast(), app.runUntil(() -> app.lastToast() != null && app.lastToast().contains("密码"), 5_000));
    }
}
