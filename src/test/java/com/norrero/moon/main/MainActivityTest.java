/*
 * Exercises MainActivity against the test server. Each test signs a phone account in through
 * SignedIn and stores that account's v1/me reply in AppConfig. It then starts the screen and idles
 * the main looper. Started screens are kept in opened and torn down after each test, and each test
 * begins with chat messages and the stored user cleared. Tests that look for one particular intent
 * first drain what launching the main screen queued, because Robolectric hands back started
 * activities one at a time.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.await;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.crush.magicmatch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.matchui.MatchFragment;
import app.session.AppConfig;
import app.utils.StorageKt;
import com.norrero.moon.me.WLMFragment;
import conversation.ConversationTabFragment;
import testsupport.AppTest;
import testsupport.ServerReads;
import testsupport.SignedIn;

/** The main screen: its tabs, the likes badge the server counts, the ban answer, the boost offer, double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Clearing messages and the stored user gives every test the same empty start, whatever order
     * the tests run in.
     */
    @Before
    public void noMessagesNorUser() {
        io.rong.imlib.RongIMClient.getInstance().clearAllMessages();
        AppConfig.getInstance().setUserInfo(null);
    }

    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Pausing, stopping and destroying each opened screen, then idling, lets its teardown work run
     * inside this test rather than leak into the next one.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // The controller is recorded before setup, so closeScreens still tears the screen down
        // when a later assertion fails.
        opened.add(c);
        return c.setup().get();
    }

    /** Signs the phone account in and opens the main screen as the signed-in relaunch does. */
    private MainActivity openMain(String phone) throws Exception {
        SignedIn.phone(server, phone, true);
        return openMain();
    }

    private MainActivity openMain() throws Exception {
        // The server's record of the account is in AppConfig before the activity is created.
        AppConfig.getInstance().setUserInfo(JSONObject.parseObject(ServerReads.get(server, "v1/me").toString()));
        MainActivity activity = start();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.tabPager);
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which by default is
        // the position, so item 1 is found under "f1".
        return activity.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
    }

    @Test
    public void opensOnMatchAndEachTabShowsItsFragment() throws Exception {
        MainActivity activity = openMain("15550008001");
        assertTrue(shown(activity) instanceof MatchFragment);
        assertTrue(activity.findViewById(R.id.tabMatch).isSelected());

        activity.findViewById(R.id.tabMsg).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof ConversationTabFragment);
        // Checks that the newly selected page actually reached RESUMED, not just that it was
        // attached.
        assertTrue(shown(activity).isResumed());
        assertTrue(activity.findViewById(R.id.tabMsg).isSelected());
        assertFalse(activity.findViewById(R.id.tabMatch).isSelected());

        activity.findViewById(R.id.tabMe).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof WLMFragment);
        assertTrue(shown(activity).isResumed());

        activity.findViewById(R.id.tabMatch).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof MatchFragment);
    }

    @Test
    public void likesBadgeShowsTheLikesReceivedUntilTheLikesTabIsOpened() throws Exception {
        String me = SignedIn.phone(server, "15550008002", true);
        String anna = server.addUser("Anna", "1996-01-01", "female", "male", 0xFF0000);
        String bea = server.addUser("Bea", "1997-02-02", "female", "male", 0x00FF00);
        String cleo = server.addUser("Cleo", "1998-03-03", "female", "male", 0x0000FF);
        server.like(anna, me);
        server.like(bea, me);
        server.like(cleo, me);
        server.like(me, cleo); // a match: answered, so not counted
        MainActivity activity = openMain();
        TextView badge = activity.findViewById(R.id.rc_wlm_unread_count);
        // The count arrives asynchronously, so the test polls until the badge shows. Three likes
        // came in and one is matched, leaving 2.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        activity.findViewById(R.id.tabMe).performClick();
        // The badge hides at once on the tab tap, before any server round trip.
        assertEquals(View.GONE, badge.getVisibility());
        // The pause gives the tab's report time to reach the server before the server's own count
        // is read back as zero.
        Thread.sleep(300);
        assertEquals(0, ((Number) ServerReads.get(server, "v1/notifications/stats").get("wlmcnt")).intValue());
    }

    @Test
    public void aBanAnswerSendsTheUserToTheBannedScreen() throws Exception {
        MainActivity activity = openMain("15550008003");
        Application application = RuntimeEnvironment.getApplication();
        // Each getNextStartedActivity call removes one intent, so this empty loop discards
        // everything queued so far.
        while (shadowOf(application).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        server.ban(AppConfig.getInstance().getId(), "Fake profile", "help@example.com");
        activity.findViewById(R.id.tabMe).performClick(); // the likes tab reports its page view: the ban answers
        // A one-element array lets the lambda keep the match; intents without the banned flag are
        // drained and ignored.
        Intent[] next = new Intent[1];
        await(() -> { // the ban answer, not the token-expired restart that a later poll may bring
            for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
                if (started.getBooleanExtra("banned", false)) next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(LaunchActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("banned", false));
        assertEquals("Fake profile", next[0].getStringExtra("content"));
        assertEquals("help@example.com", next[0].getStringExtra("email"));
        // Answering the ban finishes the main screen as well as restarting the launch screen.
        assertTrue(activity.isFinishing());

        // Feeding the ban intent back into LaunchActivity checks the second hop, which forwards
        // the ban content on to LoginOutActivity.
        Robolectric.buildActivity(LaunchActivity.class, next[0]).setup();
        ShadowLooper.idleMainLooper();
        Intent banned = null;
        // Several screens may be queued; the loop keeps the last LoginOutActivity start it finds.
        for (Intent i; (i = shadowOf(application).getNextStartedActivity()) != null; ) {
            if (LoginOutActivity.class.getName().equals(i.getComponent().getClassName())) banned = i;
        }
        assertNotNull(banned);
        assertEquals("Fake profile", banned.getStringExtra("content"));
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity activity = openMain("15550008004");
        // The two presses come back to back, so the second falls within the window in which a
        // repeat press exits.
        activity.onBackPressed();
        assertEquals("Press again to exit " + activity.getString(org.libpag.R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUserAcceptingTheBoostIsBoostedAndTheAnimationEnds() throws Exception {
        SignedIn.phone(server, "15550008005", true);
        JSONObject me = JSONObject.parseObject(ServerReads.get(server, "v1/me").toString());
        AppConfig.getInstance().setUserInfo(me);
        // There is no idling after start: for this new account the boost offer is already the
        // latest dialog.
        MainActivity activity = start();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        offer.findViewById(R.id.btn_use_now).performClick();
        PAGView boost = activity.findViewById(R.id.pv_boost_center);
        assertEquals(View.VISIBLE, boost.getVisibility());
        await(() -> server.chat().isBoosted(me.getString("id")));
        // Advancing the main looper two seconds of virtual time lets the boost animation end and
        // hide its view.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, boost.getVisibility());
        // The true default makes this assertion fail unless "boost_show" was actually written as
        // false.
        assertFalse(StorageKt.getStore().getBoolean("boost_show", true));
    }

    @Test
    public void aFlashChatPushShowsItsTextAndItsTapOpensTheSendersChat() throws Exception {
        MainActivity activity = openMain("15550008006");
        // an earlier test's main screen, closing, marked a window as just shown (statics outlive screens)
        java.lang.reflect.Field last = MainActivity.class.getDeclaredField("lastFlashChatWindowTime");
        last.setAccessible(true);
        // Zeroing the static makes the last window look long past, so the push below is not held
        // back.
        last.set(null, 0L);
        // The push goes out on the app's own EventBus as a flashchat PromotionEvent; its link is
        // the sender id that the tap later opens.
        app.session.EventBus.getInstance().notifyChange(new com.google.gson.Gson().fromJson(
                "{\"type\":\"flashchat\",\"title\":\"Anna\",\"content\":\"Hi, nice photos\",\"image\":\"\","
                        + "\"link\":\"10042\"}", events.PromotionEvent.class));
        ShadowLooper.idleMainLooper();
        android.view.WindowManager wm = (android.view.WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        View window = null;
        // The card sits in a WindowManager view, not in the activity's layout, so every window
        // view is searched for flash_chat_card.
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (v.findViewById(R.id.flash_chat_card) != null) window = v;
        }
        assertNotNull(window);
        assertEquals("Hi, nice photos", ((TextView) window.findViewById(R.id.flash_chat_content)).getText().toString());
        // The name view shows the title followed by a comma and a space.
        assertEquals("Anna, ", ((TextView) window.findViewById(R.id.flash_chat_name)).getText().toString());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        window.findViewById(R.id.flash_chat_card).performClick();
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("io.rong.imkit.conversation.RongConversationActivity", chat.getComponent().getClassName());
        // The push's link reaches the chat screen as its targetId.
        assertEquals("10042", chat.getStringExtra("targetId"));
    }

    @Test
    public void anExpiredSessionOrAServerChangeRestartsIntoTheLaunchScreen() throws Exception {
        MainActivity activity = openMain("15550008007");
        Application application = RuntimeEnvironment.getApplication();
        while (shadowOf(application).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // Replacing the in-memory token with one the server never issued makes the next request
        // come back as expired.
        app.session.AppState.accessToken = "a-token-the-server-never-issued";
        activity.findViewById(R.id.tabMe).performClick(); // its page view is answered 10401
        Intent[] next = new Intent[1];
        await(() -> {
            for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
                if (started.getBooleanExtra("kitOut", false)) next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(LaunchActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("kitOut", false));
        // The kick-out path also empties the stored token.
        assertTrue(android.text.TextUtils.isEmpty(StorageKt.getStore().getString("token")));

        // A fresh account and screen are needed because the first screen was sent away. The
        // ServerChangedEvent is answered without idling, so the restart is already queued.
        MainActivity second = openMain("15550008008");
        app.session.EventBus.getInstance().notifyChange(new events.ServerChangedEvent());
        Intent restart = shadowOf(application).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
