/*
 * Connects MineActivity's @BindView fields and @OnClick methods to the inflated views. The
 * constructor looks up each view by ID, writes it into the activity's fields, and attaches
 * debounced click listeners that call copyAccountId and jumpEditMyInfoActivity. unbind reverses
 * all of this.
 */
package cn.dalnoro.english.mine;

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

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  private View userIdTextViewView;

  private View userInfoSetView;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // Uses the window's decor view as the root to search, so it must run after the activity's
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    target.childrenSet = Utils.findRequiredViewAsType(source, R.id.childrenSet, "field 'childrenSet'", RecyclerView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.userHeadImageView, "field 'userHeadImageView'", ImageView.class);
    // userIdTextView is both a bound field and a click target, so the found view is also kept in
    // userIdTextViewView for unbind.
    view = Utils.findRequiredView(source, R.id.userIdTextView, "field 'userIdTextView' and method 'copyAccountId'");
    target.userIdTextView = Utils.castView(view, R.id.userIdTextView, "field 'userIdTextView'", TextView.class);
    userIdTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyAccountId();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    // userInfoSet has only a click method and no field, so only userInfoSetView holds it, for
    // removing the listener later.
    view = Utils.findRequiredView(source, R.id.userInfoSet, "method 'jumpEditMyInfoActivity'");
    userInfoSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpEditMyInfoActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childrenSet = null;
    target.userNameTextView = null;
    target.userHeadImageView = null;
    target.userIdTextView = null;
    target.recyclerView = null;

    // Removing the listeners drops their hold on the activity, since each anonymous listener
    // captures target.
    userIdTextViewView.setOnClickListener(null);
    userIdTextViewView = null;
    userInfoSetView.setOnClickListener(null);
    userInfoSetView = null;
  }
}
