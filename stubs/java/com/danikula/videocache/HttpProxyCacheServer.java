// Stand-in for AndroidVideoCache (com.danikula.videocache): a local HTTP proxy on 127.0.0.1 that stores what it streams in its cache folder.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final Set<String> storing = Collections.synchronizedSet(new HashSet<>());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private ServerSocket serverSocket;
    private volatile boolean shutdown;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
    }

    /**
     * A file:// URL when the file is stored already, else the proxy's URL, which streams from the
     * origin and stores the file once it is read to the end.
     */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + listen() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "proxy cannot listen, using the origin", e);
            return url;
        }
    }

    public void shutdown() {
        shutdown = true;
        synchronized (this) {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    Log.w(TAG, "close proxy", e);
                }
            }
        }
        executor.shutdownNow();
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private synchronized int listen() throws IOException {
        if (shutdown) {
            throw new IOException("proxy is shut down");
        }
        if (serverSocket == null) {
            // The socket opens on the first getProxyUrl call that misses the cache, not when the
            // server is built as in the library. If it cannot open, the caller gets the origin URL
            // back.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            ServerSocket socket = serverSocket;
            executor.execute(() -> {
                while (!shutdown) {
                    try {
                        Socket client = socket.accept();
                        executor.execute(() -> handle(client));
                    } catch (IOException e) {
                        break;
                    }
                }
            });
        }
        return serverSocket.getLocalPort();
    }

    private void handle(Socket socket) {
        try (Socket client = socket) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String[] request = readLine(in).split(" ");
            long start = 0;
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
                    start = from.isEmpty() ? 0 : Long.parseLong(from);
                }
            }
            if (request.length < 2 || request[1].length() < 2) {
                throw new IOException("bad request");
            }
            String url = URLDecoder.decode(request[1].substring(1), "UTF-8");
            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            File file = cacheFile(url);
            if (file.exists()) {
                serveFile(file, start, out);
            } else {
                serveOrigin(url, start, file, out);
            }
        } catch (IOException | NumberFormatException e) {
            Log.d(TAG, "proxy request ended", e);
        }
    }

    private void serveFile(File file, long start, OutputStream out) throws IOException {
        long length = file.length();
        start = Math.min(start, length);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        StringBuilder head = new StringBuilder(start > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n");
        head.append("Accept-Ranges: bytes\r\nContent-Length: ").append(length - start).append("\r\n");
        if (start > 0) {
            head.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/').append(length).append("\r\n");
        }
        writeHead(out, head);
        try (InputStream in = new FileInputStream(file)) {
            long skipped = 0;
            while (skipped < start) {
                skipped += in.skip(start - skipped);
            }
            copy(in, out, null);
        }
        out.flush();
    }

    /**
     * Passes the origin's answer on. A whole 200 answer is also written to "name.download", which
     * becomes the cached file once the origin's body is read to the end, even if the player has
     * hung up before.
     */
    private void serveOrigin(String url, long start, File file, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        try {
            int code = conn.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(conn.getResponseMessage() == null ? "" : conn.getResponseMessage()).append("\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = conn.getHeaderField(name);
                if (value != null) {
                    head.append(name).append(": ").append(value).append("\r\n");
                }
            }
            writeHead(out, head);
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (body == null) {
                out.flush();
                return;
            }
            boolean store = code == 200 && storing.add(file.getName());
            File part = new File(file.getPath() + ".download");
            boolean stored = false;
            try (InputStream in = body) {
                if (!store) {
                    copy(in, out, null);
                    out.flush();
                    return;
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                long read;
                try (OutputStream fileOut = new FileOutputStream(part)) {
                    read = copy(in, out, fileOut);
                }
                long expected = conn.getContentLengthLong();
                stored = (expected < 0 || read == expected) && part.renameTo(file);
            } finally {
                if (store) {
                    if (!stored) {
                        part.delete();
                    }
                    storing.remove(file.getName());
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies to the player and, when given, to the file. Once the player hangs up, copying goes
     * on into the file alone; without a file it ends there. Returns the bytes read.
     */
    private long copy(InputStream in, OutputStream out, OutputStream fileOut) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        long total = 0;
        boolean playerOpen = true;
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (shutdown) {
                throw new IOException("proxy is shut down");
            }
            total += n;
            if (fileOut != null) {
                fileOut.write(buffer, 0, n);
            }
            if (playerOpen) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    if (fileOut == null) {
                        throw e;
                    }
                    playerOpen = false;
                }
            }
        }
        if (playerOpen) {
            try {
                out.flush();
            } catch (IOException e) {
                Log.d(TAG, "player hung up", e);
            }
        }
        return total;
    }

    private static void writeHead(OutputStream out, StringBuilder head) throws IOException {
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        if (c == -1 && line.length() == 0) {
            throw new IOException("connection closed");
        }
        return line.toString();
    }

    /**
     * Offers only a cache folder and a file-name generator. The library's Builder also sets a
     * limit on total size or file count, 512 MB by default, and deletes the oldest files past it.
     * Here stored files are never deleted.
     */
    public static final class Builder {
        private File cacheRoot;
        /**
         * The default name is the URL's last path segment, or the hex hashCode of the whole URL
         * when it has none. So two URLs ending in the same segment, such as a/v.mp4 and b/v.mp4,
         * share one cached file. The library's default instead names the file by an MD5 of the
         * whole URL.
         */
        private FileNameGenerator fileNameGenerator = url -> {
            String path = Uri.parse(url).getLastPathSegment();
            return path == null || path.isEmpty() ? Integer.toHexString(url.hashCode()) : path;
        };

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
