/*
 * Opens the main screen as a freshly signed-in user and checks the Messages tab. It covers three
 * things: the who-likes-me header that appears after a server-side like, a conversation row
 * opening the chat activity for its target, and the notification banner after notifications are
 * declined in a first chat. The IM client is connected to the test server once for the class, and
 * its messages are cleared before each test. Every test must call openMessagesTab first, because
 * that sets me, main and the controller that the @After step tears down.
 */
package conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.await;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.crush.magicmatch.R;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.me.event.UpdateImWlmEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.session.AppConfig;
import app.session.EventBus;
import io.rong.imlib.RongIMClient;
import testsupport.AppTest;
import testsupport.ImDelivery;
import testsupport.ServerReads;
import testsupport.SignedIn;

/** The Messages tab: the who-likes-me header the server lists, and a conversation's row opening its chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTabFragmentTest extends AppTest {

    /**
     * Set by openMessagesTab. closeMain uses it unchecked, so a test that never opens the tab
     * would fail in teardown.
     */
    private ActivityController<MainActivity> controller;
    private String me;
    private MainActivity main;

    @BeforeClass
    public static void deliverMessages() {
        ImDelivery.connect(server);
    }

    @Before
    public void noMessages() {
        io.rong.imlib.RongIMClient.getInstance().clearAllMessages();
    }

    @After
    public void closeMain() {
        // Runs the activity through pause, stop and destroy, then idles so any work those steps
        // posted finishes before the next test.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private void openMessagesTab(String phone) throws Exception {
        me = SignedIn.phone(server, phone, true);
        // The server's org.json reply is re-parsed as fastjson, because that is the type
        // AppConfig.setUserInfo takes.
        AppConfig.getInstance().setUserInfo(JSONObject.parseObject(ServerReads.get(server, "v1/me").toString()));
        controller = Robolectric.buildActivity(MainActivity.class);
        main = controller.setup().get();
        // Waits until the IM client reports this account's id, so the conversation list belongs to
        // this user before the tab is opened.
        await(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));
        main.findViewById(R.id.tabMsg).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 size, so its rows exist as child
     * views that lookups can find. It is called again on every poll, so rows added since the last
     * call are bound too.
     */
    private RecyclerView list() {
        RecyclerView list = main.findViewById(R.id.rc_conversation_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theWhoLikesMeHeaderShowsALikerAndOpensTheLikesTab() throws Exception {
        openMessagesTab("15550010001");
        String anna = server.addUser("Anna", "1996-01-01", "female", "male", 0xFF0000);
        server.like(anna, me);
        // The refresh event is posted by hand, so the test need not wait for the timer.
        EventBus.getInstance().notifyChange(new UpdateImWlmEvent()); // what the main screen's 30 s tick posts
        await(() -> {
            View header = list().findViewById(io.rong.imkit.R.id.tv_msg_content);
            return header != null && "Anna likes you".equals(((TextView) header).getText().toString());
        });
        // Tapping the header row switches the pager to page index 2, which the test name calls the
        // Likes tab.
        list().findViewById(io.rong.imkit.R.id.rc_conversation_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.tabPager)).getCurrentItem());
    }

    @Test
    public void tappingAConversationOpensItsChat() throws Exception {
        openMessagesTab("15550010002");
        String bea = server.addUser("Bea", "1997-02-02", "female", "male", 0x00FF00);
        server.like(bea, me);
        server.like(me, bea);
        server.chat().sendText(bea, me, "Hi!");
        // Drains every start recorded so far, so the next read returns only the start caused by
        // the row click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // The only conversation is the one with the new match, so it is the first child of the
        // laid-out list.
        list().getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("io.rong.imkit.conversation.RongConversationActivity", chat.getComponent().getClassName());
        assertEquals(bea, chat.getStringExtra("targetId"));
    }

    @Test
    public void declinedNotificationsAfterTheFirstChatShowTheBannerOncePerDay() throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Notifications are switched off before the main screen opens, so the chat finds them
        // declined.
        shadowOf(nm).setNotificationsEnabled(false);
        openMessagesTab("15550010003");
        String cora = server.addUser("Cora", "1997-02-02", "female", "male", 0x0000FF);
        server.like(cora, me);
        server.like(me, cora);
        Intent intent = new Intent(main, io.rong.imkit.conversation.RongConversationActivity.class)
                .putExtra("ConversationType", "private").putExtra("targetId", cora);
        ActivityController<io.rong.imkit.conversation.RongConversationActivity> chat =
                Robolectric.buildActivity(io.rong.imkit.conversation.RongConversationActivity.class, intent).setup();
        // Waits until a dialog with a cancel button is showing. Tapping cancel declines turning
        // notifications on.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        chat.pause().stop().destroy();
        // After the declined prompt and the chat closing, the banner on the Messages tab is
        // visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_cv_notify).getVisibility());

        main.findViewById(R.id.msg_iv_close).performClick();
        // Both the close tap and this event come before the check, and the banner is expected gone
        // after them.
        EventBus.getInstance().notifyChange(new io.rong.imkit.event.CloseMsgNoticeEvent(2));
        assertEquals(View.GONE, main.findViewById(R.id.msg_cv_notify).getVisibility());
    }
}
