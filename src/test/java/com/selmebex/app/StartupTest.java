/*
 * Robolectric tests walk through the startup screens: the splash activity with its consent dialog,
 * the welcome guide, and the main activity. Each step takes the intent the current activity
 * started and builds the next activity from it. The shared preference flags "agree_user_private"
 * and "first_open" record consent and whether the guide has been seen, and the tests check them
 * after each step.
 */
package com.selmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldevan.base.app.utils.SpUtils;
import com.selmebex.app.activities.SplashActivity;
import com.selmebex.app.activities.WelcomeGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts on reseeded server data and a fresh default
        // event bus.
        TestSupport.server();
    }

    /** J01 then J02: consent on the first launch, the guide, then the main screen. */
    @Test
    public void j01_j02_firstLaunchThroughConsentAndGuideToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = TestSupport.latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("《用户协议》"));
        dialog.findViewById(R.id.tv_dialog_sure1).performClick();
        // With an always-true condition this idles the main looper once, which runs work posted by
        // the click before the stored consent is checked.
        TestSupport.waitFor(() -> true);
        assertTrue(SpUtils.getInstance().getBooleanValue("agree_user_private", false));
        // This takes the intent off the shadow's queue of started activities, so a second call
        // would give the next one or null.
        Intent guide = TestSupport.started(splash);
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());

        WelcomeGuideActivity welcome = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The adapter has five pages, so index 4 is the last page, which is where the test taps
        // the start view.
        pager.setCurrentItem(4);
        TestSupport.waitFor(() -> true);
        ((TextView) welcome.findViewById(R.id.start)).performClick();
        // With first_open now false, a later launch skips the guide.
        assertFalse(SpUtils.getInstance().getBooleanValue("first_open", true));
        Intent main = TestSupport.started(welcome);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.waitFor(() -> true);
        assertFalse(home.isFinishing());
    }

    /** J01: refusing twice closes the app without the consent stored. */
    @Test
    public void j01_refusingTwiceClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first refusal opens a second dialog rather than closing the app, and only a refusal
        // there finishes the splash.
        TestSupport.latestDialog().findViewById(R.id.tv_dialog_cancel1).performClick();
        Dialog second = TestSupport.latestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.tv_dialog_cancel1).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getInstance().getBooleanValue("agree_user_private", false));
    }

    /** A returning user goes straight to the main screen. */
    @Test
    public void returningUserGoesToMain() {
        // Both flags are set before the splash is built, so it skips the consent dialog and the
        // guide.
        TestSupport.returningUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), TestSupport.started(splash).getComponent().getClassName());
        // The call on the line above already took the main-screen intent, so null here shows that
        // nothing else was started.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
