/*
 * Binds the activity's views by looking up each id under one root view, casting it to the field's
 * declared type and storing it in the activity. The back button's single lookup both fills its
 * field and gets a click listener that forwards to the activity's Back method. The one-argument
 * constructor roots the search at the window's decor view. unbind nulls the target first, so the
 * guard detects a second call, then clears every field and removes the listener through a
 * reference kept apart from the field.
 */
package cn.dalnoro.english.course;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;
import cn.dalnoro.english.view.MyHorizontalScrollView;

/**
 * Binds CourseListActivity's fields and its back handler. unbind() undoes this and may run only
 * once.
 */
public class CourseListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind relies on this.
   */
  private CourseListActivity target;

  /**
   * Kept apart from target.backButton so unbind can still reach the view to detach its listener
   * after that field is nulled.
   */
  private View backButtonClickView;

  @UiThread
  public CourseListActivity_ViewBinding(CourseListActivity target) {
    // The decor view is the window's whole tree, so the layout must already be set or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
    this.target = target;

    View view;
    // backButton is both a field and a click target: one lookup serves both.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'Back'");
    // castView throws if the view is not an ImageView; the description string names the field in
    // that error.
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonClickView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // next main-thread pass, so a double tap calls Back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    // Each call looks up and casts in one step; a missing id or wrong type throws and stops
    // binding, leaving the fields set so far in place.
    target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", HorizontalScrollView.class);
    target.rlDuck = Utils.findRequiredViewAsType(source, R.id.rl_duck, "field 'rlDuck'", RelativeLayout.class);
    target.rlRipple = Utils.findRequiredViewAsType(source, R.id.rl_ripple, "field 'rlRipple'", RelativeLayout.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", MyHorizontalScrollView.class);
    target.rvHorizontal = Utils.findRequiredViewAsType(source, R.id.rv_horizontal, "field 'rvHorizontal'", RecyclerView.class);
    target.btnBuyNormal = Utils.findRequiredViewAsType(source, R.id.btnBuyNormal, "field 'btnBuyNormal'", Button.class);
    // Typed as FrameLayout, not Button, so the layout's view under this id must be a FrameLayout.
    target.btnBuySales = Utils.findRequiredViewAsType(source, R.id.btnBuySales, "field 'btnBuySales'", FrameLayout.class);
    target.originalMoneyTextView = Utils.findRequiredViewAsType(source, R.id.originalMoneyTextView, "field 'originalMoneyTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
    target.salesTextView = Utils.findRequiredViewAsType(source, R.id.salesTextView, "field 'salesTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local because the field is cleared on the next lines.
    CourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.svMain = null;
    target.rlDuck = null;
    target.rlRipple = null;
    target.svList = null;
    target.rvHorizontal = null;
    target.btnBuyNormal = null;
    target.btnBuySales = null;
    target.originalMoneyTextView = null;
    target.priceTextView = null;
    target.salesTextView = null;

    // Removing the listener keeps the view from holding a reference back to the activity.
    backButtonClickView.setOnClickListener(null);
    backButtonClickView = null;
  }
}
