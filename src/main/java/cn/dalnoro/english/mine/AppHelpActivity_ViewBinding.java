/*
 * Binds AppHelpActivity's three plain view fields and its send layout. It routes clicks on the
 * send layout and the back button to updata and backButton. Both clicked views are kept in fields
 * so unbind can remove their listeners. unbind also nulls the activity's fields and throws if it
 * has already run.
 */
package cn.dalnoro.english.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class AppHelpActivity_ViewBinding implements Unbinder {
  private AppHelpActivity target;

  private View view7f090163;

  private View view7f09005c;

  @UiThread
  public AppHelpActivity_ViewBinding(AppHelpActivity target) {
    // Searches from the window's decor view, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppHelpActivity_ViewBinding(final AppHelpActivity target, View source) {
    this.target = target;

    View view;
    target.mEdiContent = Utils.findRequiredViewAsType(source, R.id.edi_content, "field 'mEdiContent'", EditText.class);
    target.mTvContentNum = Utils.findRequiredViewAsType(source, R.id.tv_contentnumm, "field 'mTvContentNum'", TextView.class);
    target.mImaShow = Utils.findRequiredViewAsType(source, R.id.ima_show, "field 'mImaShow'", ImageView.class);
    // ll_updata is both a field and a click target: it is looked up once, cast to LinearLayout
    // (castView throws on another type) and then given the listener.
    view = Utils.findRequiredView(source, R.id.ll_updata, "field 'mLlUpdata' and method 'updata'");
    target.mLlUpdata = Utils.castView(view, R.id.ll_updata, "field 'mLlUpdata'", LinearLayout.class);
    view7f090163 = view;
    // On top of this debouncing, updata applies its own clicked flag to block repeat submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updata();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButton'");
    view7f09005c = view;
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
    AppHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdiContent = null;
    target.mTvContentNum = null;
    target.mImaShow = null;
    target.mLlUpdata = null;

    // Detaching the listeners before dropping the views means the views no longer reference the
    // activity through them.
    view7f090163.setOnClickListener(null);
    view7f090163 = null;
    view7f09005c.setOnClickListener(null);
    view7f09005c = null;
  }
}
