/*
 * Drives the Match tab from sign-in to the pay dialogs, against the `server` object inherited from
 * AppTest. Each test signs in a fresh phone number, builds MainActivity with Robolectric and waits
 * until the swipe view has a top card and the like quota has loaded. Tests then act through the
 * tab's buttons, the filter dialog or the matched screen. They check what the user sees (adapter
 * cards, dialogs, started intents) against what the server recorded (its discover list, event
 * counters and chat history read back through the IM client). The server's privilege defaults are
 * shared by every test, so they are snapshotted before each test and written back after it.
 */
package app.matchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.discover;
import static testsupport.Screens.idleFor;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.tap;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.widget.rangeseekbar.RangeSeekBar;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.match.WLMMatchedActivity;
import com.norrero.moon.match.model.CarData;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import testsupport.AppTest;
import testsupport.SignedIn;

/**
 * The Match tab, hosted by MainActivity as the app starts it after sign-in: the server's users as cards, pass, like
 * and the match screen, the filter, and the limits that open the pay dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest extends AppTest {

    /**
     * Copy of `server.privilegeDefaults` taken before each test, because tests change `vip`,
     * `like_count` and `flash_chat_count` on the shared map.
     */
    private final Map<String, Object> defaults = new HashMap<>();
    private MainActivity main;
    private SwipeFlingAdapterView swipe;

    @Before
    public void setUp() {
        // The copy must be taken before the test body edits the map, or the restore would write
        // the edited values back.
        defaults.putAll(server.privilegeDefaults);
    }

    @After
    public void restoreDefaults() {
        // `putAll` puts back only keys that were in the snapshot; values of those keys changed by
        // the test are overwritten with the originals.
        server.privilegeDefaults.putAll(defaults);
    }

    /** Signs in and opens the main screen, whose first tab is the Match tab; waits for its cards and counts. */
    private String openMatchTab(String phone) throws Exception {
        // Returns the signed-in account's id, which the mutual-like test hands to `server.like` as
        // the user being liked.
        String id = SignedIn.phone(server, phone, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        swipe = main.findViewById(R.id.swipe_view);
        // Two conditions are awaited because cards and privileges arrive separately.
        // `MainActivity.likeCount` is static and becomes positive only once the quota is loaded.
        // With `like_count` set to 1 the wait still passes, since 1 > 0.
        waitFor(() -> swipe.getTopCardListener() != null && MainActivity.likeCount > 0);
        return id;
    }

    /**
     * Data bound to the card currently on top; it is null-unsafe and relies on the wait in
     * `openMatchTab` having seen a top card listener.
     */
    private CarData top() {
        return (CarData) swipe.getTopCardListener().getData();
    }

    /**
     * Lists the adapter's cards in display order so they can be compared with `discover(server)`,
     * which also keeps order.
     */
    private List<String> cardNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < swipe.getAdapter().getCount(); i++) {
            CarData card = (CarData) swipe.getAdapter().getItem(i);
            // Falls back to the id for cards with no nick name, so the feature-pick card appears
            // as its id.
            names.add(card.getNick_name() != null ? card.getNick_name() : card.getId());
        }
        return names;
    }

    @Test
    public void cardsShowTheServersUsers() throws Exception {
        openMatchTab("15550009001");
        // The whole adapter must equal the server's discover list, element by element and in the
        // same order.
        assertEquals(discover(server), cardNames());
        assertEquals("Emma", top().getNick_name());
        // The name label renders the nick name followed by a comma and a space.
        assertEquals("Emma, ", ((TextView) swipe.getSelectedView().findViewById(R.id.tv_match_item_name)).getText().toString());
    }

    @Test
    public void passRemovesTheTopCardAndTheServerRecordsIt() throws Exception {
        openMatchTab("15550009002");
        String passed = top().getNick_name();
        tap(main.findViewById(R.id.out_swipe_left));
        // `idleFor` lets the swipe-out animation run. The server-side removal is then awaited
        // separately because the pass request completes asynchronously.
        idleFor(400);
        waitFor(() -> !discover(server).contains(passed));
        assertFalse(cardNames().contains(passed));
        // Olivia is next in the server's order once Emma is passed.
        assertEquals("Olivia", top().getNick_name());
    }

    @Test
    public void likeOnAUserWhoLikedBackOpensTheMatchScreenWhereHelloIsSent() throws Exception {
        String me = openMatchTab("15550009003");
        CarData liked = top();
        // The server first records the card's user liking this account, so the like tapped next is
        // mutual and leads to the match screen.
        server.like(liked.getId(), me);
        tap(main.findViewById(R.id.out_swipe_right));
        idleFor(400);
        // The `uid` extra carries the matched user's id, which the match screen uses as the
        // conversation target.
        Intent matched = nextStarted(WLMMatchedActivity.class);
        assertEquals(liked.getId(), matched.getStringExtra("uid"));

        // Robolectric records the start but does not launch it, so the match screen is built from
        // the captured intent.
        Activity screen = Robolectric.buildActivity(WLMMatchedActivity.class, matched).setup().get();
        screen.findViewById(R.id.iv_match_send).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // After the send, the private conversation with the liked user holds exactly one message:
        // the fixed greeting.
        assertEquals(List.of("Hello \uD83D\uDC4B"), texts(liked.getId()));
    }

    @Test
    public void theLastCardPicksAFavouriteFeatureOnTheServer() throws Exception {
        openMatchTab("15550009011");
        // Five passes clear the cards ahead of the feature-pick card; after each pass the loop
        // waits for a new top card before tapping again.
        for (int i = 0; i < 5; i++) {
            tap(main.findViewById(R.id.out_swipe_left));
            idleFor(400);
            waitFor(() -> swipe.getTopCardListener() != null);
        }
        assertEquals("pick-features", top().getId());
        // On the feature-pick card the like button is hidden, so only a feature can be chosen.
        assertEquals(View.GONE, main.findViewById(R.id.out_swipe_right).getVisibility());
        swipe.getSelectedView().findViewById(R.id.iv_match_featrue_1).performClick();
        // Choosing a feature removes the pick card on the server; the extra idle lets the tab drop
        // it, leaving the adapter empty.
        waitFor(() -> !discover(server).contains("pick-features"));
        idleFor(1000);
        assertEquals(0, swipe.getAdapter().getCount());
    }

    @Test
    public void theFiltersAgeRangeChangesWhichUsersComeBack() throws Exception {
        // With `vip` true the filter is applied, whereas a free account gets the premium dialog
        // instead.
        server.privilegeDefaults.put("vip", true);
        openMatchTab("15550009004");
        // The filter button gets its click listener only after the tab has loaded, so clicking
        // earlier would do nothing.
        waitFor(() -> main.findViewById(R.id.iv_filter_btn).hasOnClickListeners());
        main.findViewById(R.id.iv_filter_btn).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) filter.findViewById(R.id.age_seek_bar)).setRangeProgress(18f, 30f);
        filter.findViewById(R.id.iv_apply).performClick();
        waitFor(() -> swipe.getAdapter().getCount() > 0);
        // A range of 18 to 30 leaves only Emma and Mia, in server order.
        assertEquals(List.of("Emma", "Mia"), cardNames());
    }

    @Test
    public void theFiltersTopAgeMeansThatAgeAndOver() throws Exception {
        // Ruth's 1970 birthday makes her far older than 45, yet she is expected back. This shows
        // that the slider's top value admits that age and everything above it.
        server.addUser("Ruth", "1970-02-02", "female", "male", 0x996633);
        server.privilegeDefaults.put("vip", true);
        openMatchTab("15550009010");
        waitFor(() -> main.findViewById(R.id.iv_filter_btn).hasOnClickListeners());
        main.findViewById(R.id.iv_filter_btn).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) filter.findViewById(R.id.age_seek_bar)).setRangeProgress(40f, 45f);
        filter.findViewById(R.id.iv_apply).performClick();
        waitFor(() -> swipe.getAdapter().getCount() > 0);
        assertEquals(List.of("Sophia", "Ruth"), cardNames());
    }

    @Test
    public void pastTheLikeLimitThePremiumDialogOpens() throws Exception {
        // With a quota of 1, the first like uses it (`likeCount` drops to 0) and the second hits
        // the limit.
        server.privilegeDefaults.put("like_count", 1);
        openMatchTab("15550009005");
        tap(main.findViewById(R.id.out_swipe_right));
        idleFor(400);
        waitFor(() -> MainActivity.likeCount == 0 && swipe.getTopCardListener() != null);
        tap(main.findViewById(R.id.out_swipe_right));
        // The refused like is logged once under the like-limit event, and the premium dialog is
        // the one that has a `tv_button`.
        waitFor(() -> server.getEventCount("match/like_limit/vip") == 1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button));
        // The first like took Emma away; the refused second like leaves Olivia on top.
        assertEquals("Olivia", top().getNick_name());
    }

    @Test
    public void aFreeAccountsFilterOpensThePremiumDialogAndKeepsTheCards() throws Exception {
        openMatchTab("15550009006");
        // Cards are captured before filtering to prove a refused filter does not reload them.
        List<String> before = cardNames();
        waitFor(() -> main.findViewById(R.id.iv_filter_btn).hasOnClickListeners());
        main.findViewById(R.id.iv_filter_btn).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) filter.findViewById(R.id.age_seek_bar)).setRangeProgress(18f, 30f);
        tap(filter.findViewById(R.id.iv_apply));
        waitFor(() -> server.getEventCount("match/filter/vip") == 1);
        // The filter dialog stays open under the premium dialog, so the user's choice is not lost.
        assertTrue(filter.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button));
        assertEquals(before, cardNames());
    }

    @Test
    public void outOfFlashChatsTheServersCodeOpensThePremiumOrTheOneTimeDialog() throws Exception {
        // With no flash chats left, a free account gets the premium dialog and the limit event is
        // counted.
        server.privilegeDefaults.put("flash_chat_count", 0);
        openMatchTab("15550009007");
        tap(main.findViewById(R.id.iv_flash_chat_btn));
        waitFor(() -> server.getEventCount("match/flash_limit/vip") == 1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button));

        // The second half signs in a new account with `vip` set. `openMatchTab` replaces the
        // `main` and `swipe` fields, so later lookups use the new tab.
        server.privilegeDefaults.put("vip", true);
        openMatchTab("15550009008");
        tap(main.findViewById(R.id.iv_flash_chat_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.galrafen.you.libs.dialog.OneTimePaymentDialog);
        // The count stays at 1, so a VIP's refusal opens the one-time payment dialog without
        // logging that event.
        assertEquals(1, server.getEventCount("match/flash_limit/vip"));
    }

    @Test
    public void aFlashChatCardSwipedRightSpendsOneFlashChat() throws Exception {
        server.privilegeDefaults.put("flash_chat_count", 2);
        openMatchTab("15550009012");
        // The top card is marked as a flash-chat card locally, so a right swipe goes to a
        // conversation instead of a normal like.
        top().setFlashchat(true);
        swipe.swipeOutRight(250);
        idleFor(400);
        nextStarted(RongConversationActivity.class);
        // `MainActivity.flashChatCount` is static and drops from 2 to 1 after one flash chat.
        assertEquals(1, MainActivity.flashChatCount);
    }

    @Test
    public void aMessageTypedOnTheMatchScreenIsSentToThatConversation() throws Exception {
        openMatchTab("15550009009");
        String uid = top().getId();
        // The match screen is opened directly with a `uid` extra; no mutual like is needed for it
        // to send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WLMMatchedActivity.class).putExtra("uid", uid);
        Activity screen = Robolectric.buildActivity(WLMMatchedActivity.class, intent).setup().get();
        // Tapping the message field opens the input panel as a dialog, which is then the latest
        // dialog.
        tap(screen.findViewById(R.id.et_match_message));
        Dialog panel = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) panel.findViewById(R.id.edit_btn)).setText("Hi Emma");
        panel.findViewById(R.id.input_panel_send_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Hi Emma"), texts(uid));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMatchScreensInputPanelKeepsItsBoardAndStillSendsAfterARotation() throws Exception {
        openMatchTab("15550009013");
        String uid = top().getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WLMMatchedActivity.class).putExtra("uid", uid);
        ActivityController<WLMMatchedActivity> screen = Robolectric.buildActivity(WLMMatchedActivity.class, intent).setup();
        tap(screen.get().findViewById(R.id.et_match_message));
        idleFor(300);
        View board = ShadowDialog.getLatestDialog().findViewById(R.id.rc_ext_board_container);
        // The emoji/extension board container must take the fixed height from
        // `R.dimen.rc_extension_board_height`.
        assertEquals(board.getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height), board.getLayoutParams().height);

        // `recreate` rebuilds the activity as a rotation would; the latest dialog afterwards is
        // the panel shown by the new instance.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) panel.findViewById(R.id.edit_btn)).setText("Hi again");
        panel.findViewById(R.id.input_panel_send_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Hi again"), texts(uid));
    }

    /**
     * Reads up to 10 private messages with `targetId` through the IM client and collects each
     * one's text into `out`. Every message is cast to `TextMessage`, so any other content type
     * would throw. On error the list stays empty.
     */
    private static List<String> texts(String targetId) {
        List<String> out = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        for (Message m : messages) out.add(((TextMessage) m.getContent()).getContent());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // The list is returned right after the call, so callers see only messages the callback
        // delivered before it returned.
        return out;
    }
}
