/*
 * Robolectric tests for the effects overlay, saving and sharing. It checks the overlay's opacity
 * and how the effect strip toggles, the refusals before a photo or a write permission, and a
 * failing write. It then follows a full save through the media scan to SharedActivity's share and
 * home buttons, and checks which interstitial loads are logged.
 */
package unique.photo.waterfallphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unique.photo.waterfallphotoframes.Activity.EditingActivity;
import unique.photo.waterfallphotoframes.Activity.SharedActivity;
import unique.photo.waterfallphotoframes.Util.Utility;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void effectShowsItsOverlayAtTheBarsOpacity() {
        EditingActivity editor = Steps.openEditor();
        View strip = editor.findViewById(R.id.grid_Effect);
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekOverlay);
        // The first tap on the effect tool shows both the strip and the opacity bar.
        editor.findViewById(R.id.img_effect).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Tapping position 3 is expected to apply over2 at an initial alpha of 127, and the strip
        // stays open afterwards.
        StickerTest.tapStrip(editor, R.id.grid_Effect, 3);
        ImageView overlay = (ImageView) editor.findViewById(R.id.img_overlay);
        assertTrue(Steps.shows(overlay, R.drawable.over2));
        assertEquals(127, overlay.getImageAlpha());
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The bar's progress becomes the image alpha directly: 200 gives 200.
        bar.setProgress(200);
        assertEquals(200, overlay.getImageAlpha());

        // A second tap on the tool hides both again.
        editor.findViewById(R.id.img_effect).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void saveRefusesWithoutPhotoAndAsksForWritePermission() throws Exception {
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_done).performClick();
        // The photo check comes before any permission request, so none is made.
        assertEquals("Image is not selected ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getLastRequestedPermission());

        Steps.pickPhoto(editor);
        editor.findViewById(R.id.img_done).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        Steps.assertOnlyPermissionsAsked(editor);
        File folder = new File(Environment.getExternalStorageDirectory(), Utility.Folder_name);
        // Asking for the permission alone does not create the folder.
        assertFalse(folder.exists());

        // A file in the folder's place makes the write fail.
        assertTrue(folder.createNewFile());
        Steps.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Now that permission is granted, the save still fails and no SharedActivity is started.
        editor.findViewById(R.id.img_done).performClick();
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheTrimmedFrameSharesItAndHomeClosesTheEditor() throws Exception {
        EditingActivity editor = Steps.openEditor();
        Steps.takePhoto(editor);
        View frame = editor.findViewById(R.id.frm_center);
        // The frame is square and fits the layout; the square photo fits inside it.
        int side = Math.min(frame.getWidth(), frame.getHeight());
        editor.findViewById(R.id.img_done).performClick();

        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        File saved = new File(EditingActivity._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Utility.Folder_name), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is trimmed to the square frame, side by side.
        assertEquals(side, image.getWidth());
        assertEquals(side, image.getHeight());
        // The first broadcast asks the media scanner to index the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), opened.getComponent().getClassName());
        SharedActivity shared = Robolectric.buildActivity(SharedActivity.class, opened).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) shared.findViewById(R.id.img_final)).getDrawable()).getBitmap();
        // SharedActivity shows a bitmap of the same width as the saved one.
        assertEquals(side, shown.getWidth());

        shared.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(shared).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the file Uri of the saved path.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        shared.findViewById(R.id.btn_home).performClick();
        assertTrue(shared.isFinishing());
        // The shared screen's result code and intent are handed to the editor by hand, as if it
        // had returned from that screen. The editor finishing shows it acts on ToHome.
        shadowOf(editor).receiveResult(opened, shadowOf(shared).getResultCode(), shadowOf(shared).getResultIntent());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void interstitialsAreAskedForAndShowNothing() throws Exception {
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_sticker).performClick();
        editor.findViewById(R.id.img_text).performClick();
        Steps.pickPhoto(editor);
        Steps.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The sticker, text and save actions are each expected to request interstitials; the photo
        // is picked and write permission granted so the save gets through.
        editor.findViewById(R.id.img_done).performClick();
        List<String> loads = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            loads.add(item.msg);
        }
        // The banner load is logged first. Then come the sticker and text requests in the order
        // listed, each naming a placement id from Advertise.
        assertEquals(List.of("AdView.loadAd",
                "facebook InterstitialAd.loadAd interstitial-two",
                "facebook InterstitialAd.loadAd interstitial-one",
                "InterstitialAd.loadAd interstitial-two",
                "InterstitialAd.loadAd interstitial-one"), loads);
        // The interstitials show nothing, so the save goes straight on to SharedActivity.
        assertEquals(SharedActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
