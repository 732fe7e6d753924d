/*
 * Connects ForumActivity's three view fields and its back button click to views found under a
 * source view, then undoes both in unbind. The one-argument constructor uses the activity window's
 * decor view as that source.
 */
package cn.dalnoro.english.find;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

import wendu.dsbridge.DWebView;

public class ForumActivity_ViewBinding implements Unbinder {
  private ForumActivity target;

  private View view2131296348;

  @UiThread
  public ForumActivity_ViewBinding(ForumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumActivity_ViewBinding(final ForumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view with the id is missing or has another type.
    target.forumWebView = Utils.findRequiredViewAsType(source, R.id.forumWebView, "field 'forumWebView'", DWebView.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    target.rl_net_error = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'rl_net_error'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'back'");
    // Kept so unbind can remove the listener it sets.
    view2131296348 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so back() runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forumWebView = null;
    target.flVideoContainer = null;
    target.rl_net_error = null;

    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
