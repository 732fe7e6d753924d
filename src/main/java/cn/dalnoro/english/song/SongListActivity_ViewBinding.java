/*
 * Fills SongListActivity's bound view fields by looking up each id in a source view and checking
 * its type, and clears them again on unbind. The one-argument constructor searches the activity
 * window's whole decor view. Because the first unbind nulls target, a second unbind throws.
 */
package cn.dalnoro.english.song;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class SongListActivity_ViewBinding implements Unbinder {
  private SongListActivity target;

  @UiThread
  public SongListActivity_ViewBinding(SongListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongListActivity_ViewBinding(SongListActivity target, View source) {
    this.target = target;

    // Each lookup requires the view: a missing id or a wrong type fails during construction
    // instead of leaving the field null.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.moreView, "field 'moreView'", ImageView.class);
    target.categoryHorizonView = Utils.findRequiredViewAsType(source, R.id.categoryHorizonView, "field 'categoryHorizonView'", RecyclerView.class);
    target.allCategoryTipView = Utils.findRequiredViewAsType(source, R.id.allCategoryTipView, "field 'allCategoryTipView'", TextView.class);
    target.songListLayout = Utils.findRequiredViewAsType(source, R.id.songListLayout, "field 'songListLayout'", FrameLayout.class);
    // maskView is declared as a plain View, so only its presence is required and no type check is
    // made.
    target.maskView = Utils.findRequiredView(source, R.id.maskView, "field 'maskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.moreView = null;
    target.categoryHorizonView = null;
    target.allCategoryTipView = null;
    target.songListLayout = null;
    target.maskView = null;
  }
}
