package cn.dalnoro.english.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's folders, all under its cache dir, so that clearing the cache removes every
 * download (courses, picture books, songs, images, recordings, APKs). Each getter makes its
 * folder when missing.
 */
public class FileStorageManager {

    private static final String COURSE_INDEX_FILE = "index.html";

    private static String folder(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Course lessons: <path>/<lesson id>/<lesson id>.zip, unzipped into <path>/<lesson id>/unzip/.
     */
    public static String getAppCourseStoragePath(Context context) {
        return folder(context, "course");
    }

    /**
     * Picture books, one folder per book id.
     */
    public static String getAppPictureBookStoragePath(Context context) {
        return folder(context, "picturebook");
    }

    public static String getAppSongCachePath(Context context) {
        return folder(context, "song");
    }

    public static String getAppImageCachePath(Context context) {
        return folder(context, "image");
    }

    /**
     * Ends with "/", so a file name can be appended.
     */
    public static String getAppRecordCachePath(Context context) {
        return folder(context, "record") + "/";
    }

    /**
     * Ends with "/", so a file name can be appended. res/xml/file_paths.xml shares this folder
     * with the installer.
     */
    public static String getApkStoragePath(Context context) {
        return folder(context, "apk") + "/";
    }

    /**
     * The lesson's index.html in an unzipped lesson folder: the one nearest to the top, as the
     * zip may hold the lesson in a folder of its own. Null when there is none.
     */
    public static String findCourseIndexFile(String unzipPath) {
        File root = new File(unzipPath);
        if (!root.isDirectory()) {
            return null;
        }
        Deque<File> dirs = new ArrayDeque<>();
        dirs.add(root);
        while (!dirs.isEmpty()) {
            File[] files = dirs.poll().listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && COURSE_INDEX_FILE.equalsIgnoreCase(file.getName())) {
                    return file.getAbsolutePath();
                }
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    dirs.add(file);
                }
            }
        }
        return null;
    }
}
