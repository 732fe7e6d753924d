/*
 * Sets the fragment's imageView and lyricTextView from the inflated view by id, and throws if
 * either is missing or of the wrong type. unbind clears both fields again. A second unbind throws,
 * because the first one nulls the target.
 */
package cn.dalnoro.english.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class PBookFragment_ViewBinding implements Unbinder {
  private PBookFragment target;

  @UiThread
  public PBookFragment_ViewBinding(PBookFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.lyricTextView = Utils.findRequiredViewAsType(source, R.id.lyricTextView, "field 'lyricTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.lyricTextView = null;
  }
}
