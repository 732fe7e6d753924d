/*
 * Follows a free picture book from the list through its preview and download into the paged
 * reader. readCount asks the server how often a book has been read, so the test can check that a
 * reading adds to it. highlighted scans the hosted page fragments for coloured lyric text.
 * MediaJobs.play gives a list of the media sources the app starts, and the test counts its entries
 * to know how far playback has gone. The reader is recreated twice to check where it restarts.
 */
package cn.dalnoro.english.book;

import static cn.dalnoro.english.Jobs.waitUntil;
import static cn.dalnoro.english.book.PictureBookListTest.item;
import static cn.dalnoro.english.book.PictureBookListTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.book.PictureBookBeanResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A free book's preview downloads and unpacks it; the paged reader plays, highlights, turns, replays. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookReaderTest {

    /** Times the book was read, as the server counts the study reports. */
    static long readCount(int bookId) {
        // await returns the book's response, whose picturebook count is the server's read total.
        Jobs.Answer<PictureBookBeanResponse> book = new Jobs.Answer<PictureBookBeanResponse>() { };
        RequestBookInfo.pictureBookInfo(bookId, book);
        return book.await().getPicturebook().getCount();
    }

    /**
     * True once any PBookFragment's lyric text carries a ForegroundColorSpan of the highlight
     * colour that covers at least one character; other fragments and text without spans are passed
     * over.
     */
    private static boolean highlighted(PictureBookPlayAsPager reader) {
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            CharSequence text = f instanceof PBookFragment ? ((PBookFragment) f).lyricTextView.getText() : null;
            if (text instanceof Spanned) {
                for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                    // A span ending at 0 colours nothing yet, so it does not count as
                    // highlighting.
                    if (span.getForegroundColor() == 0xFF53C95D && ((Spanned) text).getSpanEnd(span) > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void previewDownloadsTheBookAndTheReaderPlaysItPageByPage() {
        MediaJobs.signInWithKid();
        List<String> played = MediaJobs.play(1500);
        long readBefore = readCount(1);
        PictureBookListActivity books = Robolectric.buildActivity(PictureBookListActivity.class).setup().get();
        BookListFragment free = list(books, true);
        waitUntil(() -> free.dataList.size() == 10);
        // Collects the start position of each range-changed notice from the free list's adapter,
        // to check later that only row 0 is redrawn.
        List<Integer> redrawn = new ArrayList<>();
        free.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                redrawn.add(start);
            }
        });
        item(free, 0).itemView.findViewById(R.id.topView).performClick();
        Intent open = shadowOf(books).getNextStartedActivity();

        PictureBookPreviewActivity preview = Robolectric.buildActivity(PictureBookPreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.playBookButton).performClick();
        // Confirms the download prompt; the wait below lasts until the preview starts the reader.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent[] read = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found, since a captured local must
        // be effectively final.
        waitUntil(() -> (read[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(PictureBookPlayAsPager.class.getName(), read[0].getComponent().getClassName());
        assertEquals(1, read[0].getIntExtra("bookId", 0));
        // Once the book is downloaded, the download button is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.downloadBookButton).getVisibility());
        // the list redraws the book the preview reports as granted
        shadowOf(books).receiveResult(open, shadowOf(preview).getResultCode(), null);
        assertEquals(List.of(0), redrawn);

        ActivityController<PictureBookPlayAsPager> opened = Robolectric.buildActivity(PictureBookPlayAsPager.class, read[0]).setup();
        // turned while its first page plays, the reader is made again and plays from its own pages
        waitUntil(() -> played.size() == 1);
        PictureBookPlayAsPager reader = opened.recreate().get();
        ViewPager pages = reader.findViewById(R.id.myViewPager);
        assertEquals(" / 3", ((android.widget.TextView) reader.findViewById(R.id.headTotalPosTxtView)).getText().toString());
        waitUntil(() -> highlighted(reader));
        waitUntil(() -> pages.getCurrentItem() == 1);
        // The finish view shows on the last page, index 2. By then four sounds have played, the
        // last being page 3's mp3, and the server's read count has risen by 2.
        waitUntil(() -> reader.findViewById(R.id.finishInfoSet).getVisibility() == View.VISIBLE);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(4, played.size());
        assertTrue(played.get(3).endsWith("/1/mp3/03.mp3"));
        assertEquals(readBefore + 2, readCount(1));

        // Replay returns to page 0 at once, hides the finish view and plays a fifth sound.
        reader.findViewById(R.id.replayButton).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.GONE, reader.findViewById(R.id.finishInfoSet).getVisibility());
        waitUntil(() -> played.size() == 5);

        // made again on a later page, the reader starts over from its first page, as its sound does
        pages.setCurrentItem(2);
        PictureBookPlayAsPager again = opened.recreate().get();
        // Recreated on page 2, the reader plays two more sounds, back on page 0, and the seventh
        // is page 1's mp3.
        waitUntil(() -> played.size() == 7);
        assertEquals(0, ((ViewPager) again.findViewById(R.id.myViewPager)).getCurrentItem());
        assertTrue(played.get(6).endsWith("/1/mp3/01.mp3"));
    }
}
