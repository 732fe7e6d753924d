/*
 * Holds two Robolectric tests of the update path. The first signs in, opens MainActivity, confirms
 * the update offer and waits for an install intent for the downloaded apk. The second drives a
 * FileDownloader directly through a double start, a failing URL, a resume from a server that
 * ignores ranges, and a pause and resume while a read is held open.
 */
package cn.dalnoro.english;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.dalnoro.english.service.FileDownloadListener;
import cn.dalnoro.english.service.FileDownloader;
import cn.dalnoro.english.utils.FileStorageManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A newer version on the server is offered, downloaded with progress and handed to the installer; the downloader's rules. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void downloadsTheNewVersionAndAsksToInstallIt() {
        Jobs.signIn("13900070031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog counts as the offer only once it has a confirm button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本号：1.4.0", ((TextView) offer.findViewById(R.id.tv_version_name)).getText().toString());
        // The size text is read now, but it is checked only after the download, against the file's
        // length in bytes.
        String size = ((TextView) offer.findViewById(R.id.tv_app_size)).getText().toString();

        offer.findViewById(R.id.tv_confirm).performClick();
        Intent[] install = new Intent[1];
        // Started activities are taken off one at a time; those that are not ACTION_VIEW are
        // skipped until the install intent appears.
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://cn.dalnoro.english.fileprovider/apk/apk1.4.0.apk", install[0].getData().toString());
        File apk = new File(FileStorageManager.getApkStoragePath(main) + "apk1.4.0.apk");
        assertEquals("安装包大小：" + apk.length() + "B", size);
        // All dialogs shown during the test are searched, not only the latest one, for the one
        // with the progress ring.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.circleProgress) != null));
    }

    @Test
    public void oneDownloadAtATimeAnErrorStatusFailsAndAResumeEndsWithTheWholeFile() throws Exception {
        // The listener may be called from a thread other than the test's, so the record and the
        // count are kept thread-safe.
        List<String> calls = new CopyOnWriteArrayList<>();
        AtomicLong progress = new AtomicLong();
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloadListener() {
            @Override
            public void onProgressChanged(long count, long total) {
                progress.set(count);
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }

            @Override
            public void onError(Exception e) {
                calls.add("error");
            }
        });
        File apk = new File(FileStorageManager.getApkStoragePath(RuntimeEnvironment.getApplication()) + "update.apk");
        downloader.download("https://media.example/apk/english-1.4.0.apk", apk.getPath());
        downloader.download("https://media.example/apk/english-1.4.0.apk", apk.getPath()); // a second tap
        waitUntil(() -> calls.contains("complete"));
        // The pause gives a stray second completion or error time to appear; the second call must
        // give exactly one error, ahead of the single completion.
        Thread.sleep(500);
        assertEquals(Arrays.asList("error", "complete"), calls);
        byte[] whole = Files.readAllBytes(apk.toPath());

        downloader.download("https://media.example/apk/missing.apk", apk.getPath());
        waitUntil(() -> calls.size() == 3);
        assertEquals("error", calls.get(2));
        assertEquals(FileDownloader.Status.NET_INTERRUPT, downloader.getStatus());

        // a server that ignores the range and gives no length: the resumed file is the whole file
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", x -> {
            // A length of 0 makes the JDK server send a chunked body with no Content-Length and no
            // Content-Range, starting from byte 0.
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write(whole);
            x.close();
        });
        plain.start();
        // The target starts as the first 100 bytes of the file; the resume must replace them, not
        // add to them.
        Files.write(apk.toPath(), Arrays.copyOf(whole, 100));
        downloader.resume("http://" + plain.getAddress().getHostString() + ":" + plain.getAddress().getPort() + "/update.apk", apk.getPath());
        waitUntil(() -> calls.size() == 4);
        plain.stop(0);
        assertEquals("complete", calls.get(3));
        assertTrue(Arrays.equals(whole, Files.readAllBytes(apk.toPath())));

        // the user leaves and comes back while a read waits: the older worker stops, one worker ends the file
        CountDownLatch back = new CountDownLatch(1);
        byte[] big = new byte[100000];
        Arrays.fill(big, (byte) 7);
        HttpServer slowServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets the server answer the resumed request while the first one is still
        // blocked.
        slowServer.setExecutor(Executors.newCachedThreadPool());
        slowServer.createContext("/", x -> {
            // It announces 100000 bytes, sends 10, flushes, then blocks on the latch, so the
            // client waits in a read with 10 bytes counted.
            x.sendResponseHeaders(200, big.length);
            x.getResponseBody().write(big, 0, 10);
            x.getResponseBody().flush();
            try {
                back.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            x.getResponseBody().write(big, 10, big.length - 10);
            x.close();
        });
        slowServer.start();
        String slow = "http://" + slowServer.getAddress().getHostString() + ":" + slowServer.getAddress().getPort() + "/update.apk";
        downloader.download(slow, apk.getPath());
        // Pause and resume come only after the first 10 bytes have arrived, while the older worker
        // is still mid-read.
        waitUntil(() -> progress.get() == 10);
        downloader.pause();
        downloader.resume(slow, apk.getPath());
        back.countDown();
        waitUntil(() -> calls.size() == 5);
        Thread.sleep(500);
        slowServer.stop(0);
        // Exactly one completion and no error from the stopped worker, and the file holds all
        // 100000 bytes with nothing repeated.
        assertEquals(Arrays.asList("complete"), calls.subList(4, calls.size()));
        assertTrue(Arrays.equals(big, Files.readAllBytes(apk.toPath())));
    }
}
