// Stand-in for the Luban image compression library (top.zibin.luban): a builder that compresses one image file.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Luban.with(context).load(path).ignoreBy(kb).setTargetDir(dir).setCompressListener(l).launch()
 * decodes the image at a reduced size on a background thread and writes it as a JPEG into the
 * target directory (the app's cache directory when none is set). Files no larger than ignoreBy
 * kilobytes are passed on unchanged.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private String path;
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            if (l != null) {
                l.onStart();
            }
            new Thread(() -> {
                try {
                    final File result = compress();
                    if (l != null) {
                        main.post(() -> l.onSuccess(result));
                    }
                } catch (final Exception e) {
                    if (l != null) {
                        main.post(() -> l.onError(e));
                    }
                }
            }, "Luban").start();
        }

        private File compress() throws IOException {
            if (path == null) {
                throw new IOException("no image to compress");
            }
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("image not found: " + path);
            }
            if (source.length() <= ignoreByKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            // This stub's sampling rule is its own, not Luban's: the factor doubles while the
            // longer side, halved once more, still reaches MAX_SIDE. For example, a 4000-pixel
            // side gives 2 (4000 / 4 = 1000 is below 1280), so it decodes at 2000 pixels.
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode image: " + path);
            }
            // Without a target directory this stub writes straight into the internal cache
            // directory, while Luban defaults to a luban_disk_cache folder under the external
            // cache directory.
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create directory: " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw new IOException("cannot encode image: " + target);
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
