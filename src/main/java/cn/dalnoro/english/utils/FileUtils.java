package cn.dalnoro.english.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * The recorder's PCM format (see AudioRecordControl): 16 kHz, mono, 16 bit.
     */
    private static final int PCM_SAMPLE_RATE = 16000;
    private static final int PCM_CHANNELS = 1;
    private static final int PCM_BITS_PER_SAMPLE = 16;

    /**
     * Deletes everything in the folder and keeps the folder.
     */
    public static void clearDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteDir(file);
        }
    }

    /**
     * Deletes a file, or a folder with all it holds. True when it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    /**
     * A byte count for people: 512 gives "512B", 1536 gives "1.50KB", 5242880 gives "5.00MB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return (long) size + "B";
        }
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * The size of the app's cache dirs (internal and external), formatted.
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Empties the app's cache dirs, downloads included (see FileStorageManager).
     */
    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir().getAbsolutePath());
        File external = context.getExternalCacheDir();
        if (external != null) {
            clearDir(external.getAbsolutePath());
        }
    }

    /**
     * Writes the recorder's raw PCM as a WAV file (a 44-byte RIFF header, then the samples),
     * optionally deleting the PCM file. False when the PCM can't be read or the WAV written.
     */
    public static boolean makePCMFileToWAVFile(String pcmPath, String wavPath, boolean deletePcmFile) {
        File pcmFile = new File(pcmPath);
        if (!pcmFile.isFile()) {
            return false;
        }
        long dataLength = pcmFile.length();
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcmFile));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath))) {
            out.write(wavHeader(dataLength, PCM_SAMPLE_RATE, PCM_CHANNELS, PCM_BITS_PER_SAMPLE));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "fail to write wav", e);
            return false;
        }
        if (deletePcmFile) {
            pcmFile.delete();
        }
        return true;
    }

    private static byte[] wavHeader(long dataLength, int sampleRate, int channels, int bitsPerSample) {
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        writeText(header, 0, "RIFF");
        writeInt(header, 4, (int) (36 + dataLength));
        writeText(header, 8, "WAVE");
        writeText(header, 12, "fmt ");
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, channels);
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, blockAlign);
        writeShort(header, 34, bitsPerSample);
        writeText(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        return header;
    }

    private static void writeText(byte[] b, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            b[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void writeShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }

    /**
     * A WAV file's length in whole seconds (rounded), from the byte rate in its 44-byte header and
     * the bytes after it; 0 when it is no readable WAV file.
     */
    public static long getWavTime(String path) {
        if (path == null) {
            return 0;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[44];
            file.readFully(header);
            long byteRate = readInt(header, 28) & 0xffffffffL;
            if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII")) || byteRate == 0) {
                return 0;
            }
            return Math.round((double) (file.length() - header.length) / byteRate);
        } catch (IOException e) {
            Log.e(TAG, "fail to read wav", e);
        }
        return 0;
    }

    private static int readInt(byte[] b, int offset) {
        return (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8 | (b[offset + 2] & 0xff) << 16 | (b[offset + 3] & 0xff) << 24;
    }
}
