/*
 * Connects EditMyInfoActivity's fields and click handlers to views found under a root view, and
 * undoes this in unbind. Each lookup is required and fails when the id is missing from the layout.
 * Every click goes through a DebouncingOnClickListener, which drops repeat clicks that arrive in
 * quick succession.
 */
package cn.dalnoro.english.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class EditMyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private EditMyInfoActivity target;

  /**
   * Kept so unbind can detach the listener it installed.
   */
  private View backButtonView;

  private View delNickNameTagView;

  private View editHeadImgSetView;

  @UiThread
  public EditMyInfoActivity_ViewBinding(EditMyInfoActivity target) {
    // The activity's window decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMyInfoActivity_ViewBinding(final EditMyInfoActivity target, View source) {
    this.target = target;

    // Bound only as a field here; its click handling is attached in the activity's onCreate.
    target.saveNickNameSet = Utils.findRequiredView(source, R.id.saveNickNameSet, "field 'saveNickNameSet'");
    target.nickNameEditText = Utils.findRequiredViewAsType(source, R.id.nickNameEditText, "field 'nickNameEditText'", EditText.class);
    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.userHeadImageView, "field 'userHeadImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.delNickNameTag, "method 'delNickNameTag'");
    delNickNameTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delNickNameTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.editHeadImgSet, "method 'editHeadImgSet'");
    editHeadImgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHeadImgSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMyInfoActivity target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveNickNameSet = null;
    target.nickNameEditText = null;
    target.userHeadImageView = null;

    // Removing the listeners stops later clicks from reaching the activity after unbind.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    delNickNameTagView.setOnClickListener(null);
    delNickNameTagView = null;
    editHeadImgSetView.setOnClickListener(null);
    editHeadImgSetView = null;
  }
}
