/*
 * Wires BuyResourceActivity's layout into the activity. The constructor looks up seven views by id
 * and stores them in the activity's fields. It also attaches click listeners that forward taps on
 * the coupon row, back button and buy button to ToCoupon, Back and toBuy. Each view that receives
 * a listener is also kept in a field here so unbind can detach it later. unbind clears the
 * activity's fields and these listeners, and it may run only once.
 */
package cn.dalnoro.english.auth;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class BuyResourceActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, which is how a second unbind call is
     * detected and rejected.
     */
    private BuyResourceActivity target;

    private View view7f0901ca;

    private View view7f09005c;

    private View view7f09006c;

    @UiThread
    public BuyResourceActivity_ViewBinding(BuyResourceActivity target) {
        // Uses the window's decor view as the search root, so every view in the activity's content
        // can be found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyResourceActivity_ViewBinding(final BuyResourceActivity target, View source) {
        this.target = target;

        View view;
        target.activityTitleView = Utils.findRequiredViewAsType(source, R.id.activityTitleView, "field 'activityTitleView'", TextView.class);
        target.resourceNameView = Utils.findRequiredViewAsType(source, R.id.resourceNameView, "field 'resourceNameView'", TextView.class);
        target.resourcePriceView = Utils.findRequiredViewAsType(source, R.id.resourcePriceView, "field 'resourcePriceView'", TextView.class);
        target.resourceDescView = Utils.findRequiredViewAsType(source, R.id.resourceDescView, "field 'resourceDescView'", TextView.class);
        // rlCoupon is both a field and a click target. It is looked up once as a plain View, then
        // cast for the field, and the uncast view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.rlCoupon, "field 'rlCoupon' and method 'ToCoupon'");
        target.rlCoupon = Utils.castView(view, R.id.rlCoupon, "field 'rlCoupon'", RelativeLayout.class);
        view7f0901ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ToCoupon();
            }
        });
        target.couponNameView = Utils.findRequiredViewAsType(source, R.id.couponNameView, "field 'couponNameView'", TextView.class);
        target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.totalPriceView, "field 'totalPriceView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backButton, "method 'Back'");
        view7f09005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnToBuy, "method 'toBuy'");
        view7f09006c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBuy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyResourceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later call fails the null check above.
        this.target = null;

        target.activityTitleView = null;
        target.resourceNameView = null;
        target.resourcePriceView = null;
        target.resourceDescView = null;
        target.rlCoupon = null;
        target.couponNameView = null;
        target.totalPriceView = null;

        // Listeners are removed through the saved views rather than the activity's fields, because
        // those fields were nulled just above.
        view7f0901ca.setOnClickListener(null);
        view7f0901ca = null;
        view7f09005c.setOnClickListener(null);
        view7f09005c = null;
        view7f09006c.setOnClickListener(null);
        view7f09006c = null;
    }
}
