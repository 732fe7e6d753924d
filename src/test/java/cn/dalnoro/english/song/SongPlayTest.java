package cn.dalnoro.english.song;

import static cn.dalnoro.english.Jobs.waitUntil;
import static cn.dalnoro.english.song.SongListTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.song.RequestSongInfo;
import cn.dalnoro.english.data.song.SongListResponse;
import cn.dalnoro.english.utils.FileStorageManager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The player streams a song through the caching proxy, then plays the stored file; wrapping, seek, pause, favourite, study. */
@RunWith(RobolectricTestRunner.class)
public class SongPlayTest {

    /** Times the song was played, as the server counts the study reports. */
    private static long playCount(String category, long songId) {
        Jobs.Answer<SongListResponse> songs = new Jobs.Answer<SongListResponse>() { };
        RequestSongInfo.getSongList(category, 0, 20, songs);
        return songs.await().list.stream().filter(s -> s.id == songId).findFirst().get().count;
    }

    private static String title(SongPlayActivity player) {
        return ((TextView) player.findViewById(R.id.titleView)).getText().toString();
    }

    @Test
    public void playsThroughTheProxyThenFromTheFileWrappingAroundTheList() {
        MediaJobs.signInWithKid();
        List<String> played = MediaJobs.play(4000);
        long before = playCount("PHONICS", 12);
        SongListActivity songs = Robolectric.buildActivity(SongListActivity.class).setup().get();
        waitUntil(() -> songs.allCategoryDesc.size() == 3);
        item(songs.categoryHorizonView, 2, R.id.categoryNameView).performClick();
        SongListFragment phonics = songs.songListFragments.get(2);
        waitUntil(() -> phonics.songList.size() == 3);
        item(phonics.songListView, 0, R.id.topView).performClick();
        Intent open = shadowOf(songs).getNextStartedActivity();
        SongPlayActivity player = Robolectric.buildActivity(SongPlayActivity.class, open).setup().get();
        assertEquals("A Is for Apple", title(player));

        // not stored yet: on mobile data the user is asked, then it streams through the proxy
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> played.size() == 1);
        assertTrue(played.get(0), played.get(0).startsWith("http://127.0.0.1:"));
        File stored = new File(FileStorageManager.getAppSongCachePath(player), "7.mp3");
        waitUntil(stored::exists);

        // previous from the first wraps to the last, next from the last back to the first; the
        // link of the song skipped at once is dropped, with no prompt for it
        player.findViewById(R.id.previousButton).performClick();
        assertEquals("Phonics Song", title(player));
        player.findViewById(R.id.nextButton).performClick();
        assertEquals("A Is for Apple", title(player));
        waitUntil(() -> played.contains(stored.getPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // seek to the middle, pause
        MediaPlayer media = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "player"), "mediaPlayer");
        waitUntil(media::isPlaying);
        SeekBar bar = player.findViewById(R.id.timeBar);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitUntil(() -> media.getCurrentPosition() >= 2000);
        player.findViewById(R.id.playButton).performClick();
        assertFalse(media.isPlaying());

        player.findViewById(R.id.collectArea).performClick();
        waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(player.songList.get(player.selectedPos).collect);
        assertEquals(before + 1, playCount("PHONICS", 12));

        // with no network at all, a song not stored yet streams with no prompt
        shadowOf(player.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        player.findViewById(R.id.nextButton).performClick();
        waitUntil(() -> played.stream().filter(s -> s.startsWith("http://127.0.0.1:")).count() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
