/*
 * Finds the views of a PictureBookPlayAsPager screen by resource id under a root view, stores them
 * in the screen's fields and attaches four click handlers that call its methods. The constructor
 * casts typed views and keeps each clickable view in a field of its own so unbind can later detach
 * its listener. Both returnButton and backButton lead to onClickReturnButton. unbind nulls every
 * bound field and listener, and it can run only once.
 */
package cn.dalnoro.english.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class PictureBookPlayAsPager_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  private PictureBookPlayAsPager target;

  private View playButtonClickView;

  private View replayButtonClickView;

  private View returnButtonClickView;

  private View backButtonClickView;

  @UiThread
  public PictureBookPlayAsPager_ViewBinding(PictureBookPlayAsPager target) {
    // The window's decor view is the root for every lookup, so any view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureBookPlayAsPager_ViewBinding(final PictureBookPlayAsPager target, View source) {
    this.target = target;

    View view;
    target.headCurrentPosTxtView = Utils.findRequiredViewAsType(source, R.id.headCurrentPosTxtView, "field 'headCurrentPosTxtView'", TextView.class);
    target.headTotalPosTxtView = Utils.findRequiredViewAsType(source, R.id.headTotalPosTxtView, "field 'headTotalPosTxtView'", TextView.class);
    // One lookup serves both the playButton field and the click source, so the listener is
    // attached to the same view the field holds.
    view = Utils.findRequiredView(source, R.id.playButton, "field 'playButton' and method 'onClickPlayButton'");
    target.playButton = Utils.castView(view, R.id.playButton, "field 'playButton'", ImageView.class);
    playButtonClickView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks and then calls doClick, which
    // forwards to the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayButton();
      }
    });
    target.myViewPager = Utils.findRequiredViewAsType(source, R.id.myViewPager, "field 'myViewPager'", ViewPager.class);
    target.headSet = Utils.findRequiredView(source, R.id.headSet, "field 'headSet'");
    target.finishInfoSet = Utils.findRequiredView(source, R.id.finishInfoSet, "field 'finishInfoSet'");
    target.finishButtonSet = Utils.findRequiredView(source, R.id.finishButtonSet, "field 'finishButtonSet'");
    view = Utils.findRequiredView(source, R.id.replayButton, "method 'onClickRePlayButton'");
    replayButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRePlayButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.returnButton, "method 'onClickReturnButton'");
    returnButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturnButton();
      }
    });
    // backButton has no field of its own and shares returnButton's handler.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClickReturnButton'");
    backButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturnButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureBookPlayAsPager target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headCurrentPosTxtView = null;
    target.headTotalPosTxtView = null;
    target.playButton = null;
    target.myViewPager = null;
    target.headSet = null;
    target.finishInfoSet = null;
    target.finishButtonSet = null;

    // Removing the listeners drops the anonymous listeners' hold on the screen, so the detached
    // views no longer call into it.
    playButtonClickView.setOnClickListener(null);
    playButtonClickView = null;
    replayButtonClickView.setOnClickListener(null);
    replayButtonClickView = null;
    returnButtonClickView.setOnClickListener(null);
    returnButtonClickView = null;
    backButtonClickView.setOnClickListener(null);
    backButtonClickView = null;
  }
}
