/*
 * Binds an InviteActivity's four view fields by id and wires four clickable views to its Back,
 * ShowRule, ShowShare and CouponList methods through debouncing click listeners. The clicked views
 * are held in fields so that unbind, which may run only once, can null the activity's fields and
 * remove each listener.
 */
package cn.dalnoro.english.mine.invite;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View view2131296348;

  private View view2131296900;

  private View view2131296371;

  private View view2131296601;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // The decor view is the lookup root, so the ids may be anywhere in the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong class, makes findRequiredView or findRequiredViewAsType
    // throw at bind time, naming the field or method in the message.
    target.headSet = Utils.findRequiredView(source, R.id.rl_top, "field 'headSet'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_startdate, "field 'tvStartDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'Back'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'ShowRule'");
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'ShowShare'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'CouponList'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CouponList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headSet = null;
    target.listView = null;
    target.tvIntroduce = null;
    target.tvStartDate = null;

    // Detaching the listeners removes their captured reference to the activity from the views.
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
