/*
 * Connects a SettingActivity to its layout. The constructor looks up nine views by resource id and
 * stores them in the activity's fields, then attaches click listeners to four more views, each
 * forwarding to one of the activity's handler methods. Each clicked view is also kept in a field
 * here so that unbind can detach its listener. unbind reverses both steps and may run only once,
 * because it throws when the target is already cleared.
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
import cn.dalnoro.english.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131296651;

  private View view2131296348;

  private View view2131296717;

  private View view2131296934;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws IllegalStateException naming the field when the id is missing.
    // A layout change that drops any of these ids therefore fails here at bind time rather than
    // later as a null field.
    target.loginOutSet = Utils.findRequiredView(source, R.id.loginOutSet, "field 'loginOutSet'");
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phoneTextView, "field 'phoneTextView'", TextView.class);
    target.phoneBindTag = Utils.findRequiredView(source, R.id.phoneBindTag, "field 'phoneBindTag'");
    target.isNoticeOn4G = Utils.findRequiredViewAsType(source, R.id.isNoticeOn4G, "field 'isNoticeOn4G'", SwitchButton.class);
    target.wxBindSwitchButton = Utils.findRequiredViewAsType(source, R.id.wxBindSwitchButton, "field 'wxBindSwitchButton'", SwitchButton.class);
    target.wxBindSet = Utils.findRequiredView(source, R.id.wxBindSet, "field 'wxBindSet'");
    target.mTvCleanNum = Utils.findRequiredViewAsType(source, R.id.tv_cleannum, "field 'mTvCleanNum'", TextView.class);
    target.phoneBindSet = Utils.findRequiredView(source, R.id.phoneBindSet, "field 'phoneBindSet'");
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
    // Each listener is a DebouncingOnClickListener, which filters rapid repeat clicks before
    // doClick forwards to the activity. The view is stored so that unbind can reach it again.
    view = Utils.findRequiredView(source, R.id.noticeFor4G, "method 'noticeFor4G'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeFor4G();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButton'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clean, "method 'clean'");
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clean();
      }
    });
    // Clicks on the versionSet view are routed to cleanStudy, as the lookup description states.
    view = Utils.findRequiredView(source, R.id.versionSet, "method 'cleanStudy'");
    view2131296934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanStudy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A null target marks a binding that is already unbound, so a second call fails instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginOutSet = null;
    target.phoneTextView = null;
    target.phoneBindTag = null;
    target.isNoticeOn4G = null;
    target.wxBindSwitchButton = null;
    target.wxBindSet = null;
    target.mTvCleanNum = null;
    target.phoneBindSet = null;
    target.versionTextView = null;

    // The anonymous listeners capture target, so removing them from the views drops the references
    // to the activity that this binding created.
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296934.setOnClickListener(null);
    view2131296934 = null;
  }
}
