/*
 * Connects the three views of the share dialog's layout to WXShareDialogFragment. The constructor
 * looks up each view by id, stores it in the fragment's field and routes its clicks to
 * onViewClick. It keeps its own reference to each view so unbind can detach the listeners after
 * the fragment's fields are cleared. unbind may be called only once per binding.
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

public class WXShareDialogFragment_ViewBinding implements Unbinder {
    private WXShareDialogFragment target;

    private View view0;
    private View view1;
    private View view2;

    @UiThread
    public WXShareDialogFragment_ViewBinding(final WXShareDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error quoting this description when the id is absent from
        // source; the chained assignment keeps the view for unbind as well as for the cast below.
        view0 = view = Utils.findRequiredView(source, R.id.iv_share_wechat, "field 'iv_share_wechat' and method 'onViewClick'");
        target.iv_share_wechat = Utils.castView(view, R.id.iv_share_wechat, "field 'iv_share_wechat'", ImageView.class);
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // reset, so a fast double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view1 = view = Utils.findRequiredView(source, R.id.iv_share_circle, "field 'iv_share_circle' and method 'onViewClick'");
        target.iv_share_circle = Utils.castView(view, R.id.iv_share_circle, "field 'iv_share_circle'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view2 = view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClick'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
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
        WXShareDialogFragment target = this.target;
        // A second unbind throws instead of clearing silently, because target is set to null by
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.iv_share_wechat = null;
        target.iv_share_circle = null;
        target.tv_cancel = null;

        // Listeners are removed as well as fields cleared, because each anonymous listener holds
        // the fragment and would keep it reachable through the views.
        view0.setOnClickListener(null);
        view0 = null;
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
