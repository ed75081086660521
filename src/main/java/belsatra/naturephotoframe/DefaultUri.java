/*
 * A content provider that exposes one file, temp_photo.jpg in the app's internal files directory,
 * for reading and writing through file descriptors. openFile ignores the Uri it is given and opens
 * that file in the requested mode. getType answers image/jpeg for any Uri, query and insert return
 * null, and delete and update report zero rows.
 */
package belsatra.naturephotoframe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the internal temp_photo.jpg, so the camera can write there when external storage is not
 * mounted. It is the same file App_Edit_Activity's tempFile names in that case.
 */
public class DefaultUri extends ContentProvider {

    public static final Uri uri = Uri.parse("content://belsatra.naturephotoframe.defaulturi/temp_photo.jpg");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
        // Mode "w" creates the file if it is absent, while reading it before anything was written
        // throws FileNotFoundException.
        File file = new File(getContext().getFilesDir(), "temp_photo.jpg");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri u) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri u, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri u, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri u, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri u, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
