/*
 * Tests the Likes tab: openLikesTab signs in, has the server create likers who like the account,
 * builds MainActivity and opens the tab, waiting until NewLikeFragment's adapter holds data. The
 * child, likesList and likes helpers walk from the added WLMFragment to that adapter on every
 * call, so they always see the current fragments. card lays the list out so that view holders are
 * bound before their views are read. Privilege defaults on the shared server are copied before
 * each test and put back after it, and the static unlockWlmCount is zeroed for the same reason.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.tap;
import static testsupport.Screens.waitFor;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.match.WLMMatchedActivity;
import com.norrero.moon.me.adapter.SpecialForYouAdapter;
import com.norrero.moon.me.adapter.WhoLikeMeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppTest;
import testsupport.SignedIn;

/** The Likes tab: who likes the signed-in user, locked for a free account, paged, unlocked or liked back. */
@RunWith(RobolectricTestRunner.class)
public class WLMFragmentTest extends AppTest {

    /**
     * Snapshot of server.privilegeDefaults taken in setUp, so that values a test changes are put
     * back in restoreDefaults.
     */
    private final Map<String, Object> defaults = new HashMap<>();
    private MainActivity main;

    @Before
    public void setUp() {
        MainActivity.unlockWlmCount = 0; // a static of the app's process, as a fresh start has it
        defaults.putAll(server.privilegeDefaults);
    }

    @After
    public void restoreDefaults() {
        server.privilegeDefaults.putAll(defaults);
    }

    /** Signs in, has this many other users like the account, and opens the Likes tab of the main screen. */
    private List<String> openLikesTab(String phone, int likers) throws Exception {
        String me = SignedIn.phone(server, phone, true);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < likers; i++) {
            // The birth day cycles 1 to 9 and stays a single digit, e.g. i=0 gives 1997-06-01 and
            // i=9 gives 1997-06-01 again. The last argument differs for every liker.
            String id = server.addUser("Liker" + i, "1997-06-0" + (1 + i % 9), "female", "male", 0x202020 + i);
            server.like(id, me);
            // Each id goes in at the front, so ids ends newest first, the order the tests expect
            // the list and SpecialFragment to show.
            ids.add(0, id);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work from setup before tabMe is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tabMe).performClick();
        // Both child and likes may return null until the fragment and its view exist, so they are
        // checked before the count.
        waitFor(() -> child(NewLikeFragment.class) != null && likes() != null && likes().getDataItemCount() > 0);
        return ids;
    }

    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only an added WLMFragment is searched. The first child of the wanted type is
            // returned, or null when none exists yet.
            if (f instanceof WLMFragment && f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
            }
        }
        return null;
    }

    private RecyclerView likesList() {
        View root = child(NewLikeFragment.class).getView();
        return root == null ? null : root.findViewById(R.id.recycler_view);
    }

    private WhoLikeMeAdapter likes() {
        RecyclerView rv = likesList();
        return rv == null ? null : (WhoLikeMeAdapter) rv.getAdapter();
    }

    /** The bound card of the liker at this data position (the grid has a header row first). */
    private View card(int position) {
        RecyclerView rv = likesList();
        // A RecyclerView binds no holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null. Here it gets a fixed 1080 by 1920
        // area.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Data position 0 is adapter position 1 because of the header row.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position + 1);
        assertNotNull(holder);
        return holder.itemView;
    }

    @Test
    public void whoLikedTheUserShowsLockedAndBlurredForAFreeAccount() throws Exception {
        List<String> ids = openLikesTab("15550007001", 3);
        assertEquals(3, likes().getDataItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(ids.get(i), likes().getItem(i).getId());
            assertTrue(likes().getItem(i).isLocked());
            // On a free account each card shows the blur overlay and hides the like-back button.
            assertEquals(View.VISIBLE, card(i).findViewById(R.id.iv_wlm_vague).getVisibility());
            assertEquals(View.GONE, card(i).findViewById(R.id.iv_wlm_like_btn).getVisibility());
        }
        SpecialFragment special = child(SpecialFragment.class);
        waitFor(() -> special.adapter.getItemCount() > 0);
        // SpecialFragment lists the same likers in the same order as the Likes grid.
        assertEquals(ids, idsOf(special.adapter));
    }

    private static List<String> idsOf(SpecialForYouAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(((com.galrafen.you.libs.bean.SpecialBean) adapter.getData().get(i)).getId());
        return out;
    }

    @Test
    public void aSecondPageLoadsOnScroll() throws Exception {
        openLikesTab("15550007002", 12);
        // Only 10 of the 12 likers come on the first page.
        assertEquals(10, likes().getDataItemCount());
        likesList().scrollToPosition(likes().getItemCount() - 1);
        // The layout pass from card makes the scroll take effect, which lets the list load the
        // next page and reach all 12.
        card(9);
        waitFor(() -> likes().getDataItemCount() == 12);
    }

    @Test
    public void unlockOnAFreeAccountGetsThePayCodeAndOpensThePremiumDialog() throws Exception {
        openLikesTab("15550007003", 1);
        // The event count is read before the tap, so the check is relative to whatever opening the
        // tab already logged.
        int shown = server.getEventCount("wlm/unlock_wlm/vip");
        tap(card(0).findViewById(R.id.cl_root_view));
        waitFor(() -> server.getEventCount("wlm/unlock_wlm/vip") == shown + 1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button));
        // Asking to pay does not unlock anything; the liker stays locked.
        assertTrue(likes().getItem(0).isLocked());
    }

    @Test
    public void anUnlockLeftShowsTheTipThenUnlocksOneLikerAndTheNextGetsThePayCode() throws Exception {
        // One unlock is granted, and the test waits until MainActivity.unlockWlmCount reflects it.
        server.privilegeDefaults.put("unlock_wlm_count", 1);
        openLikesTab("15550007005", 2);
        waitFor(() -> MainActivity.unlockWlmCount == 1);
        tap(card(0).findViewById(R.id.cl_root_view));
        // With an unlock left, the tap shows a tip whose confirm button spends it on the first
        // liker, which then shows the like-back button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !likes().getItem(0).isLocked());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.iv_wlm_like_btn).getVisibility());
        int shown = server.getEventCount("wlm/unlock_wlm/vip");
        tap(card(1).findViewById(R.id.cl_root_view));
        // The single unlock is used up, so the second liker leads to the pay code and stays
        // locked.
        waitFor(() -> server.getEventCount("wlm/unlock_wlm/vip") == shown + 1);
        assertTrue(likes().getItem(1).isLocked());
    }

    @Test
    public void likeBackMakesAMatch() throws Exception {
        // A VIP account sees likers unlocked. Liking back starts WLMMatchedActivity with the
        // liker's uid, and the liker leaves the list.
        server.privilegeDefaults.put("vip", true);
        String liker = openLikesTab("15550007004", 1).get(0);
        assertFalse(likes().getItem(0).isLocked());
        tap(card(0).findViewById(R.id.iv_wlm_like_btn));
        assertEquals(liker, nextStarted(WLMMatchedActivity.class).getStringExtra("uid"));
        assertEquals(0, likes().getDataItemCount());
    }
}
