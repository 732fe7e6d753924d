/*
 * Plays a picture book page by page from the folder at bookPath. Each page pairs an image from
 * "pclist", a JSON lyric from "lyric" and an mp3 from "mp3", matched by index after each list is
 * sorted by name. initBook builds one PBookFragment per image and a page listener. Selecting a
 * page releases the current MediaPlayer and starts a new one for that page. When a page's audio
 * ends, the book moves to the next page if auto-play is on, or shows the finish views on the last
 * page. While the screen is resumed, updateLyric runs every 100 ms and colours the transcript up
 * to the spoken word.
 */
package cn.dalnoro.english.book;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.R;
import cn.dalnoro.english.book.lyric.LyricManager;
import cn.dalnoro.english.book.lyric.StageInfo;
import cn.dalnoro.english.book.lyric.WordInfo;
import cn.dalnoro.english.data.kid.RequestKidInfo;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.OnAuthFail;
import cn.dalnoro.english.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PictureBookPlayAsPager extends AppCompatActivity implements AuthFailListener {
  private static final String TAG = "BookPlayAsPager";

  private int bookId;
  private String bookPath;
  private int from;
  private MediaPlayer mediaPlayer;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private Disposable disposableForLyric;

  /**
   * One StageInfo per page, at the same index as mFragments; updateLyric reads it for the current
   * page.
   */
  private List<StageInfo> cacheStageInfo = new ArrayList<>();

  private List<String> musicFileList;
  private List<String> lyricFileList;

  private String musicDir;
  private String lyricDir;
  private String imageDir;

  /**
   * When true, a page whose audio ends moves on to the next page. The play button toggles it, and
   * onCreate sets it back to true.
   */
  protected boolean isAutoPlay = true;

  /**
   * 已读part颜色
   */
  private ForegroundColorSpan readFinish = new ForegroundColorSpan(Color.parseColor("#FF53C95D"));
  /**
   * 待读part颜色
   */
  private ForegroundColorSpan readWait = new ForegroundColorSpan(Color.parseColor("#8A000000"));

  @BindView(R.id.headSet)
  View headSet;

  @BindView(R.id.finishInfoSet)
  View finishInfoSet;

  @BindView(R.id.finishButtonSet)
  View finishButtonSet;

  @BindView(R.id.headCurrentPosTxtView)
  TextView headCurrentPosTxtView;

  @BindView(R.id.headTotalPosTxtView)
  TextView headTotalPosTxtView;

  @BindView(R.id.myViewPager)
  ViewPager myViewPager;

  @BindView(R.id.playButton)
  ImageView playButton;

  private FragmentPagerAdapter mAdapter;
  private List<PBookFragment> mFragments = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The pages are made again below, so the system's copies of them (which lose their values and
    // would be shown in place of mFragments) are not restored, nor is the pager's page: playback
    // starts again from the first page.
    super.onCreate(null);
    setContentView(R.layout.activity_picture_book_play_as_pager);
    ButterKnife.bind(this);
    myViewPager.setSaveEnabled(false);

    // keep screen on
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
    DisplayUtil.setStatusBarTheme(this, true);

    Intent intent = getIntent();
    bookId = intent.getIntExtra("bookId", 0);
    bookPath = intent.getStringExtra("bookPath");
    from = intent.getIntExtra("from", 0);

    isAutoPlay = true;
    playButton.setImageResource(R.drawable.icon_bool_stop);

    // If a lyric file fails to load, the screen closes through finishCheckFrom, so a launch with
    // from == 1 still returns to the list.
    if (!initBook()) {
      finishCheckFrom();
      return;
    }

    // The total shown is the number of mp3 files, not the number of pages.
    headTotalPosTxtView.setText(String.format(Locale.CHINA, " / %d", musicFileList.size()));

    updateStudy();
    myViewPager.setCurrentItem(0);
    // setCurrentItem(0) on a pager already at 0 fires no page change, so the listener is called by
    // hand to start page 0. It is posted to run on a later main-thread pass, after onCreate
    // returns.
    myViewPager.post(() -> pageChangeListener.onPageSelected(0));

    int height = getResources().getDimensionPixelSize(R.dimen.dp_64);
    HeaderManager.show(headSet, -height, 0);
  }

  private boolean initBook() {

    imageDir = bookPath + "/pclist";
    List<String> imageFileList = new ArrayList<>();
    // Sorting by name pairs files by index, for example "01.jpg" with "01.json" and "01.mp3".
    for (String s : new File(imageDir).list()) {
      if (s.endsWith(".jpg") || s.endsWith("png")) {
        imageFileList.add(s);
      }
    }
    Collections.sort(imageFileList);

    lyricDir = bookPath + "/lyric";
    lyricFileList = new ArrayList<>();
    for (String s : new File(lyricDir).list()) {
      if (s.endsWith(".json")) {
        lyricFileList.add(s);
      }
    }
    Collections.sort(lyricFileList);

    musicDir = bookPath + "/mp3";
    musicFileList = new ArrayList<>();
    for (String s : new File(musicDir).list()) {
      if (s.endsWith(".mp3")) {
        musicFileList.add(s);
      }
    }
    Collections.sort(musicFileList);

    // The number of pages comes from the images; each image index i reads the lyric and, later,
    // the mp3 at the same index.
    for (int i = 0; i < imageFileList.size(); i++) {
      String imagePath = "file://" + imageDir + "/" + imageFileList.get(i);
      String lyricPath = lyricDir + "/" + lyricFileList.get(i);
      StageInfo stageInfo;
      try {
        stageInfo = LyricManager.load(lyricPath);
      } catch (Exception e) {
        ToastUtils.showToast(PictureBookPlayAsPager.this, "无法加载字幕文件，请联系客服");
        Log.e(TAG, "error on load lyric: " + lyricPath, e);
        return false;
      }
      cacheStageInfo.add(stageInfo);

      PBookFragment fragment = PBookFragment.init(imagePath, stageInfo.getTranscript());

      fragment.setListener(new PictureBookItemListener() {
        @Override
        public void onImageClicked() {
          int height = getResources().getDimensionPixelSize(R.dimen.dp_64);
          // Tapping a page image toggles the header: it is hidden when visible and shown
          // otherwise.
          if (headSet.getVisibility() == View.VISIBLE) {
            HeaderManager.hide(headSet, 0, -height);
          } else {
            HeaderManager.show(headSet, -height, 0);
          }
        }
      });

      mFragments.add(fragment);
    }

    mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      @NonNull
      public Fragment getItem(int position) {
        return mFragments.get(position);
      }

      @Override
      public int getCount() {
        return mFragments.size();
      }
    };

    myViewPager.setAdapter(mAdapter);

    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ignore
      }

      @Override
      public void onPageSelected(int position) {
        Log.w(TAG, "onPageSelected: " + position);
        headCurrentPosTxtView.setText(String.valueOf(position + 1));
        // pageNumForResetText still holds the page being left, whose coloured text is reset here;
        // on the first call both are 0, so the reset is skipped.
        if (pageNumForResetText != position) {
          mFragments.get(pageNumForResetText).resetText();
        }
        finishInfoSet.setVisibility(View.GONE);
        finishButtonSet.setVisibility(View.GONE);
        // Releasing first leaves mediaPlayer null, so the next call always builds a new player for
        // this page instead of resuming the old one.
        stopMediaPlayerAndRelease();
        initMediaPlayerAndStart(position);
        pageNumForResetText = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // ignore
      }
    };

    myViewPager.addOnPageChangeListener(pageChangeListener);

    return true;
  }

  private void initMediaPlayerAndStart(int page) {
    // An existing player is only resumed, and page is ignored in that case.
    if (mediaPlayer != null) {
      mediaPlayer.start();
      return;
    }

    mediaPlayer = new MediaPlayer();
    try {
      mediaPlayer.setDataSource(musicDir + "/" + musicFileList.get(page));
    } catch (IOException e) {
      Log.e(TAG, "error on open music file", e);
      ToastUtils.showToast(PictureBookPlayAsPager.this, "无法打开音频文件");
      return;
    }

    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        // Playback starts only once the asynchronous prepare has finished.
        mp.start();
      }
    });

    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        // page is the page this player was built for, not whatever page is current when playback
        // completes.
        if (page == musicFileList.size() - 1) {
          // On the last page the finish views appear and the text is hidden. The player is
          // released, so updateLyric stops and onResume has nothing to restart.
          finishInfoSet.setVisibility(View.VISIBLE);
          finishButtonSet.setVisibility(View.VISIBLE);

          mFragments.get(myViewPager.getCurrentItem()).hideText();

          stopMediaPlayerAndRelease();
        } else if (isAutoPlay) {
          Log.w(TAG, "running to new page");
          // Moving the pager fires onPageSelected, which releases this player and starts the next
          // page's audio. In manual mode the page just stays silent.
          myViewPager.setCurrentItem(page + 1);
        }
      }
    });

    // Prepares without blocking the main thread; the prepared listener starts playback.
    mediaPlayer.prepareAsync();
  }

  private void stopMediaPlayerAndRelease() {
    if (mediaPlayer != null) {
      // stop is called only while playing. reset and release free the player, and null marks that
      // none exists for the other methods.
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Last selected page, whose text is reset when another page is selected.
   */
  private int pageNumForResetText = 0;


  @OnClick(R.id.rePlayButton)
  public void onClickRePlayButton() {
    finishInfoSet.setVisibility(View.GONE);
    finishButtonSet.setVisibility(View.GONE);
    // When the pager was on another page, moving to page 0 restarts playback through
    // onPageSelected.
    myViewPager.setCurrentItem(0);
  }

  @OnClick(R.id.playButton)
  public void onClickPlayButton() {
    if (isAutoPlay) {
      ToastUtils.showToast(PictureBookPlayAsPager.this, "手动播放");
      isAutoPlay = false;
      playButton.setImageResource(R.drawable.icon_bool_play);
    } else {
      ToastUtils.showToast(PictureBookPlayAsPager.this, "自动播放");
      isAutoPlay = true;
      playButton.setImageResource(R.drawable.icon_bool_stop);
    }

    // After a toggle, a visible header is slid away unless the current page is the last one.
    if (headSet.getVisibility() == View.VISIBLE) {
      int height = getResources().getDimensionPixelSize(R.dimen.dp_64);
      if (myViewPager.getCurrentItem() != mFragments.size() - 1) {
        HeaderManager.hide(headSet, 0, -height);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes a player that onPause paused.
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
    // Polls the lyric position every 100 ms. The ticks are moved to the main thread because
    // updateLyric touches views. onPause disposes this subscription.
    disposableForLyric = Observable.interval(100, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aLong -> updateLyric());
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
    if (disposableForLyric != null) {
      disposableForLyric.dispose();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    stopMediaPlayerAndRelease();
  }

  public void updateLyric() {
    // Nothing is updated while there is no player or while it is preparing or paused.
    if (mediaPlayer == null) {
      return;
    }

    if (!mediaPlayer.isPlaying()) {
      return;
    }

    int currentPosition = mediaPlayer.getCurrentPosition();

    int myCurrentItem = myViewPager.getCurrentItem();

    StageInfo stageInfo = cacheStageInfo.get(myCurrentItem);
    if (stageInfo == null) {
      return;
    }

    // Takes the endOffset of the last word started at or before the position, and stops at the
    // first word that has not ended yet. For example, with words at 0–500 ms (endOffset 3) and
    // 600–900 ms (endOffset 9): at 700 ms the offset is 9, and at 550 ms it stays 3 through the
    // gap.
    int offset = 0;
    for (WordInfo wordInfo : stageInfo.getWords()) {
      if (currentPosition >= wordInfo.getStartMills()) {
        offset = wordInfo.getEndOffset();
      }
      if (currentPosition <= wordInfo.getEndMills()) {
        break;
      }
    }

    // Before the first word starts the offset is 0, and the text is left as it is.
    if (offset == 0) {
      return;
    }

    String transcript = stageInfo.getTranscript();
    int length = transcript.length();

    // Steps one past the end offset unless it is already at the end. For example, with length 20,
    // 9 becomes 10, so the character at index 9 also gets the read colour.
    if (offset < length) {
      offset += 1;
    }

    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(transcript);
    // Characters 0 to offset get the read colour and the rest get the waiting colour; on a full
    // read only the first span is set.
    if (offset > 0) {
      spannableStringBuilder.setSpan(readFinish, 0, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (length > offset) {
      spannableStringBuilder.setSpan(readWait, offset, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    mFragments.get(myCurrentItem).updateText(spannableStringBuilder);
  }

  private void updateStudy() {

    // Reports study of this book under "PICTUREBOOK". On failure it shows a toast and logs;
    // success and empty replies are ignored.
    RequestKidInfo.kidStudy("PICTUREBOOK", bookId, new OkHttpStringCallback(this) {
      @Override
      public void onSuccess(String data) {
      }

      @Override
      public void onFail(int code, String msg) {
        ToastUtils.showToastOnUiThread(PictureBookPlayAsPager.this, "学习进度更新失败");
        Log.w(TAG, msg);
      }

      @Override
      public void onNull(String msg) {
      }
    });
  }

  @Override
  public void onAuthFail() {
    // Passes authentication failures from the HTTP callbacks to the shared handler.
    OnAuthFail.onAuthFail(this);
  }

  @OnClick({R.id.finishButton, R.id.backButton})
  public void onClickReturnButton() {
    finishCheckFrom();
  }

  @Override
  public void onBackPressed() {
    finishCheckFrom();
  }

  private void finishCheckFrom() {
    // A launch with from == 1 opens the list screen before closing; any other value just closes.
    // The back key and both return buttons come here.
    if (from == 1) {
      startActivity(new Intent(this, PictureBookListActivity.class));
    }
    finish();
  }
}
