/*
 * Connects AddChildActivity to its layout. Each annotated field is looked up by id in the source
 * view and assigned on the target, and each click-bound view gets a debounced listener that calls
 * the matching handler. Views bound for clicks are kept in the ClickTarget fields so that unbind
 * can detach their listeners. unbind may run once: it clears the activity's fields and every
 * listener, then drops the target.
 */
package cn.dalnoro.english.auth;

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

public class AddChildActivity_ViewBinding implements Unbinder {
  private AddChildActivity target;

  private View girlImageViewClickTarget;

  private View girlImageViewTagClickTarget;

  private View boyImageViewClickTarget;

  private View boyImageViewTagClickTarget;

  private View headIconSetClickTarget;

  private View closeButtonClickTarget;

  @UiThread
  public AddChildActivity_ViewBinding(AddChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddChildActivity_ViewBinding(AddChildActivity target, View source) {
    this.target = target;

    // Each lookup is required; the description string names the field or method that needs the
    // view, for the error raised when the id is absent from the layout.
    target.bindSet = Utils.findRequiredView(source, R.id.bindSet, "field 'bindSet'");
    target.childBirthDayEditText = Utils.findRequiredViewAsType(source, R.id.childBirthDayEditText, "field 'childBirthDayEditText'", EditText.class);
    target.childNickNameEditText = Utils.findRequiredViewAsType(source, R.id.childNickNameEditText, "field 'childNickNameEditText'", EditText.class);
    View view;
    // The girl image is both a field and a click source, so the same view is cast into the field
    // and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.girlImageView, "field 'girlImageView' and method 'onClickSex0'");
    target.girlImageView = Utils.castView(view, R.id.girlImageView, "field 'girlImageView'", ImageView.class);
    girlImageViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSex0();
      }
    });
    // The image and its label share onClickSex0, and the boy pair likewise share onClickSex1, so
    // tapping either one picks that sex.
    view = Utils.findRequiredView(source, R.id.girlImageViewTag, "field 'girlImageViewTag' and method 'onClickSex0'");
    target.girlImageViewTag = Utils.castView(view, R.id.girlImageViewTag, "field 'girlImageViewTag'", TextView.class);
    girlImageViewTagClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSex0();
      }
    });
    view = Utils.findRequiredView(source, R.id.boyImageView, "field 'boyImageView' and method 'onClickSex1'");
    target.boyImageView = Utils.castView(view, R.id.boyImageView, "field 'boyImageView'", ImageView.class);
    boyImageViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSex1();
      }
    });
    view = Utils.findRequiredView(source, R.id.boyImageViewTag, "field 'boyImageViewTag' and method 'onClickSex1'");
    target.boyImageViewTag = Utils.castView(view, R.id.boyImageViewTag, "field 'boyImageViewTag'", TextView.class);
    boyImageViewTagClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSex1();
      }
    });
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ImageView.class);
    // headIconSet and closeButton are bound only for clicks, so the activity gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.headIconSet, "method 'onClickHeadImage'");
    headIconSetClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeadImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButton'");
    closeButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddChildActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindSet = null;
    target.childBirthDayEditText = null;
    target.childNickNameEditText = null;
    target.girlImageView = null;
    target.girlImageViewTag = null;
    target.boyImageView = null;
    target.boyImageViewTag = null;
    target.headIcon = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity, after unbind.
    girlImageViewClickTarget.setOnClickListener(null);
    girlImageViewClickTarget = null;
    girlImageViewTagClickTarget.setOnClickListener(null);
    girlImageViewTagClickTarget = null;
    boyImageViewClickTarget.setOnClickListener(null);
    boyImageViewClickTarget = null;
    boyImageViewTagClickTarget.setOnClickListener(null);
    boyImageViewTagClickTarget = null;
    headIconSetClickTarget.setOnClickListener(null);
    headIconSetClickTarget = null;
    closeButtonClickTarget.setOnClickListener(null);
    closeButtonClickTarget = null;
  }
}
