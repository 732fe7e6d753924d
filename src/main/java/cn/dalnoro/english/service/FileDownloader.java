package cn.dalnoro.english.service;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a file on a new thread, either from scratch or appended after the bytes
 * already on disk using an HTTP Range header.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private Status status;
    private FileDownloadListener listener;

    /**
     * One client is shared by all instances; only the connect timeout is set, to 3 seconds.
     */
    private static OkHttpClient okHttpClient =
            new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .build();

    public FileDownloader() {
        status = Status.NONE;
    }

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public enum Status {
        NONE,
        DOWNLOADING,
        PAUSED,
        COMPLETED,
        NET_INTERRUPT
    }

    public synchronized Status getStatus() {
        return status;
    }

    /**
     * The latest task. An older one that is still reading stops at its next chunk, and the latest
     * starts on the file only once the older one has closed it.
     */
    private DownloadTask current;
    private final Object writing = new Object();

    /**
     * Only flips the status; the worker sees it before its next read and stops, leaving a partial
     * file that resume can continue.
     */
    public synchronized void pause() {
        if (status == Status.DOWNLOADING) {
            status = Status.PAUSED;
        }
    }

    /**
     * setListener must be called first, since the listener is used here without a null check.
     */
    public void download(String url, String fileFullPath) {
        DownloadTask downloadTask = new DownloadTask(url, fileFullPath, false);
        synchronized (this) {
            if (status == Status.DOWNLOADING) {
                listener.onError(new Exception("invalid status, one thread is downloading"));
                return;
            }
            // Set before the thread starts, so a second call right after this one is refused.
            status = Status.DOWNLOADING;
            current = downloadTask;
        }

        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    public void resume(String url, String fileFullPath) {
        DownloadTask downloadTask = new DownloadTask(url, fileFullPath, true);
        synchronized (this) {
            if (status == Status.DOWNLOADING) {
                listener.onError(new Exception("invalid status, one thread is downloading"));
                return;
            }
            // Set before the thread starts, so a second call right after this one is refused.
            status = Status.DOWNLOADING;
            current = downloadTask;
        }

        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    public class DownloadTask implements Runnable {
        private String url;
        private String fileFullPath;
        private boolean isResume;

        public DownloadTask(String url, String fileFullPath, boolean isResume) {
            this.url = url;
            this.fileFullPath = fileFullPath;
            this.isResume = isResume;
        }

        @Override
        public void run() {
            synchronized (writing) {
                if (isResume) {
                    resumeFromFile();
                } else {
                    download();
                }
            }
            synchronized (FileDownloader.this) {
                // A task that ends still downloading (it failed before or without an answer) leaves
                // the download interrupted, so that a later download or resume is taken; one that a
                // newer task replaced leaves the status to that task.
                if (current == this && status == Status.DOWNLOADING) {
                    status = Status.NET_INTERRUPT;
                }
            }
        }

        public void download() {
            Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (Exception e) {
                Log.w(TAG, "cannot create request", e);
                listener.onError(e);
                return;
            }

            File newFile = new File(fileFullPath);

            File parent = newFile.getParentFile();
            if (!parent.exists()) {
                boolean mkdirs = parent.mkdirs();
                if (!mkdirs) {
                    listener.onError(new IOException("cannot create parent directory"));
                    return;
                }
            }

            try {
                // Opening without append truncates any existing file, so this path always starts
                // from byte 0.
                OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(newFile));
                queryResponseToFile(request, bufferedOutputStream, 0);
            } catch (FileNotFoundException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

        public void resumeFromFile() {
            Request.Builder builder = null;
            try {
                builder = new Request.Builder().url(url);
            } catch (Exception e) {
                Log.w(TAG, "cannot create request", e);
                listener.onError(e);
                return;
            }

            File file = new File(fileFullPath);

            long downloadedBytes = 0;

            // The file length becomes the start offset: with 1000 bytes on disk the header is
            // "bytes=1000-".
            if (file.exists()) {
                downloadedBytes = file.length();
                builder.addHeader("Range", "bytes=" + String.valueOf(downloadedBytes) + "-");
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    boolean mkdirs = parent.mkdirs();
                    if (!mkdirs) {
                        listener.onError(new IOException("cannot create parent directory"));
                        return;
                    }
                }

                try {
                    // createNewFile returns false when the file already exists, which is reported
                    // as an error.
                    boolean created = file.createNewFile();
                    if (!created) {
                        listener.onError(new IOException("cannot create file"));
                        return;
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                    return;
                }
            }

            Request request = builder.build();

            try {
                // Append mode puts new bytes after those already on disk.
                OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, true));
                queryResponseToFile(request, bufferedOutputStream, downloadedBytes);
            } catch (FileNotFoundException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

        private void queryResponseToFile(Request request, OutputStream bufferedOutputStream, long downloadedBytes) {
            OutputStream outputStream = bufferedOutputStream;
            Response response = null;
            try {
                Call call = okHttpClient.newCall(request);
                response = call.execute();
                ResponseBody responseBody = response.body();
                // An error status (404, or 416 for a range past the end) is a failed download: its
                // body is not written.
                if (!response.isSuccessful()) {
                    throw new IOException("unexpected response code " + response.code());
                }
                if (downloadedBytes > 0 && response.code() != HttpURLConnection.HTTP_PARTIAL) {
                    // The server ignored the range and sends the whole file: it is written from
                    // byte 0.
                    outputStream.close();
                    outputStream = new BufferedOutputStream(new FileOutputStream(fileFullPath));
                    downloadedBytes = 0;
                }

                if (responseBody != null) {
                    // The total includes bytes already on disk: resuming at 1000 with a
                    // Content-Length of 4000 gives 5000. When the length is unknown, contentLength
                    // is -1 and the end of the stream completes the download.
                    long totalBytes = downloadedBytes + responseBody.contentLength();
                    Log.w(TAG, "totalBytes: " + totalBytes);

                    InputStream inputStream = new BufferedInputStream(responseBody.byteStream());

                    byte[] buffer = new byte[4096];
                    int len = 0;

                    while (true) {
                        synchronized (FileDownloader.this) {
                            // Status is checked before every 4096-byte read, so a pause, or a
                            // newer task, takes effect within one chunk.
                            if (status != Status.DOWNLOADING || current != this) {
                                break;
                            }
                        }

                        len = inputStream.read(buffer);

                        if (len == -1) {
                            break;
                        }

                        outputStream.write(buffer, 0, len);
                        downloadedBytes += len;
                        if (listener != null) {
                            listener.onProgressChanged(downloadedBytes, totalBytes);
                        }
                    }

                    responseBody.close();
                    outputStream.flush();
                    // COMPLETED is set when the byte count matches the total, or when the stream
                    // ended with no length given; a paused download keeps its current status.
                    if (downloadedBytes == totalBytes || (len == -1 && responseBody.contentLength() == -1)) {
                        synchronized (FileDownloader.this) {
                            status = Status.COMPLETED;
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new NullPointerException("response body is null"));
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    synchronized (FileDownloader.this) {
                        // NET_INTERRUPT marks a network or write failure; a later resume continues
                        // from the file length.
                        status = Status.NET_INTERRUPT;
                    }
                    listener.onError(e);
                }
            } finally {
                if (response != null) {
                    response.close();
                }
                // Closing on every path flushes the buffered stream, so the file length reflects
                // all written data for the next resume.
                try {
                    outputStream.close();
                } catch (IOException e) {
                    listener.onError(e);
                }
            }
        }
    }
}
