/*
 * Wires the photo-options fragment to its layout: four views are looked up by id, stored in the
 * fragment's fields and given click listeners, and unbind later detaches them.
 */
package cn.dalnoro.english.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

/**
 * Binds the four option views and sends every click to onViewClick, which switches on view id.
 */
public class ImageDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ImageDialogFragment target;

  private View selectBound;

  private View takePhotoBound;

  private View deleteBound;

  private View cancelBound;

  @UiThread
  public ImageDialogFragment_ViewBinding(final ImageDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.dialog_tv_select, "field 'dialog_tv_select' and method 'onViewClick'");
    // castView throws if the found view is not a TextView.
    target.dialog_tv_select = Utils.castView(view, R.id.dialog_tv_select, "field 'dialog_tv_select'", TextView.class);
    selectBound = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap triggers onViewClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_tv_takePhoto, "field 'dialog_tv_takePhoto' and method 'onViewClick'");
    target.dialog_tv_takePhoto = Utils.castView(view, R.id.dialog_tv_takePhoto, "field 'dialog_tv_takePhoto'", TextView.class);
    takePhotoBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'll_delete' and method 'onViewClick'");
    // ll_delete is a LinearLayout, so this cast checks for that type instead of TextView.
    target.ll_delete = Utils.castView(view, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    deleteBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_tv_cancel, "field 'dialog_tv_cancel' and method 'onViewClick'");
    target.dialog_tv_cancel = Utils.castView(view, R.id.dialog_tv_cancel, "field 'dialog_tv_cancel'", TextView.class);
    cancelBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDialogFragment target = this.target;
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_tv_select = null;
    target.dialog_tv_takePhoto = null;
    target.ll_delete = null;
    target.dialog_tv_cancel = null;

    // Listeners are removed through the views kept in this class, since the fragment's fields were
    // already set to null above.
    selectBound.setOnClickListener(null);
    selectBound = null;
    takePhotoBound.setOnClickListener(null);
    takePhotoBound = null;
    deleteBound.setOnClickListener(null);
    deleteBound = null;
    cancelBound.setOnClickListener(null);
    cancelBound = null;
  }
}
