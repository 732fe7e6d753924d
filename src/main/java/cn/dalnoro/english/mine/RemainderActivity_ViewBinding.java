/*
 * Connects RemainderActivity to its layout: the constructor looks up the balance text and money
 * list views into the activity's fields, and routes clicks on five views to backButton, toHelp,
 * toRecord, contact and Pay. Each clicked view is kept in a field so unbind can remove its
 * listener and drop the references, and unbind is allowed only once.
 */
package cn.dalnoro.english.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class RemainderActivity_ViewBinding implements Unbinder {
	private RemainderActivity target;

	/**
	 * Each of these five fields keeps one clickable view found in the constructor so unbind can
	 * clear its listener later.
	 */
	private View view2131296348;

	private View view2131296886;

	private View view2131296896;

	private View view2131296880;

	private View view2131296366;

	@UiThread
	public RemainderActivity_ViewBinding(RemainderActivity target) {
		// Uses the window's decor view as the search root, so any view in the activity's content
		// can be found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RemainderActivity_ViewBinding(final RemainderActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent or the view has another type; the
		// description string only names the field in that error message.
		target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
		target.mRvMoney = Utils.findRequiredViewAsType(source, R.id.rv_money, "field 'mRvMoney'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.backButton, "method 'backButton'");
		view2131296348 = view;
		// DebouncingOnClickListener ignores further clicks that arrive before the first one has
		// been handled, so a double tap does not, for example, open two help pages.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.backButton();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_help, "method 'toHelp'");
		view2131296886 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toHelp();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_record, "method 'toRecord'");
		view2131296896 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toRecord();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_contact, "method 'contact'");
		view2131296880 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.contact();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_commit, "method 'Pay'");
		view2131296366 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.Pay();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		RemainderActivity target = this.target;
		// The target is nulled on the first call, so a second unbind throws instead of clearing
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvMoney = null;
		target.mRvMoney = null;

		// Clearing the listeners removes the views' references back to the activity through the
		// anonymous listeners.
		view2131296348.setOnClickListener(null);
		view2131296348 = null;
		view2131296886.setOnClickListener(null);
		view2131296886 = null;
		view2131296896.setOnClickListener(null);
		view2131296896 = null;
		view2131296880.setOnClickListener(null);
		view2131296880 = null;
		view2131296366.setOnClickListener(null);
		view2131296366 = null;
	}
}
