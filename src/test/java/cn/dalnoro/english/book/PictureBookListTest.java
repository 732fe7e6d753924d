/*
 * Drives the picture-book list screen in Robolectric: a signed-in account opens the activity,
 * which hosts a free and a member BookListFragment told apart by their isFree argument. The
 * helpers list, item and label find a fragment, bring one of its rows on screen and read its price
 * text; the reader and video tests reuse list and item. The test pages the free list and refreshes
 * it offline. It then buys a member book through BuyResourceActivity and feeds that page's result
 * back to the list.
 */
package cn.dalnoro.english.book;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The free and member lists, their labels and paging, and buying a member book. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookListTest {

    /**
     * Returns the first hosted BookListFragment whose isFree argument equals free; an
     * AssertionError fails the test when none is hosted.
     */
    static BookListFragment list(PictureBookListActivity activity, boolean free) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookListFragment && f.getArguments().getBoolean("isFree") == free) {
                return (BookListFragment) f;
            }
        }
        throw new AssertionError("no list");
    }

    static RecyclerView.ViewHolder item(BookListFragment list, int pos) {
        RecyclerView view = list.getView().findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled to first and the wait lasts until its holder exists.
        view.scrollToPosition(pos);
        Jobs.waitUntil(() -> view.findViewHolderForAdapterPosition(pos) != null);
        return view.findViewHolderForAdapterPosition(pos);
    }

    /**
     * The moneyTextView of a row shows its price label, the free label or the bought label.
     */
    static String label(BookListFragment list, int pos) {
        return ((TextView) item(list, pos).itemView.findViewById(R.id.moneyTextView)).getText().toString();
    }

    @Test
    public void listsPageAndAMemberBookBoughtShowsAsBought() throws IOException {
        Jobs.signIn(MediaJobs.newPhone());
        PictureBookListActivity activity = Robolectric.buildActivity(PictureBookListActivity.class).setup().get();
        BookListFragment free = list(activity, true);
        BookListFragment member = list(activity, false);
        // The first page holds 10 free books, and the member list has 4 in all.
        waitUntil(() -> free.dataList.size() == 10 && member.dataList.size() == 4);
        assertEquals("免费", label(free, 0));

        // the next page comes when the list is scrolled down to its end (once the refresh has settled)
        RecyclerView freeView = free.getView().findViewById(R.id.recyclerView);
        // Each check scrolls up and then down again, so a scroll that landed while the refresh was
        // still running is retried. The second page takes the count from 10 to 12, which makes
        // index 11 its last book.
        waitUntil(() -> {
            freeView.scrollBy(0, -100000);
            freeView.scrollBy(0, 100000);
            return free.dataList.size() == 12;
        });
        assertEquals("On the Farm", free.dataList.get(11).getTitle());

        // a refresh that finds no network ends (once the load has settled), and the list can be pulled again
        waitUntil(() -> freeView.getTranslationY() == 0);
        Jobs.offline(() -> {
            free.refreshLayout.autoRefresh();
            waitUntil(() -> "网络错误,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        });
        waitUntil(() -> freeView.getTranslationY() == 0);
        // The failed refresh keeps the 12 books already loaded.
        assertEquals(12, free.dataList.size());

        // Shows the member tab before its rows are read.
        activity.findViewById(R.id.payBookTab).performClick();
        // Row 0 shows two prices in one label and row 1 a single price; row 1 is the book with
        // goods id 22 that is bought below.
        assertEquals("12.00贝壳  18.00贝壳", label(member, 0));
        assertEquals("8.00贝壳", label(member, 1));
        item(member, 1).itemView.findViewById(R.id.topView).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyResourceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(22, ((BuyItem) buy.getSerializableExtra("buyItem")).goodsId);

        // on the buy page, with the new account's cash coupon picked
        ActivityController<BuyResourceActivity> page = Robolectric.buildActivity(BuyResourceActivity.class, buy).setup();
        page.get().findViewById(R.id.rlCoupon).performClick();
        Intent pick = shadowOf(page.get()).getNextStartedActivity();
        // The coupon picker's answer is given as the picker would give it, with request code 9999
        // and the coupon under the coupon extra; the buy page then pays with that coupon.
        shadowOf(page.get()).receiveResult(pick, 9999, new Intent().putExtra("coupon", MediaJobs.cashCoupon()));
        page.get().findViewById(R.id.btnToBuy).performClick();
        waitUntil(() -> page.get().isFinishing());
        // The list activity gets the buy page's result code with no data. After that, row 1 reads
        // as bought and row 0 keeps its prices.
        shadowOf(activity).receiveResult(buy, shadowOf(page.get()).getResultCode(), null);
        waitUntil(() -> "已购买".equals(label(member, 1)));
        assertEquals("12.00贝壳  18.00贝壳", label(member, 0));
    }
}
