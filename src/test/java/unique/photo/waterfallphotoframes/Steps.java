/*
 * Helpers that drive the app the way a user would, for Robolectric tests. launch() starts
 * Framelist from the launcher intent, tapFrame() clicks a grid cell and captures the intent that
 * click started, and openEditor() builds EditingActivity from that intent. The camera and gallery
 * steps register MediaProvider under the media authority, and its static path links the file the
 * test writes to the file the app reads. Permissions must be granted and the provider registered
 * before a tool is tapped. waitForPhoto() then runs the main looper until the decoded photo
 * arrives.
 */
package unique.photo.waterfallphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unique.photo.waterfallphotoframes.Activity.EditingActivity;
import unique.photo.waterfallphotoframes.Activity.Framelist;

/**
 * Steps the tests share, taken as a user would: the app started from its launcher, a frame tapped,
 * a photo taken with the device's camera app or picked from its media provider.
 */
final class Steps {

    /**
     * Builds Framelist with the intent a launcher would send. setup() takes it through create,
     * start, resume and visible, so the grid has children that tapFrame can click.
     */
    static Framelist launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (Framelist) Robolectric.buildActivity(Framelist.class, launch).setup().get();
    }

    /**
     * The position is used as the child index, the item position and the id. getChildAt counts
     * only children that exist on screen, so the position must be visible. Returns the activity
     * the click started, or null if none; reading it removes it from the queue.
     */
    static Intent tapFrame(Framelist framelist, int position) {
        GridView grid = (GridView) framelist.findViewById(R.id.grid_frames);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(framelist).getNextStartedActivity();
    }

    /**
     * Taps frame 0 and builds the editor from the intent Framelist started, so the editor receives
     * whatever extras Framelist put on it.
     */
    static EditingActivity openEditor() {
        return Robolectric.buildActivity(EditingActivity.class, tapFrame(launch(), 0)).setup().get();
    }

    /**
     * Must run before the tap that needs the permissions. Otherwise the editor asks for them
     * instead, as assertOnlyPermissionsAsked checks.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The view shows the bitmap of that drawable resource. */
    static boolean shows(ImageView view, int drawable) {
        // Compares dimensions and pixels against a fresh decode of the resource. A missing
        // drawable throws NullPointerException, and a drawable that is not a BitmapDrawable throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }

    /** A refused tap asked for permissions and started nothing else. */
    static void assertOnlyPermissionsAsked(EditingActivity editor) {
        // Robolectric records a permission request as a started activity with this action. The
        // first read removes it, so the null on the second read proves nothing else was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** Registers a camera app, takes a photo with it and returns the file it wrote. */
    static File takePhoto(EditingActivity editor) throws Exception {
        // openCamera must come first, because its call() into MediaProvider sets the path that
        // returnPhoto writes to.
        return returnPhoto(editor, openCamera(editor));
    }

    /** Registers a camera app and taps the camera tool; returns the capture request. */
    static Intent openCamera(EditingActivity editor) {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before the tap, so the app's calls under MediaStore.AUTHORITY reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so package manager lookups for that
        // intent find a camera app.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        editor.findViewById(R.id.img_camera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output URI must be SCANNED. This proves the app got it from MediaProvider.call,
        // which also stored the file path the camera is to write.
        assertEquals(MediaProvider.SCANNED, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        return capture;
    }

    /** The camera app writes its photo and returns to the editor, which shows it. */
    static File returnPhoto(EditingActivity editor, Intent capture) throws Exception {
        // MediaProvider.path was set by call() during openCamera. Without openCamera it is null,
        // or left over from an earlier step.
        File photo = new File(MediaProvider.path);
        writePhoto(photo);
        // The result carries no data, so the editor can find the photo only at the output it gave
        // the camera.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        waitForPhoto(editor);
        return photo;
    }

    /** Picks a photo through the gallery; the media provider answers with its file path. */
    static void pickPhoto(EditingActivity editor) throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The path is set and the file written before the tap, because the provider's query
        // answers with whatever path holds at that moment.
        MediaProvider.path = new File(editor.getCacheDir(), "picked.jpg").getPath();
        writePhoto(new File(MediaProvider.path));
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The picked URI is SCANNED, and a query on it returns one row holding the picked file's
        // path.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaProvider.SCANNED));
        waitForPhoto(editor);
    }

    /** A square green photo, so that it fits inside the square frame. */
    private static void writePhoto(File file) throws Exception {
        // 40 by 40 pixels, filled with opaque green (ARGB 0xFF00FF00), saved as JPEG at quality
        // 100.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Glide decodes in the background and hands the photo to the main looper. */
    private static void waitForPhoto(EditingActivity editor) throws InterruptedException {
        ImageView photo = (ImageView) editor.findViewById(R.id.image_view_capture);
        // Polls at most 250 times with a 20 ms sleep, about 5 s in all, and stops as soon as a
        // drawable is set. It never fails on its own; if the photo never arrives, the caller's
        // later assertions fail.
        for (int i = 0; i < 250 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            // Runs the tasks posted to the main looper, which is how the decoded photo reaches the
            // view.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The device's media provider, holding one image: Android has it scan the file that the
     * camera is to write and hands the camera its content URI; its DATA column holds the path.
     */
    public static class MediaProvider extends ContentProvider {

        /**
         * The one content URI this provider hands out. The steps compare the started intents and
         * the picked result against it.
         */
        static final Uri SCANNED = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        /**
         * Static, because setupContentProvider creates a new instance while the test reads and
         * writes the value from outside. It carries over between steps, so each flow sets it
         * before use.
         */
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers every method name the same way: arg becomes the path, and SCANNED is
            // returned under EXTRA_STREAM.
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI, selection and sort order are ignored, and every query gets the same single
            // row. The projection must name exactly one column, because addRow throws when the
            // value count differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
