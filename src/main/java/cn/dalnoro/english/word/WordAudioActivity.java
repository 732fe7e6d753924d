/*
 * Plays one word-audio book as a looping carousel of picture cards in shuffled order, playing each
 * card's clip from assets. onCreate picks the book from the "bookPos" extra, a random background
 * colour and a shuffled index list shared with the adapter. Page selection and the play, back and
 * forward buttons all drive the single mediaPlayer field through initMediaPlayerAndStart and
 * stopMediaPlayerAndRelease. The play button meanwhile switches between the playing GIF and a
 * static icon, and the completion listener set on every new player restores the icon when a clip
 * ends.
 */
package cn.dalnoro.english.word;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.WordAudioData;
import cn.dalnoro.english.entity.WordAudioBook;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.ToastUtils;
import cn.dalnoro.english.widget.ScaleAlphaPageTransformer;
import cn.dalnoro.english.word.adapter.WordImageAdapter;

import com.tmall.ultraviewpager.UltraViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WordAudioActivity extends AppCompatActivity {
    private static final String TAG = "WordAudioActivity";

    @BindView(R.id.parentLayout)
    LinearLayout parentLayout;
    @BindView(R.id.playButton)
    GifImageView playButton;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.viewPager)
    UltraViewPager viewPager;

    /**
     * Maps a page to a content index; with 3 items shuffled to [2,0,1], page 0 plays item 2.
     */
    private List<Integer> randomSort;
    MediaPlayer mediaPlayer;
    /**
     * currentPos is the raw looping pager position, which can exceed the item count, and
     * currentPage is that position reduced to a content page.
     */
    int currentPos = 0, bookCount;
    int currentPage = 0;
    int bookPos;

    private GifDrawable playingGif;
    WordImageAdapter adapter;
    private MediaPlayer.OnCompletionListener completionListener;

    WordAudioBook wordAudioBook;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_audio);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra gives 0, the first book.
        bookPos = intent.getIntExtra("bookPos", 0);
        bookCount = WordAudioData.books.size();

        wordAudioBook = WordAudioData.books.get(bookPos);

        final int color = pickBackgroundColor();
        try {
            playingGif = new GifDrawable(getResources(), R.drawable.word_playing);
        } catch (IOException e) {
            Log.e(TAG, "can not find loading gif", e);
        }

        completionListener = new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                resetPlayButton();
            }
        };

        DisplayUtil.setStatusBarBackground(this, color);
        parentLayout.setBackgroundColor(color);
        titleView.setText(wordAudioBook.cover.word);

        randomSort = new ArrayList<>();
        for (int i = 0; i < wordAudioBook.content.size(); i++) {
            randomSort.add(i);
        }
        // Shuffled once per creation, so the order changes each time the book is opened.
        Collections.shuffle(randomSort);

        initViewPager();
    }

    private int pickBackgroundColor() {
        int size = WordAudioData.backgroundColors.size();
        // nextInt needs a non-empty colour list and picks an index uniformly from 0 to size minus
        // 1.
        int index = new Random().nextInt(size);
        return Color.parseColor(WordAudioData.backgroundColors.get(index));
    }

    void initViewPager() {
        adapter = new WordImageAdapter(this, wordAudioBook.dirName, wordAudioBook.content,
                randomSort);
        viewPager.setAdapter(adapter);

        viewPager.setInfiniteLoop(true);
        viewPager.setMultiScreen(0.85f);
        viewPager.setItemRatio(1.0d);
        viewPager.setPageTransformer(true, new ScaleAlphaPageTransformer());

        // Captured as a final local so the listener can fold looped positions back into range.
        final int pageSize = wordAudioBook.content.size();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {}

            @Override public void onPageSelected(int position) {
                Log.i(TAG, "page position: " + position);
                currentPos = position;
                // With 5 cards, looped position 12 gives page 2.
                currentPage = position % pageSize;
                // autoplay at page changed
                initMediaPlayerAndStart();
                animatePlayButton();
            }

            @Override public void onPageScrollStateChanged(int state) {
                // Releasing the player when a drag starts makes the next selected page build a
                // player for its own clip; otherwise initMediaPlayerAndStart would resume the
                // previous clip.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    resetPlayButton();
                    stopMediaPlayerAndRelease();
                }
            }
        });
    }

    /**
     * The player is released before scrolling so the selection that follows loads the new page's
     * clip.
     */
    public void onBackBtnPressed(View view) {
        resetPlayButton();
        stopMediaPlayerAndRelease();
        viewPager.scrollLastPage();
    }

    /**
     * Presses are ignored while a clip plays; after a clip ends the existing player is started
     * again, so the same clip replays.
     */
    public void onPlayBtnPressed(final View view) {
        synchronized (this) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) return;
        }
        initMediaPlayerAndStart();
        animatePlayButton();
    }

    public void onForwardBtnPressed(View view) {
        resetPlayButton();
        stopMediaPlayerAndRelease();
        viewPager.scrollNextPage();
    }

    /**
     * An existing player is simply started. Otherwise a player is built for the asset
     * words/dirName/audioName of the content item that randomSort gives for currentPage, then
     * prepared synchronously and started. The descriptor is closed once setDataSource has taken
     * its offset and length.
     */
    private void initMediaPlayerAndStart() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            return;
        }
        final int realPos = randomSort.get(currentPage);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        try {
            AssetFileDescriptor descriptor = getAssets().openFd(
                    "words/" + wordAudioBook.dirName + "/" + wordAudioBook.content.get(realPos).audioName);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            ToastUtils.showToast(this, "无法打开音频文件");
            Log.e(TAG, "fail to read assets audio", e);
            // An unprepared player is not kept, so the next start loads the clip again.
            stopMediaPlayerAndRelease();
        }
    }

    /**
     * Stops only a playing player, then resets, releases and nulls it so the next start builds a
     * new one; with no player it does nothing.
     */
    private void stopMediaPlayerAndRelease() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The static icon background is cleared so only the GIF shows.
     */
    private void animatePlayButton() {
        playButton.setBackgroundResource(0);
        playButton.setImageDrawable(playingGif);
        playingGif.start();
    }

    private void resetPlayButton() {
        playButton.setImageDrawable(null);
        playButton.setBackgroundResource(R.mipmap.icon_play);
        // playingGif stays null if the GIF failed to load in onCreate.
        if (playingGif != null) {
            playingGif.stop();
        }
    }

    public void finishActivity(View view) {
        finish();
    }

    /**
     * Releases the player and clears the adapter's content when the screen goes away.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        stopMediaPlayerAndRelease();
        if (adapter != null) adapter.clearContent();
    }

}
