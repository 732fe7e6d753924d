/*
 * Drives the song list screen against the app's server, with a kid selected. Categories arrive
 * asynchronously and fill both the horizontal strip and the grid popup, each with one
 * SongListFragment. The test reads the activity's and fragments' fields directly. It covers a stop
 * before the categories arrive, paging by scrolling, an offline refresh, picking from the grid, a
 * favourite that inserts 我的收藏 at the front, and a recreate with no crash.
 */
package cn.dalnoro.english.song;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Categories in the strip and the grid popup, a list per category with paging and refresh, favourites and 我的收藏. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    /**
     * Scrolls so the row is bound, waits for its holder, and returns the child view with the given
     * id.
     */
    static View item(RecyclerView list, int pos, int id) {
        list.scrollToPosition(pos);
        waitUntil(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    @Test
    public void categoriesPageAndAFavouriteOpensTheCollectionTab() throws IOException {
        MediaJobs.signInWithKid();
        // Built only to resume, not made visible, so the stop below can come before the categories
        // arrive.
        ActivityController<SongListActivity> screen = Robolectric.buildActivity(SongListActivity.class).create().start().resume();
        // the user leaves before the categories arrive, and comes back
        screen.pause().saveInstanceState(new Bundle()).stop();
        SongListActivity activity = screen.get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.songListLayout) != null);
        screen.restart().resume().visible();
        assertEquals(List.of("儿歌", "字母歌", "自然拼读"), activity.allCategoryDesc);
        SongListFragment nursery = activity.songListFragments.get(0);
        // The first page holds 10 songs; the loop scrolls up then down until the next page has
        // added the eleventh.
        waitUntil(() -> nursery.songList.size() == 10);
        waitUntil(() -> {
            nursery.songListView.scrollBy(0, -100000);
            nursery.songListView.scrollBy(0, 100000);
            return nursery.songList.size() == 11;
        });

        // a refresh that finds no network ends, and the songs stay
        waitUntil(() -> nursery.songListView.getTranslationY() == 0);
        Jobs.offline(() -> {
            nursery.refreshLayout.autoRefresh();
            waitUntil(() -> "网络错误,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed refresh must still end its animation and leave the 11 songs in place.
        waitUntil(() -> nursery.songListView.getTranslationY() == 0);
        assertEquals(11, nursery.songList.size());

        // a category picked in the grid popup is marked in the strip too
        activity.findViewById(R.id.moreView).performClick();
        assertTrue(activity.songCategoryDialog.isShowing());
        item(activity.categoryGrid, 2, R.id.categoryNameView).performClick();
        assertFalse(activity.songCategoryDialog.isShowing());
        // Picking in the grid closes the popup and selects the same position in the strip.
        assertEquals(2, activity.categoryHorizonAdapter.getSelectedPos());
        SongListFragment phonics = activity.songListFragments.get(2);
        waitUntil(() -> phonics.songList.size() == 3);
        assertEquals("A Is for Apple", phonics.songList.get(0).title);

        // a favourite adds 我的收藏 in front, keeping the same category selected
        item(phonics.songListView, 0, R.id.collectArea).performClick();
        // The first favourite inserts 我的收藏 at index 0, so every category moves up one position.
        waitUntil(() -> activity.allCategoryDesc.size() == 4);
        assertEquals("我的收藏", activity.allCategoryDesc.get(0));
        assertTrue(phonics.songList.get(0).collect);
        // Phonics was at 2 and is now at 3 in both the strip and the grid, so the selection
        // follows the category.
        assertEquals(3, activity.categoryHorizonAdapter.getSelectedPos());
        assertEquals(3, activity.categoryGridAdapter.getSelectedPos());
        item(activity.categoryHorizonView, 0, R.id.categoryNameView).performClick();
        SongListFragment collection = activity.songListFragments.get(0);
        // The collection tab lists the one favourite just made.
        waitUntil(() -> collection.songList.size() == 1);
        assertEquals("A Is for Apple", collection.songList.get(0).title);

        // made again (the screen turned), it lists its songs with no crash
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Background crashes reach the default handler, so they are collected here; the handler is
        // reset before asserting.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        SongListActivity turned = screen.recreate().get();
        waitUntil(() -> !turned.songListFragments.isEmpty() && !turned.songListFragments.get(0).songList.isEmpty());
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
