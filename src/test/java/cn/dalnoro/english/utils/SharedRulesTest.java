/*
 * Checks the helpers that the course and picture-book jobs share: beans stored in preferences,
 * unzipping with progress, and finding a lesson's index page. Each test runs against the
 * Robolectric application. The zip test writes a small archive, waits for the listener's last
 * event, then checks where the index is found. A file that is not a zip must fail without leaving
 * an output folder.
 */
package cn.dalnoro.english.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.utils.zip.ZipProgressUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared rules that the course and picture-book jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void beansComeBackAsWrittenAndNullWhenAbsent() {
        // Reading a key never written gives null, not an empty bean.
        assertNull(PreferenceUtils.readBean(context, "course", "state1"));
        DownloadListStateBean state = new DownloadListStateBean();
        // Only index 3 is set; the read-back must keep it and leave its neighbours false.
        state.getList()[3] = true;
        PreferenceUtils.writeBean(context, "course", "state1", state);
        DownloadListStateBean read = (DownloadListStateBean) PreferenceUtils.readBean(context, "course", "state1");
        assertTrue(read.getList()[3]);
        assertFalse(read.getList()[2]);
    }

    @Test
    public void lessonUnzipsAndItsIndexIsFound() throws Exception {
        File dir = Files.createTempDirectory("lesson").toFile();
        File zip = new File(dir, "lesson.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The same name occurs at two depths, so the finder's choice can be told apart; each
            // entry's bytes are its own name.
            for (String name : new String[]{"lesson/a/index.html", "lesson/index.html", "lesson/res/a.mp3"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        List<String> events = new ArrayList<>();
        ZipProgressUtil.ZipListener listener = new ZipProgressUtil.ZipListener() {
            public void zipStart() {
            }

            public void zipProgress(int progress) {
                events.add("" + progress);
            }

            public void zipSuccess() {
                events.add("success");
            }

            public void zipFail(Exception e) {
                events.add("fail");
            }
        };
        File out = new File(dir, "out");
        ZipProgressUtil.unzipFile(zip.getPath(), out.getPath(), listener);
        // Unzipping reports on the listener asynchronously, so the test waits for an end event.
        Jobs.waitUntil(() -> events.contains("success") || events.contains("fail"));
        assertEquals("success", events.get(events.size() - 1));
        // Progress reaches 100 just before success is reported.
        assertEquals("100", events.get(events.size() - 2));
        // The shallower lesson/index.html is returned, not lesson/a/index.html, as an absolute
        // path.
        assertEquals(new File(out, "lesson/index.html").getAbsolutePath(), FileStorageManager.findCourseIndexFile(out.getPath()));
        // A folder holding no index.html gives null.
        assertNull(FileStorageManager.findCourseIndexFile(new File(out, "lesson/res").getPath()));

        events.clear();
        // Overwrites the archive with plain text, so the same path now fails to unzip.
        Files.write(zip.toPath(), "not a zip".getBytes());
        ZipProgressUtil.unzipFile(zip.getPath(), new File(dir, "bad").getPath(), listener);
        Jobs.waitUntil(() -> events.contains("fail"));
        // A failed unzip leaves no output folder behind.
        assertFalse(new File(dir, "bad").exists());
    }
}
