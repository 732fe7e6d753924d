/*
 * Connects AgreementActivity to its layout. headSet, the agreement text view and the web view are
 * looked up by id and stored on the activity, and backButton gets a debounced click listener that
 * calls Back. unbind clears those fields and the back listener, and it may run only once.
 */
package cn.dalnoro.english.auth;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View backButtonClickTarget;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Searches the decor view, which covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    target.headSet = Utils.findRequiredView(source, R.id.headSet, "field 'headSet'");
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "method 'Back'");
    backButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail at the check above.
    this.target = null;

    target.headSet = null;
    target.tvAgreement = null;
    target.mWebView = null;

    backButtonClickTarget.setOnClickListener(null);
    backButtonClickTarget = null;
  }
}
