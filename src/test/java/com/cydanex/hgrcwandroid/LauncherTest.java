/*
 * Checks that the manifest declares a launcher activity and that Robolectric can create it with
 * setup() and show a non-empty content view. The class is taken from the package's launch intent,
 * not named in the test.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The manifest's launcher activity is created and shows its layout. */
    @Test
    public void launcherActivityShowsItsLayout() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives create, start and resume, so the layout is inflated before content is
        // read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue("the launcher shows no layout", content.getChildCount() > 0);
    }
}
