/*
 * Connects the views of ReplyDialogFragment's layout to its annotated fields and wires clicks on
 * the record view, the reply button and the image to the matching methods. The constructor does
 * all the binding at once and unbind reverses it, after which the fragment's view fields are null.
 */
package cn.dalnoro.english.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;
import cn.dalnoro.english.widget.RecordView;

public class ReplyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and used there to detect a second call.
   */
  private ReplyDialogFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View recordViewView;

  private View btReplyView;

  private View ivImageView;

  @UiThread
  public ReplyDialogFragment_ViewBinding(final ReplyDialogFragment target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout, or of another type, makes these lookups throw with the field
    // named in the message.
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.recordView, "field 'recordView' and method 'recordView'");
    target.recordView = Utils.castView(view, R.id.recordView, "field 'recordView'", RecordView.class);
    recordViewView = view;
    // The debouncing listener drops further clicks until the main thread has moved past the first,
    // so a fast double tap calls recordView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordView();
      }
    });
    target.tv_record_delete = Utils.findRequiredViewAsType(source, R.id.tv_record_delete, "field 'tv_record_delete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_reply, "field 'bt_reply' and method 'bt_reply'");
    target.bt_reply = Utils.castView(view, R.id.bt_reply, "field 'bt_reply'", TextView.class);
    btReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_reply(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'iv_image'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_image(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyDialogFragment target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_input = null;
    target.recordView = null;
    target.tv_record_delete = null;
    target.bt_reply = null;
    target.iv_image = null;

    recordViewView.setOnClickListener(null);
    recordViewView = null;
    btReplyView.setOnClickListener(null);
    btReplyView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
