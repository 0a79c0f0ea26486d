/*
 * Robolectric tests drive the private album screen end to end against the shared test server from
 * AppTest. Each test opens the album the way the profile screen does (albumIntent). It feeds
 * chosen files straight into the picker's result callback (pick), then checks both the adapter
 * rows and the server's own listing (albumOnServer). The vip privilege default is set before the
 * account is registered and reset after every test, so a test that sets nothing meets the album as
 * a free account.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Taps;

/** The private album: a photo added (a file that is no picture is refused) shows from the server, opens in the viewer and is deleted; free accounts meet the VIP gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
public class PrivateAlbumTest extends AppTest {

    @Before
    public void forgetTaps() throws Exception {
        Taps.forget();
    }

    @After
    public void destroyScreens() {
        // server is used from static helpers, so it outlives a single test; putting vip back to
        // false here keeps a VIP test from leaking into the next one.
        Screens.destroyAll();
        server.privilegeDefaults.put("vip", false);
    }

    @Test
    public void aPhotoAddedShowsFromTheServerOpensInTheViewerAndIsDeleted() throws Exception {
        server.privilegeDefaults.put("vip", true); // a subscriber's account, as a paid purchase leaves it
        Screens.registeredAccount(server, "15550001401");
        Application app = RuntimeEnvironment.getApplication();
        PrivatePhotoActivity album = start(PrivatePhotoActivity.class, albumIntent());
        TextView add = album.findViewById(R.id.tv_add);
        // The add button's text tells the two account kinds apart: add_a_photo here, own_a_private
        // for a free account. Waiting for it means privileges have loaded before anything is
        // picked.
        waitFor(() -> album.getString(R.string.add_a_photo).equals(add.getText().toString()));

        // nanoTime in the name keeps files from different tests apart in the shared cache
        // directory.
        File photo = new File(album.getCacheDir(), "private-" + System.nanoTime() + ".png");
        Files.write(photo.toPath(), Screens.png(0xff22aa66));
        pick(album, photo, "image/png");
        // The photo lands at position 1, so a count of 2 means it was added. The test waits for
        // its uploading value to reach 3; right after the pick it is 1, as the back-press test
        // asserts.
        waitFor(() -> album.adapter.getItemCount() == 2 && album.adapter.getData().get(1).getUploading() == 3);
        File notes = new File(album.getCacheDir(), "notes-" + System.nanoTime() + ".txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        // A file that is not an image is refused with a toast and adds no row, so the count stays
        // at 2.
        pick(album, notes, "text/plain");
        assertEquals("Picture not available", ShadowToast.getTextOfLatestToast());
        assertEquals(2, album.adapter.getItemCount());

        JSONArray onServer = albumOnServer();
        assertEquals(1, onServer.length());
        String signedId = onServer.getJSONObject(0).getString("signed_id");
        // The stored picture is fetched back through private_url, and its byte length must equal
        // the file that was uploaded.
        assertEquals(photo.length(), Screens.download(onServer.getJSONObject(0).getString("private_url")).length);

        // the album as the server answers it, on a fresh visit
        Screens.destroyAll();
        PrivatePhotoActivity again = start(PrivatePhotoActivity.class, albumIntent());
        waitFor(() -> again.adapter.getItemCount() == 2);
        assertEquals(signedId, again.adapter.getData().get(1).getSigned_id());

        click(row(again.findViewById(R.id.rv_photo), 1, R.id.ll_photoselect));
        // Robolectric only records started activities, so the viewer's intent is taken from the
        // shadow application and started by hand.
        Intent toViewer = shadowOf(app).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), toViewer.getComponent().getClassName());
        BigImageActivity viewer = start(BigImageActivity.class, toViewer);
        // The viewer opened from one's own album shows the delete button.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_delete).getVisibility());
        click(viewer.findViewById(R.id.iv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Delete asks first; only tv_yes in the confirm dialog removes the photo. Then the viewer
        // finishes, the reopened album drops back to one row, and the server lists nothing.
        click(confirm.findViewById(R.id.tv_yes));
        assertTrue(viewer.isFinishing());
        waitFor(() -> again.adapter.getItemCount() == 1);
        assertEquals(0, albumOnServer().length());
    }

    @Test
    public void backDuringAnUploadAsksFirstAndKeepsTheAlbumOpen() throws Exception {
        server.privilegeDefaults.put("vip", true);
        Screens.registeredAccount(server, "15550001403");
        PrivatePhotoActivity album = start(PrivatePhotoActivity.class, albumIntent());
        TextView add = album.findViewById(R.id.tv_add);
        waitFor(() -> album.getString(R.string.add_a_photo).equals(add.getText().toString()));
        File photo = new File(album.getCacheDir(), "private-" + System.nanoTime() + ".png");
        Files.write(photo.toPath(), Screens.png(0xff2266aa));
        pick(album, photo, "image/png");
        // Checked at once after the pick, with no wait, so the upload is still running when back
        // is pressed.
        assertEquals(1, album.adapter.getData().get(1).getUploading());

        // Both key-down and key-up are sent, making one whole back press.
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // While the upload runs, back shows a dialog instead of closing; the upload still finishes
        // afterwards.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(album.isFinishing());
        waitFor(() -> album.adapter.getData().get(1).getUploading() == 3);
    }

    @Test
    public void aFreeAccountMeetsTheVipGate() throws Exception {
        // No vip put here, so the account gets the false default left by the @After.
        Screens.registeredAccount(server, "15550001402");
        PrivatePhotoActivity album = start(PrivatePhotoActivity.class, albumIntent());
        TextView add = album.findViewById(R.id.tv_add);
        waitFor(() -> album.getString(R.string.own_a_private).equals(add.getText().toString()));
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_bottom_tips).getVisibility());

        // On a free account, add opens a VIP product dialog instead of the picker popup. The
        // server counts one unlock_private_album event, and the album stays empty.
        click(add);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rv_vip_product));
        assertTrue(!album.pickerPopup.isShowing());
        waitFor(() -> server.getEventCount("profile/unlock_private_album/vip") == 1);
        assertEquals(0, albumOnServer().length());
    }

    /** Picks a file in the album's picker, as the system picker hands it back. */
    private static void pick(PrivatePhotoActivity album, File file, String mimeType) throws InterruptedException {
        // The add button opens pickerPopup; the first row of its list leads to the system picker.
        click(album.findViewById(R.id.tv_add));
        waitFor(() -> album.pickerPopup.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // Media and storage permissions are granted up front, so the picker goes on without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(album.pickerPopup.getContentView().findViewById(R.id.recycler_view), 0, R.id.tv_txt));
        // The picker's intent is consumed here so that later getNextStartedActivity calls, such as
        // the viewer's, see their own intent.
        shadowOf(app).getNextStartedActivity(); // the system picker
        // The pick is built the way the picker library reports it, with the real path set, and
        // handed to the selector's result listener as if the system picker had returned.
        LocalMedia picked = LocalMedia.generateLocalMedia(file.getPath(), mimeType);
        picked.setRealPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** The album as my profile opens it. */
    private static Intent albumIntent() {
        // Opening the profile through its route and tapping the private entry yields the exact
        // intent the app sends, including comeFromMeProfile set to true.
        MeProfileActivity profile = start(MeProfileActivity.class, Screens.route("/me/profile_activity"));
        click(profile.findViewById(R.id.ll_meprofile_private));
        Intent toAlbum = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivatePhotoActivity.class.getName(), toAlbum.getComponent().getClassName());
        assertTrue(toAlbum.getBooleanExtra("comeFromMeProfile", false));
        return toAlbum;
    }

    /**
     * GETs the first page of the server's albums and returns the inner items array; tests use its
     * length and the signed_id and private_url of its entries.
     */
    private static JSONArray albumOnServer() throws Exception {
        return new JSONObject(Screens.request(server.getBaseUrl() + "v2/albums?page=1", "GET", null))
                .getJSONObject("items").getJSONArray("items");
    }
}
