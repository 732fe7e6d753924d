/*
 * Wires HomeActivity's views and click handlers from its layout, and unwires them again. The
 * constructor looks up five views into the activity's fields and attaches debounced click
 * listeners to six more. It keeps each clicked view in a field of its own. unbind later nulls the
 * activity fields, detaches those listeners and drops the saved views, and it can succeed at most
 * once per binding.
 */
package cn.dalnoro.english.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomeActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other five click-view fields serve
   * the same purpose.
   */
  private View courseBannerClickView;

  private View songMoreAreaClickView;

  private View songLayoutClickView;

  private View bookMoreAreaClickView;

  private View pictureBookLayoutClickView;

  private View wordBookLayoutClickView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing or the view has
    // another type; the quoted text names the member in that message.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ImageView.class);
    target.recommendSongListView = Utils.findRequiredViewAsType(source, R.id.recommendSongListView, "field 'recommendSongListView'", RecyclerView.class);
    target.recommendBookListView = Utils.findRequiredViewAsType(source, R.id.recommendBookListView, "field 'recommendBookListView'", RecyclerView.class);
    target.recommendCourseListView = Utils.findRequiredViewAsType(source, R.id.recommendCourseListView, "field 'recommendCourseListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.courseBannerView, "method 'goReadCourse'");
    courseBannerClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before the main
    // thread re-enables it, so a quick double tap reaches goReadCourse once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReadCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.songMoreArea, "method 'onClickSongs'");
    songMoreAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSongs();
      }
    });
    // The song "more" area and the song layout both lead to the same handler, onClickSongs.
    view = Utils.findRequiredView(source, R.id.songLayout, "method 'onClickSongs'");
    songLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.bookMoreArea, "method 'onClickMoreBooks'");
    bookMoreAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreBooks();
      }
    });
    // As with songs, the book "more" area and the picture book layout share onClickMoreBooks.
    view = Utils.findRequiredView(source, R.id.pictureBookLayout, "method 'onClickMoreBooks'");
    pictureBookLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreBooks();
      }
    });
    view = Utils.findRequiredView(source, R.id.wordBookLayout, "method 'onClickWordBooks'");
    wordBookLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWordBooks();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
    target.headIcon = null;
    target.recommendSongListView = null;
    target.recommendBookListView = null;
    target.recommendCourseListView = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the anonymous listeners that reference the activity.
    courseBannerClickView.setOnClickListener(null);
    courseBannerClickView = null;
    songMoreAreaClickView.setOnClickListener(null);
    songMoreAreaClickView = null;
    songLayoutClickView.setOnClickListener(null);
    songLayoutClickView = null;
    bookMoreAreaClickView.setOnClickListener(null);
    bookMoreAreaClickView = null;
    pictureBookLayoutClickView.setOnClickListener(null);
    pictureBookLayoutClickView = null;
    wordBookLayoutClickView.setOnClickListener(null);
    wordBookLayoutClickView = null;
  }
}
