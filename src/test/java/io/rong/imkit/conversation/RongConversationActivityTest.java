package io.rong.imkit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.await;
import static testsupport.Screens.find;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.crush.magicmatch.R;
import com.norrero.moon.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.session.AppConfig;
import app.session.EventBus;
import io.rong.imkit.event.SendPrivatePhotoEvent;
import io.rong.imkit.event.SendPrivateVideoEvent;
import io.rong.imlib.RongIMClient;
import photo.PhotoPathEvent;
import testsupport.AppTest;
import testsupport.ImDelivery;
import testsupport.ServerReads;
import testsupport.SignedIn;

/** Chat: sending and receiving through the IM stand-in, the list's previews and unread counts, the gate, unlocks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
public class RongConversationActivityTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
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
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** Signs in and opens the main screen, which connects the IM client as this user. */
    private void signIn(String phone) throws Exception {
        me = SignedIn.phone(server, phone, true);
        AppConfig.getInstance().setUserInfo(JSONObject.parseObject(ServerReads.get(server, "v1/me").toString()));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        opened.add(c);
        main = c.setup().get();
        await(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    private String matchedUser(String nick) {
        String other = server.addUser(nick, "1996-01-01", "female", "male", 0xFF8800);
        server.like(other, me);
        server.like(me, other);
        return other;
    }

    private RongConversationActivity openChat(String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongConversationActivity.class)
                .putExtra("ConversationType", "private").putExtra("targetId", targetId);
        ActivityController<RongConversationActivity> c = Robolectric.buildActivity(RongConversationActivity.class, intent);
        opened.add(c);
        RongConversationActivity chat = c.setup().get();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /** The texts of the views in the tree, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && !(v instanceof EditText)) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private List<String> conversationList() {
        main.findViewById(R.id.tabMsg).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.rc_conversation_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    private static View messages(RongConversationActivity chat) {
        RecyclerView list = find(chat.findViewById(R.id.conversation), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    @Test
    public void aTextSentInAChatShowsInItAndInTheListWithItsPreview() throws Exception {
        signIn("15550009001");
        String anna = matchedUser("Anna");
        RongConversationActivity chat = openChat(anna);
        await(() -> chat.findViewById(R.id.fl_click).getVisibility() == View.GONE);

        View conversation = chat.findViewById(R.id.conversation);
        find(conversation, EditText.class).setText("Hello Anna");
        find(conversation, Button.class).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(messages(chat)).contains("Hello Anna"));

        chat.finish();
        assertTrue(conversationList().contains("Hello Anna"));
    }

    @Test
    public void aMessageFromAnotherUserRaisesTheUnreadCountAndShowsWhenTheChatOpens() throws Exception {
        signIn("15550009002");
        String bea = matchedUser("Bea");
        server.chat().sendText(bea, me, "Are you free tonight?");
        server.chat().sendText(bea, me, "There is a concert");
        ShadowLooper.idleMainLooper();
        TextView badge = main.findViewById(R.id.rc_conversation_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        List<String> rows = conversationList();
        assertTrue(rows.contains("There is a concert"));
        assertTrue(rows.contains("2"));
        await(() -> conversationList().contains("Bea")); // the name the IM user-info provider fetched

        RongConversationActivity chat = openChat(bea);
        List<String> shown = texts(messages(chat));
        assertTrue(shown.contains("Are you free tonight?"));
        assertTrue(shown.contains("There is a concert"));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aChatTheGateRefusesShowsThePremiumOfferAndKeepsTheInputCovered() throws Exception {
        signIn("15550009003");
        String cleo = server.addUser("Cleo", "1996-01-01", "female", "male", 0x8800FF);
        server.like(me, cleo); // liked but not matched
        RongConversationActivity chat = openChat(cleo);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_click).getVisibility());
    }

    @Test
    public void aPrivateVideoUnlocksAfterTheServersAnswer() throws Exception {
        signIn("15550009004");
        String dana = matchedUser("Dana");
        server.chat().giveVideoUnlocks(me, 1);
        server.chat().sendPrivateVideo(dana, me, 12_000);
        RongConversationActivity chat = openChat(dana);
        View row = find(messages(chat), RecyclerView.class).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(io.rong.imkit.R.id.shadowview).getVisibility());
        assertEquals(View.GONE, row.findViewById(io.rong.imkit.R.id.ll_private_time).getVisibility());

        row.performClick();
        await(() -> {
            View r = find(messages(chat), RecyclerView.class).getChildAt(0);
            return r.findViewById(io.rong.imkit.R.id.shadowview).getVisibility() == View.GONE;
        });
        View unlocked = find(messages(chat), RecyclerView.class).getChildAt(0);
        assertEquals(View.VISIBLE, unlocked.findViewById(io.rong.imkit.R.id.ll_private_time).getVisibility());
        assertTrue(((TextView) unlocked.findViewById(io.rong.imkit.R.id.tv_time)).getText().length() > 0);
        assertEquals(0, ((Number) ServerReads.get(server, "v1/privileges").get("unlock_video_count")).intValue());
    }

    @Test
    public void withoutUnlocksLeftAPrivateVideoStaysLockedAndThePremiumOfferShows() throws Exception {
        signIn("15550009005");
        String eve = matchedUser("Eve");
        server.chat().sendPrivateVideo(eve, me, 8_000);
        RongConversationActivity chat = openChat(eve);
        find(messages(chat), RecyclerView.class).getChildAt(0).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        View row = find(messages(chat), RecyclerView.class).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(io.rong.imkit.R.id.shadowview).getVisibility());
    }

    @Test
    public void aPhotoPickedInAChatIsSentToIt() throws Exception {
        signIn("15550009006");
        String fay = matchedUser("Fay");
        RongConversationActivity chat = openChat(fay);
        java.io.File photo = new java.io.File(chat.getCacheDir(), "beach.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia picked = new com.luck.picture.lib.entity.LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        ArrayList<com.luck.picture.lib.entity.LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // the picker's answer to the chat's image request
        org.robolectric.Shadows.shadowOf(chat).callOnActivityResult(909, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.basic.PictureSelector.putIntentResult(result));
        ShadowLooper.idleMainLooper();
        io.rong.imlib.model.Message sent = history(fay).get(0);
        assertTrue(sent.getContent() instanceof io.rong.message.ImageMessage);
        assertEquals(io.rong.imlib.model.Message.SentStatus.SENT, sent.getSentStatus());
        assertEquals(1, find(messages(chat), RecyclerView.class).getChildCount());
    }

    /** The conversation's stored messages, newest first. */
    private static List<io.rong.imlib.model.Message> history(String targetId) {
        List<io.rong.imlib.model.Message> found = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, -1, 10,
                new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        found.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        return found;
    }

    @Test
    public void aPrivatePhotoAndVideoFromTheInputPanelAreUploadedAndSentAndAFileThatIsNoPictureIsRefused() throws Exception {
        signIn("15550009008");
        String hana = matchedUser("Hana");
        RongConversationActivity chat = openChat(hana);
        File notes = new File(chat.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        EventBus.getInstance().notifyChange(new PhotoPathEvent(notes.getPath(), true)); // as the IM kit's input panel posts it
        assertEquals("Picture not available", ShadowToast.getTextOfLatestToast());
        assertTrue(history(hana).isEmpty());

        File photo = new File(chat.getCacheDir(), "secret.png");
        Files.write(photo.toPath(), testsupport.Screens.png(0xff3366cc));
        EventBus.getInstance().notifyChange(new PhotoPathEvent(photo.getPath(), true));
        await(() -> history(hana).get(0).getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENT);
        io.rong.imkit.CustomTipMessage sentPhoto = (io.rong.imkit.CustomTipMessage) history(hana).get(0).getContent();

        File video = new File(chat.getCacheDir(), "secret.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame); // the phone's decoder and storage
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        EventBus.getInstance().notifyChange(new SendPrivateVideoEvent(Uri.parse(video.getPath()), 9_000, false));
        await(() -> history(hana).size() == 2 && history(hana).get(0).getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENT);
        io.rong.imkit.CustomTipVideoMessage sentVideo = (io.rong.imkit.CustomTipVideoMessage) history(hana).get(0).getContent();

        org.json.JSONArray album = ServerReads.get(server, "v2/albums?page=1").getJSONArray("items"); // newest first
        assertEquals("video", album.getJSONObject(0).getString("media_type"));
        assertEquals(9_000, album.getJSONObject(0).getInt("duration"));
        assertEquals(album.getJSONObject(0).getString("public_url"), sentVideo.getRemoteUri().toString());
        assertEquals("image", album.getJSONObject(1).getString("media_type"));
        assertEquals(album.getJSONObject(1).getString("public_url"), sentPhoto.getRemoteUri().toString());
    }

    @Test
    public void anUploadedPrivatePhotoFromTheInputPanelIsSentOnce() throws Exception {
        signIn("15550009009");
        String ida = matchedUser("Ida");
        openChat(ida);
        EventBus.getInstance().notifyChange(new SendPrivatePhotoEvent(server.getBaseUrl() + "uploads/ida.png", true)); // as the panel posts it
        ShadowLooper.idleMainLooper();
        assertEquals(1, history(ida).size());
        assertEquals("1", history(ida).get(0).getExpansion().get("state"));
    }

    @Test
    public void aPremiumPromptFromTheServiceOpensThePayDialogInTheOpenChat() throws Exception {
        signIn("15550009007");
        String gia = matchedUser("Gia");
        RongConversationActivity chat = openChat(gia);
        await(() -> chat.findViewById(R.id.fl_click).getVisibility() == View.GONE);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        server.chat().sendPremiumPrompt(gia, me);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, find(messages(chat), RecyclerView.class).getChildCount()); // not kept in the chat
    }
}
