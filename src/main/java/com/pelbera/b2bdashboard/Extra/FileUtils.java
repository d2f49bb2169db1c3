/*
 * Turns a Uri into a file path. A file: Uri gives its path directly, and a content: Uri is queried
 * for the DATA column of its first row. Any other scheme, a null Uri or a failed lookup gives
 * null.
 */
package com.pelbera.b2bdashboard.Extra;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /** The file path behind a file: or media content: Uri; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every path, including the early return.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column, so such a Uri
                    // yields null instead of throwing.
                    return column >= 0 ? cursor.getString(column) : null;
                }
            } catch (RuntimeException e) {
                // A provider can throw, for example SecurityException for a Uri the app may not
                // read; the error is logged and null is returned.
                e.printStackTrace();
            }
        }
        return null;
    }
}
