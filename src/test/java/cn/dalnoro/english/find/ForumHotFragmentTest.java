/*
 * Robolectric tests of the hot-post list that FindActivity's Discover tab shows: a free post opens
 * its forum, a paid post the user does not own raises a buy dialog that leads to
 * BuyResourceActivity, the more entry opens the full forum, and a pull-down refresh picks up a new
 * reply. Other tests check that a reused row drops the images and text of its last post, that
 * destroying the screen before the answers arrive throws nothing, and that an owned paid post
 * opens directly. openDiscover sets the activity and posts fields that post, clickPost, replies,
 * started and show all read, so every test must call it first.
 */
package cn.dalnoro.english.find;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.data.ForumHotBean;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.okhttp.OkHttpUtils;
import cn.dalnoro.english.view.dialog.BuyDialogFragment;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The hot posts of the Discover tab. */
@RunWith(RobolectricTestRunner.class)
public class ForumHotFragmentTest {

    /**
     * Null until openDiscover runs; the row helpers below all use this activity and its list.
     */
    private FindActivity activity;
    private RecyclerView posts;

    /**
     * Builds and resumes FindActivity, waits for the adapter to hold five posts, then checks that
     * the no-data view is hidden, so the test data must supply exactly five hot posts.
     */
    private void openDiscover() {
        activity = Robolectric.buildActivity(FindActivity.class).setup().get();
        posts = activity.findViewById(R.id.find_rv_data);
        waitUntil(() -> posts.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_find_no_data).getVisibility());
    }

    private View post(String title) {
        // Under Robolectric the list has no child rows until it is measured and laid out; the
        // exact 1000 by 5000 size makes room for all five rows, and only rows that fit are found
        // below.
        posts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1000, 5000);
        for (int i = 0; i < posts.getChildCount(); i++) {
            TextView text = posts.getChildAt(i).findViewById(R.id.item_tv_title);
            // Matches on the end of the shown title, so a title drawn after a leading prefix still
            // matches; the first matching row wins.
            if (text.getText().toString().endsWith(title)) {
                return posts.getChildAt(i);
            }
        }
        // A missing title fails the test here instead of handing a null view to the caller.
        throw new AssertionError("no post " + title);
    }

    private void clickPost(String title) {
        post(title).performClick();
        // Runs the main-looper work posted by the click, such as fragment transactions, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String replies(String title) {
        return ((TextView) post(title).findViewById(R.id.tv_replay_count)).getText().toString();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls read the
        // started screens in order, and a left-over intent would be read by the next call.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openPostsOpenAndAPaidPostNotOwnedAsksToBuy() {
        Jobs.signIn("13900100015");
        openDiscover();

        clickPost("宝宝第一次开口说英语");
        Intent forum = started();
        assertEquals(ForumActivity.class.getName(), forum.getComponent().getClassName());
        // The -1 default makes a missing forumId fail the check instead of passing silently.
        assertEquals(1L, forum.getLongExtra("forumId", -1));

        clickPost("Colors 单元学习心得");
        // The dialog may only appear after an asynchronous step, so the test waits for the
        // fragment before it reads ShadowDialog's latest dialog.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BuyDialogFragment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该内容需要购买指定课程后才能查看", ((TextView) dialog.findViewById(R.id.tv_buy_message)).getText().toString());
        // The buy button must carry the paid post's item: a UNIT with goods id 2 at 60.0.
        dialog.findViewById(R.id.iv_buy).performClick();
        Intent buy = started();
        assertEquals(BuyResourceActivity.class.getName(), buy.getComponent().getClassName());
        BuyItem item = (BuyItem) buy.getSerializableExtra("buyItem");
        assertEquals("UNIT", item.type);
        assertEquals(2, item.goodsId);
        assertEquals(60.0, item.price, 0);

        activity.findViewById(R.id.tv_more).performClick();
        Intent more = started();
        assertEquals(ForumActivity.class.getName(), more.getComponent().getClassName());
        // The more entry opens the same forum screen, but without a forumId.
        assertFalse(more.hasExtra("forumId"));

        // A new reply shows once the user pulls the list down.
        String replies = replies("宝宝第一次开口说英语");
        HashMap<String, Object> reply = new HashMap<>();
        // Post id 1 matches the forumId that the first post's row opened above.
        reply.put("postId", 1);
        reply.put("context", "写得真好");
        Jobs.Text replied = new Jobs.Text();
        OkHttpUtils.postBodyAsync("https://api.example/api/forum/reply", reply, replied);
        // Blocks until the reply request answers, so the refresh below cannot run ahead of it.
        replied.await();
        ((SmartRefreshLayout) activity.findViewById(R.id.smartLayout)).autoRefresh();
        // Only a change in the reply text is checked, not a particular count.
        waitUntil(() -> !replies("宝宝第一次开口说英语").equals(replies));
    }

    @Test
    public void aRowBoundAgainShowsNothingOfItsLastPost() {
        Jobs.signIn("13900100015");
        openDiscover();
        ForumHotFragment hot = hot(activity);
        // Takes the first post with exactly two images; get throws if the data has none.
        ForumHotBean two = hot.mData.stream().filter(p -> p.getImageCount() == 2).findFirst().get();
        // The JSON round trip builds a new object with its own image list, so adding to it leaves
        // two unchanged.
        ForumHotBean three = JSON.parseObject(JSON.toJSONString(two), ForumHotBean.class);
        // Reuses the first image URL as a third one and raises the count to 3, so the third image
        // view gets loaded.
        three.getImages().add(two.getImages().get(0));
        three.setImageCount(3);
        View row = show(hot, three);
        ImageView third = row.findViewById(R.id.iv_multi3);
        ImageView avatar = row.findViewById(R.id.iv_avatar);
        // Both images must have loaded first; otherwise the null checks below would prove nothing
        // about clearing.
        waitUntil(() -> third.getDrawable() != null && avatar.getDrawable() != null);

        two.setTitle("");
        two.setNickname("");
        two.setAvatar("");
        // The same view must come back, showing the one row being rebound from the three-image
        // post to the emptied two-image post.
        assertSame(row, show(hot, two));
        assertEquals("", ((TextView) row.findViewById(R.id.item_tv_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The rebound post has two images, so the third view must lose the drawable it had from
        // the last post.
        assertNull(third.getDrawable());
        assertNull(avatar.getDrawable());
    }

    /**
     * Returns the first ForumHotFragment among the activity's fragments; get throws if there is
     * none.
     */
    private static ForumHotFragment hot(FindActivity discover) {
        return (ForumHotFragment) discover.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ForumHotFragment).findFirst().get();
    }

    private View show(ForumHotFragment hot, ForumHotBean post) {
        // Replaces the fragment's data with the single post and lays the list out again, so child
        // 0 is the row bound to it.
        hot.mData.clear();
        hot.mData.add(post);
        hot.notifyAdapter();
        posts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1000, 5000);
        return posts.getChildAt(0);
    }

    @Test
    public void leavingBeforeThePostsComeIsNoCrash() {
        Jobs.signIn("13900100015");
        // A copy-on-write list, since the handler may add from background threads while the test
        // reads the list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Collects exceptions from any thread that has no handler of its own, such as late network
        // callbacks.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ForumHotFragment[] hot = new ForumHotFragment[1];
        Jobs.slowNetwork(() -> { // the requests go once the user has left
            ActivityController<FindActivity> discover = Robolectric.buildActivity(FindActivity.class).setup();
            hot[0] = hot(discover.get());
            // The whole teardown runs before any response can arrive.
            discover.pause().stop().destroy();
        });
        // Waits for the fragment's isRequest flag to read false before the crashes are checked.
        waitUntil(() -> !hot[0].isRequest);
        // Restores the default handler so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The list's text is the failure message, so any caught exceptions are shown.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void aPaidPostOwnedOpensAtOnce() {
        // Phone numbers run from 13900105000 to 13900109999; if the clock's milliseconds modulo
        // 5000 give 2345, the user is 13900107345.
        Jobs.signIn(String.valueOf(13900105000L + System.currentTimeMillis() % 5000)); // a new user on each run
        String token = EduApplication.getToken();
        // The user owns course 2: a 60-shell coupon from a redeem code pays for all of it.
        long coupon = MediaJobs.redeem60().getId();
        Jobs.Text bought = new Jobs.Text();
        // Buys UNIT 2 with the coupon; a paid amount of 0.0 confirms that the coupon covered the
        // whole 60 price.
        RequestAccountInfo.buy(token, "UNIT", 2, coupon, bought);
        assertEquals(0.0, JSON.parseObject(bought.await()).getDoubleValue("paid"), 0);

        openDiscover();
        clickPost("Colors 单元学习心得");
        // Getting forumId 2 shows that the forum opened instead of a buy dialog.
        assertEquals(2L, started().getLongExtra("forumId", -1));
        // No dialog fragment of any kind is showing.
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
    }
}
