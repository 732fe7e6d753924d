/*
 * Opens a lesson from the course list in CocosActivity and checks the page it loads, the local
 * server that serves the page's shared script, and what HostJsScope answers for the page. The test
 * first places the lesson as already downloaded, with the zip from the app's assets, a version
 * file and a download state that marks lesson 0 done. It then drives the recording path. The first
 * score request only asks for the microphone permission, and the second, after the grant, starts
 * recording. Ending the score leaves a recording to play and a WAV file.
 */
package cn.dalnoro.english.course;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.service.AudioRecordControl;
import cn.dalnoro.english.utils.PreferenceUtils;
import cn.dalnoro.english.webview.js.HostJsScope;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lesson player shows the unzipped page and answers its HostApp calls. */
@RunWith(RobolectricTestRunner.class)
public class CocosActivityTest {

    @Test
    public void playsTheSeededLessonAndRecordsTheChild() throws Exception {
        Jobs.signIn("13900100014");
        // The first lesson as MainActivity seeds it from the app's assets; the user opens it.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "course/111/111.zip");
        zip.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("111.zip")) {
            Files.copy(in, zip.toPath());
        }
        // A version file beside the zip and the download flag for position 0 mark the lesson as
        // present, so the tile opens the player instead of downloading.
        Files.write(new File(zip.getParentFile(), "version").toPath(), "18".getBytes());
        DownloadListStateBean state = new DownloadListStateBean();
        state.getList()[0] = true;
        PreferenceUtils.writeBean(RuntimeEnvironment.getApplication(), "dalnoro", "downloadState", state);
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class, new Intent().putExtra("courseId", 1)).setup().get();
        RecyclerView tiles = list.findViewById(R.id.rv_horizontal);
        waitUntil(() -> tiles.getAdapter().getItemCount() == 4);
        // Measuring and laying out the RecyclerView by hand gives it child views to click.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 2000, 400);
        tiles.getChildAt(0).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        CocosActivity player = Robolectric.buildActivity(CocosActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        WebView page = player.findViewById(R.id.webView);
        File index = new File(list.getCacheDir(), "course/111/unzip/index.html");
        // The player loads the index.html unpacked under course/111/unzip as a file URL.
        assertEquals("file://" + index.getAbsolutePath(), shadowOf(page).getLastLoadedUrl());
        // The page's shared script comes from the app's local server, as its assets hold it.
        Matcher script = Pattern.compile("<script src=\"(http://127\\.0\\.0\\.1:8080/[^\"]+)\"")
                .matcher(new String(Files.readAllBytes(index.toPath()), "UTF-8"));
        assertTrue(script.find());
        // Fetches the script over HTTP and compares its body with the asset at the same path under
        // web; an unknown path gets 404.
        HttpURLConnection served = (HttpURLConnection) new URL(script.group(1)).openConnection();
        assertEquals(200, served.getResponseCode());
        try (InputStream in = served.getInputStream(); InputStream asset = player.getAssets().open("web" + served.getURL().getPath())) {
            assertEquals(new String(asset.readAllBytes(), "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
        }
        assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:8080/missing.js").openConnection()).getResponseCode());

        // What the page asks through window.HostApp (Robolectric's WebView runs no JavaScript).
        assertEquals("111", HostJsScope.getCourseId(page));
        assertEquals(EduApplication.getToken(), HostJsScope.getToken(page));
        // With nothing recorded yet, playRecord gives 0.
        assertEquals(0, HostJsScope.playRecord(page));

        // This first toScore only requests RECORD_AUDIO, as the permission is not granted yet.
        HostJsScope.toScore(page, "111", "Hello");
        waitUntil(() -> shadowOf(player).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Jobs.microphone();
        HostJsScope.toScore(page, "111", "Hello");
        waitUntil(() -> AudioRecordControl.getInstance().getStatus() == AudioRecordControl.Status.STATUS_START);
        // Recording runs a little over a second before endScore, so the WAV file has enough length
        // for the check below.
        Thread.sleep(1200);
        HostJsScope.endScore(page);
        waitUntil(() -> HostJsScope.playRecord(page) > 0);
        assertTrue(new File(player.getCacheDir(), "record/temp.wav").length() > 16000); // half a second at least

        // goBack from the page finishes the player.
        HostJsScope.goBack(page);
        assertTrue(player.isFinishing());
    }
}
