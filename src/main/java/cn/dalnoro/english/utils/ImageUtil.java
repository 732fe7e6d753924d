package cn.dalnoro.english.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import cn.dalnoro.english.view.dialog.CommonCallBack;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Shrinks a picked image into targetDir before it is uploaded; images of 100 KB or less are
     * passed on as they are. The listener is called on the UI thread.
     */
    public static void compress(Context context, String path, String targetDir, OnCompressListener listener) {
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(targetDir)
                .setCompressListener(listener)
                .launch();
    }

    /**
     * Downloads the image on a worker thread and saves it to the device's pictures, where the
     * gallery shows it. The callback runs on that thread: onSuccess when saved, onFail when there
     * is no URL or the server gives no image, onError when the download or the save breaks.
     */
    public static void saveNetWorkImageToLocal(Context context, String url, CommonCallBack callBack) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            if (StringTools.isEmpty(url)) {
                callBack.onFail();
                return;
            }
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callBack.onFail();
                    return;
                }
                String mimeType = body.contentType() != null && "image".equals(body.contentType().type())
                        ? body.contentType().toString() : "image/jpeg";
                saveToPictures(appContext, body.bytes(), mimeType);
                callBack.onSuccess();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "fail to save image", e);
                callBack.onError();
            }
        }, "save-image").start();
    }

    private static void saveToPictures(Context context, byte[] image, String mimeType) throws IOException {
        String extension = mimeType.endsWith("png") ? ".png" : ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "dalnoro_" + System.currentTimeMillis() + extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("no place for the image");
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("cannot write " + uri);
            }
            out.write(image);
        }
    }
}
