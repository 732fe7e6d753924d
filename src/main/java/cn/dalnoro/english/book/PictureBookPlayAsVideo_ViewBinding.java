/*
 * Finds the seven views of a PictureBookPlayAsVideo screen by resource id under a root view, casts
 * each to its expected type and stores it in the screen's field. No click handlers are attached
 * here, because the activity sets its own in initPlayerView. unbind nulls every field, and it can
 * run only once.
 */
package cn.dalnoro.english.book;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

import com.google.android.exoplayer2.ui.PlayerView;

public class PictureBookPlayAsVideo_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private PictureBookPlayAsVideo target;

  @UiThread
  public PictureBookPlayAsVideo_ViewBinding(PictureBookPlayAsVideo target) {
    // The window's decor view is used as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureBookPlayAsVideo_ViewBinding(PictureBookPlayAsVideo target, View source) {
    this.target = target;

    // Each lookup names the field in its description, which appears in the error raised if the
    // view is absent or of another type.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.semiTransparentView = Utils.findRequiredViewAsType(source, R.id.semiTransparentView, "field 'semiTransparentView'", FrameLayout.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", Button.class);
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'topPanel'", RelativeLayout.class);
    target.activityTitleView = Utils.findRequiredViewAsType(source, R.id.activityTitleView, "field 'activityTitleView'", TextView.class);
    target.timeBar = Utils.findRequiredViewAsType(source, R.id.timeBar, "field 'timeBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureBookPlayAsVideo target = this.target;
    // A repeated unbind throws rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.loadingView = null;
    target.semiTransparentView = null;
    target.playButton = null;
    target.topPanel = null;
    target.activityTitleView = null;
    target.timeBar = null;
  }
}
