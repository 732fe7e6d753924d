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

/**
 * Binds HomeActivity's fields and click handlers from the given root view. unbind() undoes every
 * step and may run only once.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view7f09009f;

  private View view7f090212;

  private View view7f09020f;

  private View view7f090063;

  private View view7f0901aa;

  private View view7f0902b5;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The message
    // names the field.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ImageView.class);
    target.recommendSongListView = Utils.findRequiredViewAsType(source, R.id.recommendSongListView, "field 'recommendSongListView'", RecyclerView.class);
    target.recommendBookListView = Utils.findRequiredViewAsType(source, R.id.recommendBookListView, "field 'recommendBookListView'", RecyclerView.class);
    target.recommendCourseListView = Utils.findRequiredViewAsType(source, R.id.recommendCourseListView, "field 'recommendCourseListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.courseBannerView, "method 'goReadCourse'");
    view7f09009f = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable is posted, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReadCourse();
      }
    });
    // songMoreArea and songLayout both call onClickSongs; keep the two bindings in step when
    // changing either.
    view = Utils.findRequiredView(source, R.id.songMoreArea, "method 'onClickSongs'");
    view7f090212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.songLayout, "method 'onClickSongs'");
    view7f09020f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSongs();
      }
    });
    // bookMoreArea and pictureBookLayout both route to onClickMoreBooks.
    view = Utils.findRequiredView(source, R.id.bookMoreArea, "method 'onClickMoreBooks'");
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreBooks();
      }
    });
    view = Utils.findRequiredView(source, R.id.pictureBookLayout, "method 'onClickMoreBooks'");
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreBooks();
      }
    });
    view = Utils.findRequiredView(source, R.id.wordBookLayout, "method 'onClickWordBooks'");
    view7f0902b5 = view;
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
    // target is cleared first, so a second unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
    target.headIcon = null;
    target.recommendSongListView = null;
    target.recommendBookListView = null;
    target.recommendCourseListView = null;

    // Clearing the listeners drops the anonymous classes that hold the activity before the view
    // references are released.
    view7f09009f.setOnClickListener(null);
    view7f09009f = null;
    view7f090212.setOnClickListener(null);
    view7f090212 = null;
    view7f09020f.setOnClickListener(null);
    view7f09020f = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f0902b5.setOnClickListener(null);
    view7f0902b5 = null;
  }
}
