/*
 * Drives the main screen's push prompts end to end against the stub server. claim fetches a
 * reward's popup by its id and hands its title, content, button texts, id and gift list to the
 * welfare route, just as the main screen would. It then builds the activity that the navigation
 * queued and taps OK. The reward test seeds a reward worth two flash chats, claims it twice, and
 * reads the server's claim log and the privileges count after each claim. The rating test shows
 * the thumbs-up fragment on a bare host activity and polls the server for the stars it received.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import androidx.appcompat.app.AppCompatActivity;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.dialog.ThumbsUpDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.session.AppState;
import stubserver.PremiumRoutes;
import testsupport.Screens;
import testsupport.AppTest;
import testsupport.Drive;
import testsupport.SignedIn;

/**
 * The prompts the main screen shows for a push: the reward dialog (a reward the server holds is claimed once; a
 * second claim gets the server's refusal) and the thumbs-up rating, whose stars reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareDialogActivityTest extends AppTest {

    /**
     * The application whose queued activity starts Screens.waitForStart reads after each route
     * navigation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Drive.record();
    }

    /** Shows the reward as the main screen does for a reward push (v1/rewards/{id}, then the welfare route); taps OK. */
    private void claim(String rewardId) throws Exception {
        // The server nests the popup under items.popup, and a missing key throws JSONException, so
        // a changed response shape fails the test here rather than later on screen.
        JSONObject popup = Drive.call(server, "GET", "v1/rewards/" + rewardId, AppState.accessToken).getJSONObject("items").getJSONObject("popup");
        JSONArray gifts = popup.getJSONArray("gifts");
        ArrayList<String> giftList = new ArrayList<>();
        // Gifts are copied in server order into an ArrayList, the type withStringArrayList takes.
        for (int i = 0; i < gifts.length(); i++) giftList.add(gifts.getString(i));
        // Button 0 supplies the OK text and button 1 the cancel text, so the popup must carry at
        // least two buttons or getJSONObject(1) throws.
        ARouter.getInstance().build("/main/welfare_activity")
                .withString("title", popup.getString("title"))
                .withString("content", popup.getString("content"))
                .withString("okButton", popup.getJSONArray("buttons").getJSONObject(0).getString("text"))
                .withString("cancelButton", popup.getJSONArray("buttons").getJSONObject(1).getString("text"))
                .withString("tu_id", rewardId)
                .withStringArrayList("gifts", giftList)
                .navigation();
        // navigation only queues an Intent; building the activity from that Intent is what
        // delivers the extras set above.
        WelfareDialogActivity welfare = Robolectric.buildActivity(WelfareDialogActivity.class, Screens.waitForStart(app)).setup().get();
        // Each gift is shown followed by a newline, and the whole text is compared, so this
        // expects exactly one gift: a gift "x" must show as "x\n".
        assertEquals(giftList.get(0) + "\n", ((TextView) welfare.findViewById(R.id.tv_welfare_gifts)).getText().toString());

        welfare.findViewById(R.id.tv_welfare_ok).performClick();
        // The screen finishes as soon as OK is tapped, before the server has answered, so callers
        // poll the claim log afterwards.
        assertTrue(welfare.isFinishing());
    }

    private static int flashChats() throws Exception {
        // The count the server currently grants the signed-in token, read straight from the
        // privileges response.
        return Drive.call(server, "GET", "v1/privileges", AppState.accessToken).getJSONObject("items").getInt("flash_chat_count");
    }

    @Test
    public void aRewardIsClaimedOnceAndASecondClaimIsRefused() throws Exception {
        String id = SignedIn.phone(server, "15550003001", true);
        // Taken before the reward exists, so the later checks hold whatever the default allowance
        // is.
        int before = flashChats();
        String reward = PremiumRoutes.of(server).addReward(id, "flash_chat_count", 2);

        claim(reward);
        // claims lists each claim's outcome in order, and waiting for one entry ensures the
        // request reached the server before the count is read again.
        Screens.waitFor(() -> PremiumRoutes.of(server).claims(reward).size() == 1);
        assertEquals(before + 2, flashChats());

        claim(reward);
        Screens.waitFor(() -> PremiumRoutes.of(server).claims(reward).size() == 2);
        // With a starting count of 1, the first claim leaves 3 and the refused second claim still
        // leaves 3.
        assertEquals(Arrays.asList("claimed", "refused"), PremiumRoutes.of(server).claims(reward));
        assertEquals(before + 2, flashChats());
    }

    @Test
    public void aThumbsUpRatingReachesTheServer() throws Exception {
        SignedIn.phone(server, "15550003002", true);
        // A plain host is enough because the fragment needs only a context and a FragmentManager.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // "77" is the id the server files the rating under, the same key rating("77") reads back.
        new ThumbsUpDialogFragment(host, "custom", "match", "77").show(host.getSupportFragmentManager(), "");
        // show commits the fragment asynchronously, and idling runs that transaction so the dialog
        // exists before it is fetched.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup stars = dialog.findViewById(R.id.rating_layout);
        // Child index 3 is the fourth star, so the expected rating is index plus one, 4.
        stars.getChildAt(3).performClick();
        dialog.findViewById(R.id.submit_button).performClick();
        // Integer.valueOf(4).equals tolerates the null that rating returns until the rating
        // arrives.
        Screens.waitFor(() -> Integer.valueOf(4).equals(PremiumRoutes.of(server).rating("77")));
    }
}
