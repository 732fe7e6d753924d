/*
 * Walks from the book covers to one book's cards and checks how its sounds load and stop. The
 * covers grid must hold one cell per WordAudioData book, with cell 3 showing "Zoo". Clicking that
 * cell starts an intent with bookPos 3, which is fed to WordAudioActivity. The list returned by
 * MediaJobs.play counts each sound loaded. Moving next or back loads exactly one new sound, while
 * the play button replays the current one without loading. Destroying the screen must end the
 * player. Last, every item of every book needs its audio and image under words/dirName in the
 * assets.
 */
package cn.dalnoro.english.word;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.TextView;

import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.WordAudioData;
import cn.dalnoro.english.entity.WordAudioBook;
import cn.dalnoro.english.entity.WordAudioItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import pl.droidsonroids.gif.GifImageView;

/** The book covers, then a book's cards with their sounds: forward, back, play again. */
@RunWith(RobolectricTestRunner.class)
public class WordCardsTest {

    @Test
    public void aBookOpensFromItsCoverAndPlaysItsCards() throws Exception {
        // Each sound the app loads is appended here, so the size checks below count loads, not
        // plays.
        List<String> played = MediaJobs.play(800);
        WordAudioListActivity covers = Robolectric.buildActivity(WordAudioListActivity.class).setup().get();
        GridView grid = covers.findViewById(R.id.gridView);
        assertEquals(WordAudioData.books.size(), grid.getAdapter().getCount());
        // The cell is built straight from the adapter at position 3, independent of what the grid
        // has laid out.
        TextView zoo = grid.getAdapter().getView(3, null, grid).findViewById(R.id.tv_word);
        assertEquals("Zoo", zoo.getText().toString());
        shadowOf(grid).performItemClick(3);
        Intent open = shadowOf(covers).getNextStartedActivity();
        // The default -1 makes a missing extra fail instead of opening book 0.
        assertEquals(3, open.getIntExtra("bookPos", -1));

        // The covers' own intent is reused, so the cards screen reads the same bookPos 3.
        ActivityController<WordAudioActivity> opened = Robolectric.buildActivity(WordAudioActivity.class, open).setup();
        WordAudioActivity cards = opened.get();
        assertEquals("Zoo", ((TextView) cards.findViewById(R.id.titleView)).getText().toString());
        GifImageView playButton = cards.findViewById(R.id.playButton);
        cards.findViewById(R.id.nextWordButton).performClick();
        assertEquals(1, cards.currentPage);
        // Moving from page 0 to page 1 loads one sound and starts it at once.
        assertEquals(1, played.size());
        assertTrue(cards.mediaPlayer.isPlaying());
        waitUntil(() -> playButton.getDrawable() == null);
        cards.findViewById(R.id.previousWordButton).performClick();
        assertEquals(0, cards.currentPage);
        assertEquals(2, played.size());
        // Page 0 and page 1 must load different sources, so going back does not replay the next
        // card's sound.
        assertFalse(played.get(0).equals(played.get(1)));
        waitUntil(() -> !cards.mediaPlayer.isPlaying());
        // the same card plays again without loading another sound
        cards.findViewById(R.id.playButton).performClick();
        assertTrue(cards.mediaPlayer.isPlaying());
        assertEquals(2, played.size());
        // leaving the screen while it plays ends the sound
        MediaPlayer playing = cards.mediaPlayer;
        opened.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        // every card of every book has its sound and picture
        AssetManager assets = cards.getAssets();
        for (WordAudioBook book : WordAudioData.books) {
            for (WordAudioItem item : book.content) {
                // openFd, unlike open, fails on a compressed asset, so each audio file must be
                // stored uncompressed as well as be present.
                assets.openFd("words/" + book.dirName + "/" + item.audioName).close();
                assets.open("words/" + book.dirName + "/" + item.imageName).close();
            }
        }
    }
}
