/*
 * Connects the fragment's two view fields to views found by id in the dialog layout and routes
 * image clicks to the fragment's iv_buy method; unbind undoes both.
 */
package cn.dalnoro.english.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class BuyDialogFragment_ViewBinding implements Unbinder {
  private BuyDialogFragment target;

  private View buyBound;

  @UiThread
  public BuyDialogFragment_ViewBinding(final BuyDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the quoted text to name what failed.
    view = Utils.findRequiredView(source, R.id.iv_buy, "field 'iv_buy' and method 'iv_buy'");
    target.iv_buy = Utils.castView(view, R.id.iv_buy, "field 'iv_buy'", ImageView.class);
    // Kept so unbind can detach the click listener.
    buyBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_buy(p0);
      }
    });
    target.tv_buy_message = Utils.findRequiredViewAsType(source, R.id.tv_buy_message, "field 'tv_buy_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyDialogFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_buy = null;
    target.tv_buy_message = null;

    buyBound.setOnClickListener(null);
    buyBound = null;
  }
}
