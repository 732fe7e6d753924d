/*
 * Checks how a member picture book plays as video. After the account is given goods 22 of type
 * PICTUREBOOK, its row in the member list opens PictureBookPlayAsVideo. Each opening builds a
 * fresh controller on the same intent, and the played list grows by one entry per source the
 * player is given. The first play streams from a loopback address while the file is stored with a
 * version file beside it; later openings compare that version and either play the file or stream
 * again.
 */
package cn.dalnoro.english.book;

import static cn.dalnoro.english.Jobs.waitUntil;
import static cn.dalnoro.english.book.PictureBookListTest.item;
import static cn.dalnoro.english.book.PictureBookListTest.list;
import static cn.dalnoro.english.book.PictureBookReaderTest.readCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.FileStorageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A bought member book's video, asked for on mobile data, streamed through the caching proxy, then played from its file while its version is current. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookVideoTest {

    @Test
    public void videoStreamsOnceThenPlaysFromTheStoredFile() throws Exception {
        MediaJobs.signInWithKid();
        MediaJobs.own("PICTUREBOOK", 22);
        List<String> played = MediaJobs.play(1000);
        long readBefore = readCount(22);
        PictureBookListActivity books = Robolectric.buildActivity(PictureBookListActivity.class).setup().get();
        BookListFragment member = list(books, false);
        // The row is clicked only after the list marks row 1 as owned, so the click opens the
        // video rather than the buy page.
        waitUntil(() -> member.dataList.size() == 4 && member.dataList.get(1).isAuth());
        item(member, 1).itemView.findViewById(R.id.topView).performClick();
        Intent open = shadowOf(books).getNextStartedActivity();
        assertEquals(PictureBookPlayAsVideo.class.getName(), open.getComponent().getClassName());

        // on mobile data the user is asked first; cancelling leaves
        ActivityController<PictureBookPlayAsVideo> video = Robolectric.buildActivity(PictureBookPlayAsVideo.class, open).setup();
        // Cancel on the mobile-data prompt finishes the activity, which is then torn down so the
        // next controller runs alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();

        video = Robolectric.buildActivity(PictureBookPlayAsVideo.class, open).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> !played.isEmpty());
        // The first source is a loopback URL, so the player reads through the local proxy; the
        // message argument shows the URL if the check fails.
        assertTrue(played.get(0), played.get(0).startsWith("http://127.0.0.1:"));
        File dir = new File(FileStorageManager.getAppPictureBookStoragePath(video.get()), "22");
        // The version file holds 1 before the video file itself is complete, which the wait below
        // covers.
        assertEquals("1", new String(Files.readAllBytes(new File(dir, "version").toPath())));
        waitUntil(() -> new File(dir, "22.mp4").exists());
        video.pause().stop().destroy();
        // The server's read count rises by 2 after this viewing.
        assertEquals(readBefore + 2, readCount(22));

        // the stored file of the current version plays without the network; an older one is fetched again
        Robolectric.buildActivity(PictureBookPlayAsVideo.class, open).setup().pause().stop().destroy();
        waitUntil(() -> played.size() == 2);
        assertEquals(new File(dir, "22.mp4").getPath(), played.get(1));
        // Writing 0 makes the stored version older, so the next opening prompts again, rewrites
        // the version to 1 and streams through the proxy.
        Files.write(new File(dir, "version").toPath(), "0".getBytes());
        Robolectric.buildActivity(PictureBookPlayAsVideo.class, open).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("1", new String(Files.readAllBytes(new File(dir, "version").toPath())));
        waitUntil(() -> played.size() == 3);
        assertTrue(played.get(2).startsWith("http://127.0.0.1:"));
    }
}
