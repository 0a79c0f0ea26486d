/*
 * Exercises another user's profile screen against the stub server. Profiles are opened either by
 * route extras (uid and comeType), through openProfile or an explicit Intent, or by tapping a card
 * on the match tab that matchTab signs in and loads. idOf maps a seeded name to the id that
 * discover handed out. Each test acts through the profile's buttons, its more menu or the dialogs
 * that follow, then checks what the server now holds: discover's list of names, the report log or
 * the chat history. setUp snapshots the server's privilege defaults and restoreDefaults writes
 * them back, so a test that lowers a limit does not leak into the next.
 */
package com.norrero.moon.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.discover;
import static testsupport.Screens.find;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.tap;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.crush.magicmatch.R;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.match.model.CarData;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;
import com.norrero.moon.me.ReportActivity;
import com.norrero.moon.me.ReportChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.CustomFlashChatMessage;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import testsupport.AppTest;
import testsupport.SignedIn;

/** Another user's profile: its data, like and pass, the more menu's block, unblock, unmatch and report. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest extends AppTest {

    /**
     * The privilege defaults as they were before the current test, so restoreDefaults can put them
     * back.
     */
    private final Map<String, Object> defaults = new HashMap<>();

    @Before
    public void setUp() {
        defaults.putAll(server.privilegeDefaults);
    }

    @After
    public void restoreDefaults() {
        // putAll restores the values of keys that a test changed, but a key that a test newly
        // added stays in place.
        server.privilegeDefaults.putAll(defaults);
    }

    /** The profile of a user as the app opens it by its route with just the user id, shown once its data came. */
    private static UserDetailActivity openProfile(String uid) throws InterruptedException {
        // Only uid and comeType are set, as the route does; comeType 3 is the value used for plain
        // profile opens here, while the likes-tab test passes 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("comeType", 3);
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // The wait covers both the profile data and its permissions (getCan), because the buttons'
        // visibility depends on them, and it checks that the data belongs to the requested uid.
        waitFor(() -> profile.userDetail != null && profile.userDetail.getCan() != null && uid.equals(profile.userDetail.getId()));
        return profile;
    }

    /** Opens the more menu and taps one of its items. */
    private static void moreMenu(UserDetailActivity profile, int item) throws InterruptedException {
        profile.findViewById(R.id.iv_ud_more).performClick();
        // Idling shows the menu dialog before it is read as the latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        tap(menu.findViewById(item));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The id of the seeded user of this name, as discover hands it out. */
    private static String idOf(SwipeFlingAdapterView swipe, String name) {
        // Scans the adapter in order and returns the first card with that nickname; a name that is
        // absent fails with an AssertionError that carries the name.
        for (int i = 0; i < swipe.getAdapter().getCount(); i++) {
            CarData c = (CarData) swipe.getAdapter().getItem(i);
            if (c.getNick_name().equals(name)) return c.getId();
        }
        throw new AssertionError(name);
    }

    private static SwipeFlingAdapterView matchTab(String phone) throws Exception {
        SignedIn.phone(server, phone, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeFlingAdapterView swipe = main.findViewById(R.id.swipe_view);
        // The top card listener exists only once cards are laid out, so after this wait the
        // adapter holds discover's results.
        waitFor(() -> swipe.getTopCardListener() != null);
        return swipe;
    }

    @Test
    public void aProfileOpenedFromACardShowsThatUsersData() throws Exception {
        SwipeFlingAdapterView swipe = matchTab("15550008001");
        View card = swipe.getSelectedView();
        View detail = card.findViewById(R.id.rl_match_detail_layout);
        // Vertical centre of the detail area, in the card's own coordinates.
        float y = (detail.getTop() + detail.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP 50 ms later at the same point, x 20, with no move in between, reads as
        // a tap on the detail area rather than a swipe.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
        Intent intent = nextStarted(UserDetailActivity.class);
        // The profile opened must be the top card's user.
        assertEquals(((CarData) swipe.getTopCardListener().getData()).getId(), intent.getStringExtra("uid"));

        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // flashchatable decides whether the flash chat row shows, so the wait lasts until that
        // flag has arrived.
        waitFor(() -> profile.userDetail != null && profile.userDetail.getCan().getFlashchatable() != null);
        // The name carries a trailing ", " so the age reads on after it.
        assertEquals("Emma, ", text(profile, R.id.tv_ud_name));
        // The expected age is whole years from the seeded birth date to today, so a birthday one
        // day off counts a year less, and the test never goes stale.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1998, 3, 14), LocalDate.now()).getYears()),
                text(profile, R.id.tv_ud_age));
        assertEquals("Coffee first, then adventures.", text(profile, R.id.tv_ud_aboutme));
        // Only the start is fixed because more address text may follow the city and state.
        assertTrue(text(profile, R.id.tv_ud_address).startsWith("Austin, Texas"));
        assertTrue(profile.findViewById(R.id.ll_1).isShown());
        assertTrue(profile.findViewById(R.id.ll_flashchat).isShown());
        assertTrue(profile.findViewById(R.id.ll_2).isShown());
    }

    @Test
    public void aSwipeOnTheProfilesPhotosMovesToTheNextOne() throws Exception {
        // Each test signs in with its own number so its likes, blocks and reports do not touch
        // another test's user.
        SwipeFlingAdapterView swipe = matchTab("15550008012");
        UserDetailActivity profile = openProfile(idOf(swipe, "Emma"));
        BGABanner banner = profile.findViewById(R.id.banner_ud);
        // Idling after both photos load lays out the pager so its width and height are real.
        waitFor(() -> banner.getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        View pager = banner.getViewPager();
        // Half the pager's height keeps the drag horizontal.
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 20, y, 0));
        // Five moves of a sixth of the width each, 10 ms apart; with width 600 the finger goes
        // 580, 480, 380, 280, 180, 80, then lifts at 20, a drag long and fast enough to page
        // forward.
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, pager.getWidth() - 20 - i * pager.getWidth() / 6f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, y, 0));
        // One second of looper time lets the settle scroll finish before the page is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void likeAndPassFromTheProfileReachTheServer() throws Exception {
        SwipeFlingAdapterView swipe = matchTab("15550008002");
        UserDetailActivity olivia = openProfile(idOf(swipe, "Olivia"));
        assertTrue(olivia.findViewById(R.id.ll_2).isShown());
        // ll_2 is the like button.
        tap(olivia.findViewById(R.id.ll_2));
        waitFor(olivia::isFinishing);
        UserDetailActivity sophia = openProfile(idOf(swipe, "Sophia"));
        assertTrue(sophia.findViewById(R.id.ll_1).isShown());
        // ll_1 passes on the user.
        tap(sophia.findViewById(R.id.ll_1));
        waitFor(sophia::isFinishing);
        // Both acted-on users are gone from discover while an untouched user remains, proving the
        // actions reached the server and did not merely close the screen.
        List<String> left = discover(server);
        assertFalse(left.contains("Olivia"));
        assertFalse(left.contains("Sophia"));
        assertTrue(left.contains("Emma"));
    }

    @Test
    public void fromTheLikesTabTheLeftButtonTakesTheLikerOff() throws Exception {
        String me = SignedIn.phone(server, "15550008008", true);
        String lena = server.addUser("Lena", "1993-08-08", "female", "male", 0x663399);
        // The new user likes me first, so she appears as one of my likers.
        server.like(lena, me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra("uid", lena).putExtra("comeType", 1);
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        waitFor(() -> profile.userDetail != null);
        tap(profile.findViewById(R.id.ll_1));
        waitFor(profile::isFinishing);
        assertFalse(discover(server).contains("Lena"));
    }

    @Test
    public void aFlashChatOnAUserWhoLikedBackSendsTheFlashMessageAndOpensTheChat() throws Exception {
        String me = SignedIn.phone(server, "15550008009", true);
        // Starting the main screen loads the privileges into the static flashChatCount; waiting
        // for 1 makes a flash chat available before the profile opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.flashChatCount == 1);
        String emily = server.addUser("Emily", "1999-09-09", "female", "male", 0x3366CC);
        // Because she liked me first, confirming the flash chat sends the flash message and opens
        // the chat directly.
        server.like(emily, me);
        UserDetailActivity profile = openProfile(emily);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_3).getVisibility());
        tap(profile.findViewById(R.id.ll_3));
        // tv_button confirms the flash chat dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        Intent chat = nextStarted(io.rong.imkit.conversation.RongConversationActivity.class);
        // The chat opens on the other user's id.
        assertEquals(emily, chat.getStringExtra("targetId"));
        List<Message> sent = history(emily);
        assertEquals(1, sent.size());
        // The one message sent is the flash message type, not text.
        assertTrue(sent.get(0).getContent() instanceof CustomFlashChatMessage);
    }

    @Test
    public void aFlashChatOnAUserWhoHasNotLikedBackOpensAChatInWhichAFreeAccountCanWrite() throws Exception {
        SignedIn.phone(server, "15550008010", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.flashChatCount == 1);
        String nora = server.addUser("Nora", "1997-07-07", "female", "male", 0xCC6633);
        UserDetailActivity profile = openProfile(nora);
        tap(profile.findViewById(R.id.ll_3));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        RongConversationActivity chat = Robolectric.buildActivity(RongConversationActivity.class,
                nextStarted(RongConversationActivity.class)).setup().get();
        // fl_click disappears once the chat lets this free account type.
        waitFor(() -> chat.findViewById(R.id.fl_click).getVisibility() == View.GONE);
        View conversation = chat.findViewById(R.id.conversation);
        // Takes the first EditText and Button in the conversation view as the input and send
        // button.
        find(conversation, EditText.class).setText("Hi Nora");
        find(conversation, Button.class).performClick();
        ShadowLooper.idleMainLooper();
        List<Message> sent = history(nora);
        assertEquals(1, sent.size());
        assertEquals("Hi Nora", ((TextMessage) sent.get(0).getContent()).getContent());
    }

    @Test
    public void aProfileOfAUserWhoFlashChattedMeShowsTheFlashChatButtonInPlaceOfTheLikeRowAndItClosesTheProfile() throws Exception {
        String me = SignedIn.phone(server, "15550008011", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.flashChatCount == 1);
        String kate = server.addUser("Kate", "1995-05-05", "female", "male", 0x993366);
        // The new user flash-chatted me first.
        server.flashchat(kate, me);
        UserDetailActivity profile = openProfile(kate);
        assertTrue(profile.findViewById(R.id.ll_flashchat).isShown());
        // The flash chat button takes the like row's place.
        assertFalse(profile.findViewById(R.id.ll_2).isShown());
        tap(profile.findViewById(R.id.ll_flashchat));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        // Confirming closes the profile at once, without waiting for the server.
        assertTrue(profile.isFinishing());
    }

    /** The messages of my chat with this user, newest first. */
    private static List<Message> history(String targetId) {
        List<Message> out = new java.util.ArrayList<>();
        // Asks for up to 10 private-chat messages with targetId, starting from the newest (-1 as
        // oldest id); the list is returned right after the call, so it holds messages only if the
        // callback has run by then, and onError leaves it empty.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        out.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        return out;
    }

    @Test
    public void blockHidesTheUserFromDiscoverAndUnblockBringsThemBack() throws Exception {
        SwipeFlingAdapterView swipe = matchTab("15550008003");
        String mia = idOf(swipe, "Mia");
        UserDetailActivity profile = openProfile(mia);
        // The first tap on tv_blacklist blocks the user, and the profile closes.
        moreMenu(profile, R.id.tv_blacklist);
        waitFor(profile::isFinishing);
        assertFalse(discover(server).contains("Mia"));

        profile = openProfile(mia);
        // The same item unblocks now; the profile stays open and its permissions turn back to
        // blockable.
        moreMenu(profile, R.id.tv_blacklist);
        // Copied into a final local because the lambda below cannot capture the reassigned
        // variable.
        UserDetailActivity unblocked = profile;
        waitFor(() -> unblocked.userDetail.getCan().isBlockable());
        assertTrue(discover(server).contains("Mia"));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void unmatchFromTheMenuEndsTheMatchAndClosesTheProfile() throws Exception {
        String me = SignedIn.phone(server, "15550008004", true);
        String zoe = server.addUser("Zoe", "1996-04-04", "female", "male", 0x336699);
        // Mutual likes make a match that can be ended.
        server.like(zoe, me);
        server.like(me, zoe);
        UserDetailActivity profile = openProfile(zoe);
        moreMenu(profile, R.id.tv_unmatch);
        // tv_positive confirms the unmatch.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor(profile::isFinishing);
        assertFalse(discover(server).contains("Zoe"));
    }

    @Test
    public void aReportWithAReasonAndTextIsStoredByTheServer() throws Exception {
        SwipeFlingAdapterView swipe = matchTab("15550008005");
        String ava = idOf(swipe, "Ava");
        moreMenu(openProfile(ava), R.id.tv_report);
        // Each screen is built from the Intent the previous one queued, so the flow follows the
        // app's own hand-offs: menu, reason chooser, report form.
        Activity choose = Robolectric.buildActivity(ReportChooseActivity.class, nextStarted(ReportChooseActivity.class)).setup().get();
        choose.findViewById(R.id.ll_re_scam).performClick();
        Activity report = Robolectric.buildActivity(ReportActivity.class, nextStarted(ReportActivity.class)).setup().get();
        ((EditText) report.findViewById(R.id.et_report)).setText("  Asked me for money  ");
        report.findViewById(R.id.tv_report_submit).performClick();
        waitFor(report::isFinishing);
        List<Map<String, Object>> reports = server.getReports();
        // The newest report is the last in the list.
        Map<String, Object> last = reports.get(reports.size() - 1);
        assertEquals(ava, last.get("id"));
        assertEquals("scam", last.get("type"));
        assertEquals("Asked me for money", last.get("detail"));
        // Sending the report also closes the reason chooser.
        assertTrue(choose.isFinishing());
    }

    @Test
    public void anEmptyReportIsRefused() throws Exception {
        SwipeFlingAdapterView swipe = matchTab("15550008006");
        // Opens the report form directly with a reason type and the reported user's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("type", "fakeprofile").putExtra("uid", idOf(swipe, "Emma"));
        Activity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // Count taken before submitting, so an unchanged count afterwards proves nothing was sent.
        int reports = server.getReports().size();
        ((EditText) report.findViewById(R.id.et_report)).setText("   ");
        report.findViewById(R.id.tv_report_submit).performClick();
        // Waits in real time, then runs the main looper so the work the click posted has run
        // before the toast and the count are checked.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(report.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertEquals(reports, server.getReports().size());
    }

    @Test
    public void aLikePastTheLimitGetsTheServersCodeAndOpensThePremiumDialog() throws Exception {
        // A like allowance of 0 puts every like past the limit; restoreDefaults resets it after
        // the test.
        server.privilegeDefaults.put("like_count", 0);
        SwipeFlingAdapterView swipe = matchTab("15550008007");
        UserDetailActivity profile = openProfile(idOf(swipe, "Emma"));
        tap(profile.findViewById(R.id.ll_2));
        // The server records the refused like as this event exactly once.
        waitFor(() -> server.getEventCount("profile/like_limit/vip") == 1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button));
        assertFalse(profile.isFinishing());
        // The refused like leaves the user in discover and the profile open behind the premium
        // dialog.
        assertTrue(discover(server).contains("Emma"));
    }
}
