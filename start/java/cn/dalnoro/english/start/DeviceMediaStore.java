package cn.dalnoro.english.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store, as far as the app reaches it (the host's part, not the app's): image
 * rows that each name a file, newest by date_added; a new row tells the observers, as Android's
 * does. A photo or a screenshot that the user takes is added with addImage.
 */
public class DeviceMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    /** Puts the media store on the device of the running test or start. */
    public static void install() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Saves a small picture under the device's Pictures folder and adds it, as a camera or a screenshot does. */
    public static Uri addImage(Context context, String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(80, 160, 220));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(ImageColumns.DATA, file.getAbsolutePath());
        values.put(ImageColumns.DISPLAY_NAME, name);
        values.put(ImageColumns.MIME_TYPE, "image/png");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ImageColumns.DATA + " TEXT, "
                + ImageColumns.DISPLAY_NAME + " TEXT, " + ImageColumns.MIME_TYPE + " TEXT, " + ImageColumns.DATE_ADDED + " INTEGER, "
                + ImageColumns.RELATIVE_PATH + " TEXT)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        String id = uri.getLastPathSegment();
        if (id == null || !id.matches("\\d+")) return selection;
        return "_id = " + id + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(ImageColumns.DATA)) {
            // the file lands in the folder of external storage that RELATIVE_PATH names (Android 10 and later), else in DCIM
            String folder = row.containsKey(ImageColumns.RELATIVE_PATH) ? row.getAsString(ImageColumns.RELATIVE_PATH) : Environment.DIRECTORY_DCIM;
            File dir = Environment.getExternalStoragePublicDirectory(folder);
            dir.mkdirs();
            row.put(ImageColumns.DATA, new File(dir, row.getAsString(ImageColumns.DISPLAY_NAME)).getAbsolutePath());
        }
        row.put(ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        long id = db.insert("images", null, row);
        if (id == -1) return null;
        Uri added = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(added, null);
        return added;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{ImageColumns.DATA}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }
    }
}
