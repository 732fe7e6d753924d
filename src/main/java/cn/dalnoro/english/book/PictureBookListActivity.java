/*
 * Shows the picture-book list as two pages of a ViewPager, free books on page 0 and paid books on
 * page 1, under a header with one tab per page. The two pages are BookListFragment instances that
 * differ only in their "isFree" argument. selectedTab is shared by the tab click handlers and the
 * page listener. A swipe updates it and restyles the tabs without moving the pager. A tab click
 * updates it, restyles the tabs and moves the pager, and the page listener then restyles them
 * again for the same page.
 */
package cn.dalnoro.english.book;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureBookListActivity extends FragmentActivity {
  private static final String TAG = "PictureBookListActivity";

  /**
   * Index of the highlighted tab: 0 is free, 1 is paid, the same as the pager position. No styling
   * call is made at start, so until a page is selected the tabs keep their initial look.
   */
  private int selectedTab = 0;

  /**
   * Pager pages, where a list index is the pager position.
   */
  private List<Fragment> fragments;

  @BindView(R.id.viewPager)
  ViewPager viewPager;

  @BindView(R.id.freeBookTab)
  RelativeLayout freeBookTab;

  @BindView(R.id.freeBookTabTitle)
  TextView freeBookTabTitle;

  @BindView(R.id.freeBookHint)
  View freeBookHint;

  @BindView(R.id.payBookTab)
  RelativeLayout payBookTab;

  @BindView(R.id.payBookTabTitle)
  TextView payBookTabTitle;

  @BindView(R.id.payBookHint)
  View payBookHint;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture_book_list);
    // Must run before initViewPager and initTab, which use the bound view fields.
    ButterKnife.bind(this);
    DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
    DisplayUtil.setStatusBarTheme(this, true);
    initViewPager();
    initTab();
  }

  private void initViewPager() {
    BookListFragment freeBookFragment = new BookListFragment();
    Bundle freeArgs = new Bundle();
    // This argument is the only difference between the two pages; the free page goes first so it
    // matches selectedTab 0.
    freeArgs.putBoolean("isFree", true);
    freeBookFragment.setArguments(freeArgs);

    BookListFragment payBookFragment = new BookListFragment();
    Bundle payArgs = new Bundle();
    payArgs.putBoolean("isFree", false);
    payBookFragment.setArguments(payArgs);

    fragments = new ArrayList<>();
    fragments.add(freeBookFragment);
    fragments.add(payBookFragment);

    // Serves the prebuilt fragments by position, so the pager never has more than the two pages in
    // the list.
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      @NonNull
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public int getCount() {
        return fragments.size();
      }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Reached on a swipe and also after a tab click's setCurrentItem; false is passed because
        // the pager is already on this page.
        selectedTab = position;
        if (position == 0) {
          onFreeTabSelected(false);
        } else {
          onPayTabSelected(false);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // ignore
      }
    });
  }

  private void initTab() {
    freeBookTab.setOnClickListener(view -> {
      // A click on the tab that is already active does nothing.
      if (selectedTab == 0) {
        return;
      }
      selectedTab = 0;
      onFreeTabSelected(true);
    });

    payBookTab.setOnClickListener(view -> {
      if (selectedTab == 1) {
        return;
      }
      selectedTab = 1;
      onPayTabSelected(true);
    });
  }

  /**
   * Colours this tab's title, shows its hint and greys out and hides the other tab's;
   * needChangePage is true only when called from a tab click.
   */
  private void onFreeTabSelected(boolean needChangePage) {
    freeBookTabTitle.setTextColor(ContextCompat.getColor(this, R.color.paidBookColor));
    freeBookHint.setVisibility(View.VISIBLE);
    payBookTabTitle.setTextColor(ContextCompat.getColor(this, R.color.fontGrey444));
    payBookHint.setVisibility(View.GONE);
    if (needChangePage) {
      viewPager.setCurrentItem(0);
    }
  }

  private void onPayTabSelected(boolean needChangePage) {
    payBookTabTitle.setTextColor(ContextCompat.getColor(this, R.color.paidBookColor));
    payBookHint.setVisibility(View.VISIBLE);
    freeBookTabTitle.setTextColor(ContextCompat.getColor(this, R.color.fontGrey444));
    freeBookHint.setVisibility(View.GONE);
    if (needChangePage) {
      viewPager.setCurrentItem(1);
    }
  }

  /**
   * Closes the list screen.
   */
  @OnClick(R.id.backButton)
  public void backButton() {
    finish();
  }
}
