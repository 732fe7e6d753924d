/*
 * Looks up HelpActivity's two TextViews and its back button under a root view, requiring each id
 * to exist. Back-button clicks go through a DebouncingOnClickListener to backButton. unbind
 * reverses all of this and may run only once.
 */
package cn.dalnoro.english.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View backButtonView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // The activity's window decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    target.mTvHelp1 = Utils.findRequiredViewAsType(source, R.id.tv_help1, "field 'mTvHelp1'", TextView.class);
    target.mTvHelp2 = Utils.findRequiredViewAsType(source, R.id.tv_help2, "field 'mTvHelp2'", TextView.class);
    View view;
    // The view is kept in a field so unbind can later detach this listener.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Guards against unbinding twice: the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHelp1 = null;
    target.mTvHelp2 = null;

    // Detaching stops a late click from calling backButton after unbind.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
