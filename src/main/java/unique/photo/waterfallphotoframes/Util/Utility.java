/*
 * Holds the app's storage folder name and turns a picked content Uri into a file path by querying
 * the content resolver for the media DATA column.
 */
package unique.photo.waterfallphotoframes.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utility {

    /**
     * The app's folder in external storage: camera photos go to its Camera folder, saved images
     * to the folder itself.
     */
    public static final String Folder_name = "PhotoFrames";

    /**
     * The file path of a picked image, read from the media provider's DATA column; null when the
     * provider knows none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // Only the first row is read. An empty result gives null, which PhotoTest shows leaves
            // the photo unloaded.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // The finally block closes the cursor on both outcomes, including when
            // getColumnIndexOrThrow throws.
            cursor.close();
        }
    }
}
