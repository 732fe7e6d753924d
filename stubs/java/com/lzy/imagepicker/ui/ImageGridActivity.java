// Stand-in for the ImagePicker library's ImageGridActivity (com.lzy.imagepicker.ui): a grid of the device's images, or the camera.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's images (newest first) with a camera tile in front when the picker's
 * showCamera is on. Started with the "TAKE" extra it opens the camera at once. A picked or taken
 * image is returned as a one-item list under ImagePicker.EXTRA_RESULT_ITEMS with result code
 * ImagePicker.RESULT_CODE_ITEMS. The "CROP" extra overrides the picker's crop setting.
 */
public class ImageGridActivity extends Activity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    public static final String EXTRAS_CROP = "CROP";

    private static final int REQUEST_CAMERA = 1001;
    private static final int COLUMNS = 3;
    private static final String STATE_PHOTO_URI = "photoUri";

    private final List<String> paths = new ArrayList<>();
    private ImagePicker imagePicker;
    private boolean takeOnly;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        takeOnly = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        setTitle("选择图片");
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        }
        if (takeOnly) {
            if (savedInstanceState == null) {
                takePicture();
            }
            return;
        }
        loadImages();
        showGrid();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
    }

    /**
     * No storage permission is requested here, unlike the library activity, which asks for it; a
     * refused query just leaves the list empty.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // Without the storage permission the grid shows only the camera tile.
        }
    }

    private void showGrid() {
        final int gap = Utils.dp2px(this, 2);
        final int tileSize = (getResources().getDisplayMetrics().widthPixels - gap * (COLUMNS - 1)) / COLUMNS;
        final boolean showCamera = imagePicker.isShowCamera();
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setBackgroundColor(Color.BLACK);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size() + (showCamera ? 1 : 0);
            }

            @Override
            public String getItem(int position) {
                return showCamera ? (position == 0 ? null : paths.get(position - 1)) : paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return getItem(position) == null ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = getItem(position);
                if (path == null) {
                    TextView camera = convertView != null ? (TextView) convertView : new TextView(ImageGridActivity.this);
                    camera.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tileSize));
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(Color.DKGRAY);
                    camera.setTextColor(Color.WHITE);
                    camera.setText("拍照");
                    return camera;
                }
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tileSize));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.GRAY);
                ImageLoader loader = imagePicker.getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, path, image, tileSize, tileSize);
                }
                return image;
            }
        });
        // A click ends the activity at once, whatever multiMode and selectLimit say; the library
        // activity in multi mode marks the image and waits for its done button instead.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = (String) parent.getItemAtPosition(position);
            if (path == null) {
                takePicture();
            } else {
                finishWithImage(path);
            }
        });
        if (paths.isEmpty()) {
            Toast.makeText(this, "没有图片", Toast.LENGTH_SHORT).show();
        }
        setContentView(grid);
    }

    /**
     * The camera permission is not requested here, unlike in the library activity; a refusal only
     * ends in the toast below.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (photoUri == null) {
                throw new IllegalStateException("no place for the photo");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            // No camera app, no camera permission, or no media store.
            deletePhotoUri();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            if (takeOnly) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && photoUri != null) {
            try {
                path = copyToCache(photoUri, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            } catch (IOException e) {
                Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            deletePhotoUri();
        }
        photoUri = null;
        if (path != null) {
            finishWithImage(path);
        } else if (takeOnly) {
            finish();
        }
    }

    private void deletePhotoUri() {
        if (photoUri != null) {
            try {
                getContentResolver().delete(photoUri, null, null);
            } catch (RuntimeException ignored) {
                // The row may already be gone.
            }
            photoUri = null;
        }
    }

    private File copyToCache(Uri uri, String name) throws IOException {
        File file = new File(pickerCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private File pickerCacheDir() throws IOException {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private void finishWithImage(String path) {
        // Crops even with multi mode on, while the library crops only a single pick made with
        // multi mode off.
        if (getIntent().getBooleanExtra(EXTRAS_CROP, imagePicker.isCrop())) {
            try {
                path = crop(path);
            } catch (IOException e) {
                // An image that cannot be cropped is returned as it is.
            }
        }
        // Only path is filled in; the library's items also carry the name, size, width, height,
        // MIME type and time added.
        ImageItem item = new ImageItem();
        item.path = path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * Cuts the largest centred area with the focus frame's proportions and scales it to outPutX by
     * outPutY.
     */
    private String crop(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outX = imagePicker.getOutPutX();
        int outY = imagePicker.getOutPutY();
        if (options.outWidth <= 0 || options.outHeight <= 0 || outX <= 0 || outY <= 0) {
            throw new IOException("cannot crop " + path);
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= outX && options.outHeight / (sampleSize * 2) >= outY) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("cannot decode " + path);
        }
        float frameRatio = imagePicker.getFocusHeight() > 0 && imagePicker.getFocusWidth() > 0
                ? imagePicker.getFocusWidth() / (float) imagePicker.getFocusHeight() : outX / (float) outY;
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = Math.min(w, Math.round(h * frameRatio));
        int cropH = Math.min(h, Math.round(cropW / frameRatio));
        Bitmap cut = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, Math.max(cropW, 1), Math.max(cropH, 1));
        Bitmap scaled = Bitmap.createScaledBitmap(cut, outX, outY, true);
        File file = new File(pickerCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
