/*
 * Fills PictureBookListActivity's view fields from a view tree by id, and routes clicks on the
 * back button to the activity's backButton method; unbind undoes both. Each lookup is required,
 * and the string passed with it names the field or method that needed the view, for use in the
 * error raised when the view is missing.
 */
package cn.dalnoro.english.book;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class PictureBookListActivity_ViewBinding implements Unbinder {
  private PictureBookListActivity target;

  private View backButtonClickView;

  @UiThread
  public PictureBookListActivity_ViewBinding(PictureBookListActivity target) {
    // The activity form searches the window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureBookListActivity_ViewBinding(final PictureBookListActivity target, View source) {
    this.target = target;
    View view;
    target.freeBookTab = Utils.findRequiredViewAsType(source, R.id.freeBookTab, "field 'freeBookTab'", RelativeLayout.class);
    target.payBookTab = Utils.findRequiredViewAsType(source, R.id.payBookTab, "field 'payBookTab'", RelativeLayout.class);
    target.freeBookTabTitle = Utils.findRequiredViewAsType(source, R.id.freeBookTabTitle, "field 'freeBookTabTitle'", TextView.class);
    target.freeBookHint = Utils.findRequiredView(source, R.id.freeBookHint, "field 'freeBookHint'");
    target.payBookTabTitle = Utils.findRequiredViewAsType(source, R.id.payBookTabTitle, "field 'payBookTabTitle'", TextView.class);
    target.payBookHint = Utils.findRequiredView(source, R.id.payBookHint, "field 'payBookHint'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The view is kept in a field so that unbind can take its listener off again.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButton'");
    backButtonClickView = view;
    // The debouncing listener ignores clicks that arrive right after a handled click, so a double
    // tap calls backButton once.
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
    PictureBookListActivity target = this.target;
    // A null target marks bindings that are already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeBookTab = null;
    target.payBookTab = null;
    target.freeBookTabTitle = null;
    target.freeBookHint = null;
    target.payBookTabTitle = null;
    target.payBookHint = null;
    target.viewPager = null;

    // Clearing the listener keeps the button from calling back into the activity after unbinding.
    backButtonClickView.setOnClickListener(null);
    backButtonClickView = null;
  }
}
