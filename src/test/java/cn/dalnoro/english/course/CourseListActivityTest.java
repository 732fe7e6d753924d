/*
 * Drives CourseListActivity for several accounts and courses. open builds it for a course id and
 * waits for its lesson tiles, tile lays the tile list out and finds a view in one tile, sure
 * checks a notice dialog's text and confirms it, and downloaded reads the stored download flags.
 * The flags live in the dalnoro preference bean, which is reset before each test and updated by
 * the activity as lessons download. The tests cover an owned lesson downloaded and opened, locked
 * tiles and an unowned course bought, a lesson bought from its tile, and a newer lesson version
 * that replaces the one on disk.
 */
package cn.dalnoro.english.course;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.data.AccountCouponBean;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.data.kid.RequestKidInfo;
import cn.dalnoro.english.utils.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A course's lesson tiles, buying, downloading a lesson and opening it in the player. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    /**
     * Set by open; tile, downloaded and the tests read it, so open must come first.
     */
    private CourseListActivity activity;
    private RecyclerView tiles;

    @Before
    public void noLessonDownloadedYet() {
        // MainActivity writes this state before any course opens.
        PreferenceUtils.writeBean(RuntimeEnvironment.getApplication(), "dalnoro", "downloadState", new DownloadListStateBean());
    }

    private void open(int courseId, int lessons) {
        activity = Robolectric.buildActivity(CourseListActivity.class, new Intent().putExtra("courseId", courseId)).setup().get();
        tiles = activity.findViewById(R.id.rv_horizontal);
        // The wait ends once the adapter holds the expected number of lesson tiles.
        waitUntil(() -> tiles.getAdapter().getItemCount() == lessons);
    }

    /** A tile's view as the screen shows it now. */
    private View tile(int position, int id) {
        // Tiles have child views only after layout, so each call measures and lays the list out
        // again. position is a child index, which matches the adapter position while every tile
        // fits in the 2000-pixel width.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 2000, 400);
        return tiles.getChildAt(position).findViewById(id);
    }

    /** Answers the notice dialog that is showing (4G prompt, update prompt) with "sure". */
    private void sure(String content) {
        // Waits for a dialog that is showing, checks its message against content and confirms; any
        // other message fails the test.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    private boolean downloaded(int position) {
        // The bean's list holds one flag per lesson position.
        return ((DownloadListStateBean) PreferenceUtils.readBean(activity, "dalnoro", "downloadState")).getList()[position];
    }

    @Test
    public void downloadsAnOwnedLessonThenOpensItInThePlayer() throws Exception {
        Jobs.signIn("13900100011");
        open(1, 4);
        // This account owns course 1, so no buy button shows and the first tile is unlocked.
        assertEquals(View.GONE, activity.findViewById(R.id.btnBuyNormal).getVisibility());
        assertEquals(View.INVISIBLE, tile(0, R.id.ll_lock).getVisibility());

        tile(0, R.id.rl_item).performClick();
        // Confirming the mobile-data prompt starts the download. The wait below lasts until the
        // flag for position 0 is set and the zip under course/111 has content.
        sure("当前为非WiFi环境，是否使用流量下载课程？");
        File lesson = new File(activity.getCacheDir(), "course/111");
        waitUntil(() -> downloaded(0) && new File(lesson, "111.zip").length() > 0);
        try (ZipFile zip = new ZipFile(new File(lesson, "111.zip"))) {
            assertNotNull(zip.getEntry("index.html"));
        }
        // The download writes the server's version, 1, beside the zip, and later openings compare
        // against it.
        assertEquals("1", new String(Files.readAllBytes(new File(lesson, "version").toPath())));
        waitUntil(() -> tile(0, R.id.ll_lock).getVisibility() == View.GONE);
        // Once the lesson is downloaded, the lock view goes and the course view is 110 dp wide,
        // converted to pixels with the display density and rounded.
        assertEquals(Math.round(110 * activity.getResources().getDisplayMetrics().density), tile(0, R.id.rl_course).getLayoutParams().width);

        tile(0, R.id.rl_item).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(CocosActivity.class.getName(), player.getComponent().getClassName());
        // The second tap opens the player with lesson id 111 as a long extra and the absolute path
        // of the unpacked index.html.
        assertEquals(111, player.getLongExtra("courseItemId", -1));
        assertEquals(new File(lesson, "unzip/index.html").getAbsolutePath(), player.getStringExtra("path"));
    }

    @Test
    public void lockedTilesStayShutAndAnUnownedCourseIsBought() {
        Jobs.signIn("13900100012");
        open(2, 5);
        // In course 2 only the first tile is open; tapping the locked second tile shows the toast
        // and starts nothing.
        assertEquals(View.INVISIBLE, tile(0, R.id.ll_lock).getVisibility());
        assertEquals(View.VISIBLE, tile(1, R.id.ll_lock).getVisibility());
        tile(1, R.id.rl_item).performClick();
        assertEquals("学完前面课程才可继续哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        View buy = activity.findViewById(R.id.btnBuySales);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The sale price of 60 and the original price of 88 give the saving of 28 shown in the
        // third label.
        assertEquals("60贝壳", ((TextView) activity.findViewById(R.id.priceTextView)).getText().toString());
        assertEquals("原价88贝壳", ((TextView) activity.findViewById(R.id.originalMoneyTextView)).getText().toString());
        assertEquals("立省28贝壳", ((TextView) activity.findViewById(R.id.salesTextView)).getText().toString());
        buy.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyResourceActivity.class.getName(), intent.getComponent().getClassName());
        BuyItem item = (BuyItem) intent.getSerializableExtra("buyItem");
        // The buy page gets the whole unit, goods id 2, at the sale price of 60.
        assertEquals("UNIT", item.type);
        assertEquals(2, item.goodsId);
        assertEquals(60.0, item.price, 0);
    }

    @Test
    public void aTileBoughtFromItsBuyPageOpensAtOnce() {
        Jobs.signIn("13900100016");
        Jobs.addKid("小明", 1);
        Jobs.Text studied = new Jobs.Text();
        RequestKidInfo.kidStudy("LESSON", 201, studied); // the free lesson learnt unlocks the next, still to buy
        studied.await();
        open(2, 5);
        // Tile 1 is unlocked but not owned, so tapping it opens the buy page rather than
        // downloading.
        tile(1, R.id.rl_item).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyResourceActivity.class.getName(), buy.getComponent().getClassName());

        // on the buy page, with a redeemed coupon that covers the price
        AccountCouponBean coupon = MediaJobs.redeem60();
        // The coupon picker's answer uses request code 9999 and carries the redeemed coupon.
        ActivityController<BuyResourceActivity> page = Robolectric.buildActivity(BuyResourceActivity.class, buy).setup();
        page.get().findViewById(R.id.rlCoupon).performClick();
        shadowOf(page.get()).receiveResult(shadowOf(page.get()).getNextStartedActivity(), 9999, new Intent().putExtra("coupon", coupon));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        page.get().findViewById(R.id.btnToBuy).performClick();
        waitUntil(() -> page.get().isFinishing());
        // The buy page's result code goes back to the course list, which then redraws its tiles.
        shadowOf(activity).receiveResult(buy, shadowOf(page.get()).getResultCode(), null);

        // the redrawn tiles act on the bought lessons: the tile opens, the one after it is unlocked
        waitUntil(() -> tile(2, R.id.ll_lock).getVisibility() == View.INVISIBLE);
        tile(1, R.id.rl_item).performClick();
        // The bought tile now leads to the mobile-data download prompt, and nothing is started
        // since the lesson is not on disk yet.
        sure("当前为非WiFi环境，是否使用流量下载课程？");
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aNewerLessonVersionOnTheServerIsDownloadedAgain() throws Exception {
        Jobs.signIn("13900100013");
        File lesson = new File(RuntimeEnvironment.getApplication().getCacheDir(), "course/111");
        // Plants an old lesson on disk: an unpacked index.html, a zip of the same 10 bytes, an
        // empty version file and the download flag for position 0.
        new File(lesson, "unzip").mkdirs();
        Files.write(new File(lesson, "unzip/index.html").toPath(), "old lesson".getBytes());
        Files.write(new File(lesson, "111.zip").toPath(), "old lesson".getBytes());
        Files.write(new File(lesson, "version").toPath(), new byte[0]);
        DownloadListStateBean state = new DownloadListStateBean();
        state.getList()[0] = true;
        PreferenceUtils.writeBean(RuntimeEnvironment.getApplication(), "dalnoro", "downloadState", state);
        open(1, 4);

        // an empty version file: the lesson on disk opens as it is
        tile(0, R.id.rl_item).performClick();
        assertEquals(CocosActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With 0 on disk and 1 on the server, the next tap asks first about the update and then
        // about mobile data.
        Files.write(new File(lesson, "version").toPath(), "0".getBytes());
        tile(0, R.id.rl_item).performClick();
        sure("发现新的课程版本，是否立即下载");
        sure("当前为非WiFi环境，是否使用流量下载课程？");
        // The wait covers a rewritten version file, a new zip larger than 100 bytes in place of
        // the 10-byte one, and the flag set again; after that the old unzip folder has been
        // removed.
        waitUntil(() -> new File(lesson, "version").isFile() && new File(lesson, "111.zip").length() > 100 && downloaded(0));
        assertEquals("1", new String(Files.readAllBytes(new File(lesson, "version").toPath())));
        assertTrue(!new File(lesson, "unzip").exists());
    }
}
