/*
 * Connects a ForumHotFragment to its inflated view. Four fields are looked up by id and cast to
 * their types, and tv_more gets a debouncing click listener that calls getMore. unbind may run
 * only once; it nulls the fragment's view fields and removes that click listener.
 */
package cn.dalnoro.english.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ForumHotFragment_ViewBinding implements Unbinder {
  private ForumHotFragment target;

  private View moreView;

  @UiThread
  public ForumHotFragment_ViewBinding(ForumHotFragment target, View source) {
    this.target = target;

    View view;
    target.rl_find_no_data = Utils.findRequiredViewAsType(source, R.id.rl_find_no_data, "field 'rl_find_no_data'", LinearLayout.class);
    target.findRvData = Utils.findRequiredViewAsType(source, R.id.find_rv_data, "field 'findRvData'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    // The description names both the field and the method, so a missing view's error mentions
    // both.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'getMore'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    // Kept so unbind can still remove the listener after target.tv_more has been cleared.
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumHotFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_find_no_data = null;
    target.findRvData = null;
    target.smartLayout = null;
    target.tv_more = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
