/*
 * A Robolectric test of HomeActivity for a signed-in user: the nickname field shows the account's
 * phone number, the song, book and course recommendation lists fill, and each entry area starts
 * its list screen. The second course recommendation opens CourseListActivity with courseId 2.
 */
package cn.dalnoro.english.home;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.book.PictureBookListActivity;
import cn.dalnoro.english.course.CourseListActivity;
import cn.dalnoro.english.song.SongListActivity;
import cn.dalnoro.english.word.WordAudioListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab shows the account and the recommendations, and its entries open their lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads the item count of the RecyclerView with the given id; the cast fails if that id names
     * some other view.
     */
    private static int count(HomeActivity home, int id) {
        return ((RecyclerView) home.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Clicks the view, runs the posted main-looper work, then takes the next started intent; this
     * throws if the click started nothing.
     */
    private static String opens(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the intent here means each call reads only what its own click started.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void showsTheAccountAndRecommendationsAndOpensTheirLists() {
        Jobs.signIn("13900070041");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("13900070041", ((TextView) home.findViewById(R.id.nickName)).getText().toString());
        // All three recommendation lists must hold items before their entries are clicked.
        waitUntil(() -> count(home, R.id.recommendSongListView) > 0 && count(home, R.id.recommendBookListView) > 0
                && count(home, R.id.recommendCourseListView) > 0);

        assertEquals(SongListActivity.class.getName(), opens(home, R.id.songLayout));
        assertEquals(SongListActivity.class.getName(), opens(home, R.id.songMoreArea));
        assertEquals(PictureBookListActivity.class.getName(), opens(home, R.id.pictureBookLayout));
        assertEquals(PictureBookListActivity.class.getName(), opens(home, R.id.bookMoreArea));
        assertEquals(WordAudioListActivity.class.getName(), opens(home, R.id.wordBookLayout));
        assertEquals(CourseListActivity.class.getName(), opens(home, R.id.courseBannerView));

        RecyclerView courses = home.findViewById(R.id.recommendCourseListView);
        // Index 1 is the second row of the course list, whose course id the test expects to be 2.
        courses.getChildAt(1).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), course.getComponent().getClassName());
        // The default of 0 makes a missing courseId fail the check.
        assertEquals(2, course.getIntExtra("courseId", 0));
    }
}
