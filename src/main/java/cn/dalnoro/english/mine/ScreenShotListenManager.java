/*
 * startListen registers an observer on the internal and on the external image collection. Changes
 * are delivered through a main-looper handler. On each change the newest image of that collection
 * is queried. The image is reported only if it was added after startListen, within MAX_AGE_MS of
 * now, has a screenshot keyword in its path, and differs from the last path reported. stopListen
 * unregisters both observers. startTime and lastPath are shared by every check.
 */
package cn.dalnoro.english.mine;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the device's images between startListen and stopListen. When a new image whose path
 * names it a screenshot is added, the listener gets its file path on the main thread.
 */
public class ScreenShotListenManager {
    /**
     * Only the file path and the time it was added are read.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };
    /**
     * Matched as substrings of the lowercased path, so "Screenshots/Screenshot_1.png" matches
     * "screenshot". The Chinese words are not changed by lowercasing.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏", "截图"
    };
    /**
     * An image added longer ago than this when the change is seen is not a fresh screenshot.
     */
    private static final long MAX_AGE_MS = 10 * 1000;

    private Context context;
    private OnScreenShotListener listener;
    /**
     * Because the handler runs on the main looper, onChange, the query and the listener all run on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    /**
     * Set on each startListen. Images added earlier are not reported.
     */
    private long startTime;
    /**
     * Not reset by stopListen, so a path reported before a restart is not reported again.
     */
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private, so instances come only from newInstance.
     */
    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Unregisters any earlier pair first, so calling startListen twice leaves just one pair of
        // observers registered.
        stopListen();
        startTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // notifyForDescendants is true, so changes to single image URIs under the collection are
        // also delivered.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    /**
     * Looks at the newest image of the collection that changed.
     */
    private void handleMediaChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so the first row is the newest image.
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            // A null cursor or an empty collection means there is nothing to check.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // DATE_ADDED is in seconds; times 1000 gives milliseconds, comparable with
            // currentTimeMillis. For example, 1000 s becomes 1,000,000 ms.
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            if (isScreenShot(path, dateAdded) && !path.equals(lastPath)) {
                // One insert can raise several changes; the same path is reported once.
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // Any exception in the query or the read is printed, and that change is dropped.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * DATE_ADDED has whole seconds, so an image up to a second before startListen still counts.
     */
    private boolean isScreenShot(String path, long dateAdded) {
        if (path == null) {
            return false;
        }
        // For example, with startTime 50,000 ms, an image added at second 49 gives 49,000 + 1000,
        // which is not below 50,000, so it is kept; one added at second 48 is dropped. An image
        // seen more than 10 s after it was added is dropped too.
        if (dateAdded + 1000 < startTime || System.currentTimeMillis() - dateAdded > MAX_AGE_MS) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String lowerPath = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remembers which collection it watches, so the query goes to the collection that changed.
     */
    private class MediaObserver extends ContentObserver {
        private Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaChange(contentUri);
        }
    }

    /**
     * Receives the image's path from the DATA column, on the main thread.
     */
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
