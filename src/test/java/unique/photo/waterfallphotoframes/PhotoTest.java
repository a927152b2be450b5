/*
 * Robolectric tests for the photo side of the editor: the banner depending on connectivity, camera
 * and gallery input with their permission requests, moving and zooming the photo by touch, and the
 * brightness bar. The Steps helpers launch the editor, grant permissions and supply a green photo.
 * The private helpers read the colour filter's offset, test the centre pixel for green and build
 * one- and two-finger MotionEvents.
 */
package unique.photo.waterfallphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unique.photo.waterfallphotoframes.Activity.EditingActivity;
import unique.photo.waterfallphotoframes.Util.Utility;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Test
    public void bannerLoadsOnlyOnline() {
        EditingActivity online = Steps.openEditor();
        assertEquals(View.VISIBLE, online.findViewById(R.id.relative_banner).getVisibility());
        // ShadowLog keeps every log of the test. A count that is still 1 after the offline editor
        // means that editor logged no ad load.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the next editor hides its banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EditingActivity offline = Steps.openEditor();
        assertEquals(View.GONE, offline.findViewById(R.id.relative_banner).getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void cameraPhotoIsWrittenUnderTheAppFolderAndShown() throws Exception {
        // The editor is built through a controller so it can be recreated later in the test.
        ActivityController<EditingActivity> controller = Robolectric.buildActivity(EditingActivity.class, Steps.tapFrame(Steps.launch(), 0)).setup();
        File photo = Steps.takePhoto(controller.get());
        // Camera photos go to the Camera subfolder of the app folder.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Utility.Folder_name + "/Camera"), photo.getParentFile());
        assertTrue(showsGreen(controller.get()));

        // The editor is recreated, as on rotation, while the camera app is open.
        Intent capture = Steps.openCamera(controller.get());
        // recreate destroys the editor and builds a new instance, and the camera result goes to
        // that new one. The check passes only if the new instance still finds the photo.
        controller.recreate();
        Steps.returnPhoto(controller.get(), capture);
        assertTrue(showsGreen(controller.get()));
    }

    @Test
    public void cameraRequestsOnlyTheMissingPermissions() {
        // Camera is already granted, so the request must name only the storage write permission.
        Steps.grant(Manifest.permission.CAMERA);
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        Steps.assertOnlyPermissionsAsked(editor);
    }

    @Test
    public void galleryPhotoIsLoadedFromItsFilePath() throws Exception {
        EditingActivity editor = Steps.openEditor();
        editor.findViewById(R.id.img_gallery).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        Steps.assertOnlyPermissionsAsked(editor);

        // A picked image whose file path the media provider does not know is not loaded.
        Steps.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider is registered under MediaStore.AUTHORITY with no path, so
        // Utility.getRealPathFromUri gets no DATA value for the picked Uri.
        Steps.MediaProvider.path = null;
        Robolectric.setupContentProvider(Steps.MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.img_gallery).performClick();
        // The result answers the intent that the gallery click started.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Steps.MediaProvider.SCANNED));
        // A null drawable shows that nothing was loaded.
        assertNull(((ImageView) editor.findViewById(R.id.image_view_capture)).getDrawable());

        Steps.pickPhoto(editor);
        assertTrue(showsGreen(editor));
    }

    @Test
    public void photoMovesAndZoomsAndATapHidesStickerHandles() {
        EditingActivity editor = Steps.openEditor();
        // Opening the sticker strip and tapping its first item adds a sticker, so there is a
        // delete handle to watch.
        editor.findViewById(R.id.img_sticker).performClick();
        StickerTest.tapStrip(editor, R.id.grid_Sticker, 0);
        View handle = StickerTest.deleteHandle(StickerTest.stickers(editor).getChildAt(0));
        View photo = editor.findViewById(R.id.image_view_capture);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // A 1 pixel move is within the touch slop, so it counts as a tap on the photo. That tap
        // hides the handles and leaves the translation at 0.
        touch(photo, MotionEvent.ACTION_UP, 101, 100);
        assertEquals(View.INVISIBLE, handle.getVisibility());
        assertEquals(0f, photo.getTranslationX(), 0f);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 90);
        // Each move adds the change since the previous event: 30 and 30 in x, -10 and -10 in y,
        // giving 60 and -20.
        touch(photo, MotionEvent.ACTION_MOVE, 160, 80);
        touch(photo, MotionEvent.ACTION_UP, 160, 80);
        assertEquals(60f, photo.getTranslationX(), 0.01f);
        assertEquals(-20f, photo.getTranslationY(), 0.01f);

        long start = SystemClock.uptimeMillis();
        // The first finger goes down at (100, 200), which is where pinch puts finger 0 for a span
        // of 200.
        photo.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // The second finger goes down with pointer index 1 encoded in the action bits, at span
        // 200, so the fingers are at x 100 and 300.
        photo.dispatchTouchEvent(pinch(start, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200));
        // Ten moves widen the span from 220 to 400, about double the start of 200; the check asks
        // only for more than 1.5.
        for (int span = 220; span <= 400; span += 20) {
            photo.dispatchTouchEvent(pinch(start, MotionEvent.ACTION_MOVE, span));
        }
        assertTrue(photo.getScaleX() > 1.5f);
        // Both axes are multiplied by the same factor, so they stay equal.
        assertEquals(photo.getScaleX(), photo.getScaleY(), 0.001f);
        // With two fingers down nothing drags, so the translation keeps its 60.
        assertEquals(60f, photo.getTranslationX(), 0.01f);
    }

    @Test
    public void brightnessWaitsForAPhotoThenShiftsItsColours() throws Exception {
        EditingActivity editor = Steps.openEditor();
        View panel = editor.findViewById(R.id.lin_brightness);
        editor.findViewById(R.id.img_brightness).performClick();
        // Without a photo, the tool shows a toast and leaves the panel hidden.
        assertEquals("Select photo", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());

        Steps.takePhoto(editor);
        editor.findViewById(R.id.img_brightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seek_brightness);
        TextView label = (TextView) editor.findViewById(R.id.txt_brightness);
        ImageView photo = (ImageView) editor.findViewById(R.id.image_view_capture);
        // The expected values fit an offset of progress minus 190, with a label of that offset
        // divided by 3.8. So 285 gives 95 and 25, 95 gives -95 and -25, and 190 gives 0.
        bar.setProgress(285);
        assertEquals("25", label.getText().toString());
        assertEquals(95f, offset(photo), 0f);
        bar.setProgress(95);
        assertEquals("-25", label.getText().toString());
        assertEquals(-95f, offset(photo), 0f);
        bar.setProgress(190);
        assertEquals("0", label.getText().toString());

        editor.findViewById(R.id.img_close_brightness).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * The colour matrix is 4 by 5, row-major, so indices 4, 9 and 14 are the constant terms added
     * to red, green and blue. The checks require all three to shift by the same amount.
     */
    private static float offset(ImageView photo) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(matrix);
        float[] values = matrix.getArray();
        assertEquals(values[4], values[9], 0f);
        assertEquals(values[4], values[14], 0f);
        return values[4];
    }

    /** The photo view shows the green photo that Steps wrote. */
    private static boolean showsGreen(EditingActivity editor) {
        // Only the centre pixel is tested. The thresholds of over 240 green and under 16 red and
        // blue leave room for scaling and compression error.
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_view_capture)).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Color.green(pixel) > 240 && Color.red(pixel) < 16 && Color.blue(pixel) < 16;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and the meta state is 0; each call is a separate
        // single-pointer event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Two fingers on a line, span apart, around (200, 200). */
    private static MotionEvent pinch(long start, int action, int span) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            // Example: a span of 200 puts the fingers at x 100 and 300; the division by 2f keeps
            // odd spans exact.
            at[i].x = 200 + (i == 0 ? -span : span) / 2f;
            at[i].y = 200;
        }
        // All events share the down time start, which ties them into one gesture. The arguments
        // after the coordinates are meta state 0, button state 0, precision 1 and 1, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
