/*
 * Unpacks a zip archive into a folder in two passes over its entries: the first sums their
 * uncompressed sizes, and the second copies each file while turning the running byte count into
 * whole percents. unzipFile runs this on a thread of its own. Any exception, I/O or not, deletes
 * the output folder before zipFail is called, and zipSuccess is called only when unzip returns.
 */
package cn.dalnoro.english.utils.zip;

import cn.dalnoro.english.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips on a worker thread of its own and reports there: start, progress in percent of the
 * unpacked bytes, then success or failure. A failed unzip leaves no half-filled folder.
 */
public class ZipProgressUtil {

    public interface ZipListener {
        void zipStart();

        void zipProgress(int progress);

        void zipSuccess();

        void zipFail(Exception e);
    }

    public static void unzipFile(final String zipPath, final String outPath, final ZipListener listener) {
        new Thread(() -> {
            listener.zipStart();
            File outDir = new File(outPath);
            try {
                unzip(new File(zipPath), outDir, listener);
            } catch (Exception e) {
                FileUtils.deleteDir(outDir);
                listener.zipFail(e);
                return;
            }
            listener.zipSuccess();
        }, "unzip").start();
    }

    private static void unzip(File zip, File outDir, ZipListener listener) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            long total = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                // getSize is -1 when the archive does not record a size; such entries add nothing,
                // so the total can fall short of the bytes written, which the min(100) below
                // absorbs.
                total += Math.max(0, entries.nextElement().getSize());
            }
            long done = 0;
            // Starts at -1 so the first percent, even 0, is reported; later a percent is reported
            // only when it changes, so there are at most 101 calls.
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            // A fresh enumeration is needed because the first one is used up.
            entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here too, for files whose directory entries come later
                // or are absent.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // done * 100 is worked out in long before dividing: 512 of 2048 bytes
                        // gives 25. With a total of 0, every step reports 0.
                        int progress = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.zipProgress(progress);
                        }
                    }
                }
            }
            // An archive with no file bytes, or with unknown sizes, still ends on a report of 100.
            if (lastProgress != 100) {
                listener.zipProgress(100);
            }
        }
    }
}
