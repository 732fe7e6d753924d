/*
 * Binds CouponActivity's views for ButterKnife: it finds the tab layout and pager by id, throwing
 * if one is missing or of the wrong type, and wires the back and exchange buttons to the
 * activity's methods through debounced click listeners. unbind undoes this once, clearing the
 * activity's fields and both listeners.
 */
package cn.dalnoro.english.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

import com.flyco.tablayout.SlidingTabLayout;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  /**
   * The clicked views are held so unbind can remove their listeners.
   */
  private View view7f09005c;

  private View view7f090082;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // With no source view given, ids are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'tabLayout'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClickHeadSet'");
    view7f09005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeadSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeCoupon, "method 'onClickChangeCoupon'");
    view7f090082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind call throws instead of failing on the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vp = null;

    view7f09005c.setOnClickListener(null);
    view7f09005c = null;
    view7f090082.setOnClickListener(null);
    view7f090082 = null;
  }
}
