/*
 * ButterKnife binding for CouponChangeActivity: it finds the code field and the commit button, and
 * wires debounced click listeners from the commit, back and clear views to doExchange,
 * onClickHeadSet and onClickDelCodeTag. Lookups throw when a view is missing or has the wrong
 * type. unbind clears both fields and all three listeners, and may run only once.
 */
package cn.dalnoro.english.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class CouponChangeActivity_ViewBinding implements Unbinder {
  private CouponChangeActivity target;

  private View view7f09006e;

  private View view7f09005c;

  private View view7f0900a7;

  @UiThread
  public CouponChangeActivity_ViewBinding(CouponChangeActivity target) {
    // With no source view given, ids are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponChangeActivity_ViewBinding(final CouponChangeActivity target, View source) {
    this.target = target;

    View view;
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'codeEditText'", EditText.class);
    // One lookup serves both the btnCommit field and its click handler; castView checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'doExchange'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view7f09006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doExchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClickHeadSet'");
    view7f09005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeadSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.delCodeTag, "method 'onClickDelCodeTag'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelCodeTag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponChangeActivity target = this.target;
    // A second unbind throws, since the views were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEditText = null;
    target.btnCommit = null;

    // Removing each listener drops the views' reference back to the activity.
    view7f09006e.setOnClickListener(null);
    view7f09006e = null;
    view7f09005c.setOnClickListener(null);
    view7f09005c = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
