/*
 * Drives LaunchActivity under Robolectric with no signed-in account. The first test checks that a
 * phone tap before the agreement box is ticked only animates the agreement row and starts nothing.
 * After ticking, the same tap starts PhoneNumberActivity with type "auth". The second test taps
 * the agreement and privacy links in turn and checks that each starts WebActivity with the
 * matching url extra. It then builds that WebActivity from the captured intent to confirm its
 * WebView loaded the same address.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.crush.magicmatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTest;

/** The app starts signed out at its launch screen, whose sign-in buttons wait for the agreement. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTest {

    @Test
    public void signInWaitsForTheAgreementThenRoutesToThePhoneScreen() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Lets the main-thread work queued during setup run before any visibility is checked.
        ShadowLooper.idleMainLooper();
        for (int id : new int[]{R.id.ll_launch_sign, R.id.ll_launch_facebook_sign, R.id.ll_launch_phone_sign,
                R.id.iv_login_check, R.id.tv_login_agreement, R.id.tv_login_pravicy}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        Application app = RuntimeEnvironment.getApplication();

        activity.findViewById(R.id.ll_launch_phone_sign).performClick();
        // The refused tap sets an animation on the agreement row at once; idling afterwards shows
        // that no screen was started either.
        assertNotNull(activity.findViewById(io.rong.imkit.R.id.ll_agreement).getAnimation());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.iv_login_check).performClick();
        activity.findViewById(R.id.ll_launch_phone_sign).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.norrero.moon.register.PhoneNumberActivity", next.getComponent().getClassName());
        assertEquals("auth", next.getStringExtra("type"));
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheWebPage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        for (int[] link : new int[][]{{R.id.tv_login_agreement, R.string.url_agreement}, {R.id.tv_login_pravicy, R.string.url_pravicy}}) {
            activity.findViewById(link[0]).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(activity.getString(link[1]), next.getStringExtra("url"));
            // Building the page from the captured intent checks that WebActivity reads the url
            // extra itself, not merely that the right intent was sent.
            WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
            WebView web = page.findViewById(R.id.web_view);
            assertEquals(activity.getString(link[1]), shadowOf(web).getLastLoadedUrl());
        }
    }
}
