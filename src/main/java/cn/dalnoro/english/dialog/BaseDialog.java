package cn.dalnoro.english.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.dalnoro.english.view.dialog.DialogUtil;

/**
 * A full-width dialog built from one layout on the first build and reused after. Clicks on the
 * child views a subclass registers go to the listener set at the time of the click, so it may be
 * set before or after build.
 */
public abstract class BaseDialog implements View.OnClickListener {
    protected Context context;
    protected Dialog dialog;
    private OnChildClickListener onChildClickListener;

    public BaseDialog(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    /**
     * Runs once, right after the dialog is created, to set up its views.
     */
    protected abstract void initView(View dialogView);

    /**
     * Sends clicks on these views to the listener. The dialog stays open; the listener dismisses it.
     */
    protected void setChildClick(View dialogView, int... ids) {
        for (int id : ids) {
            dialogView.findViewById(id).setOnClickListener(this);
        }
    }

    public void build() {
        if (dialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            dialog = DialogUtil.createDialog(context, dialogView);
            initView(dialogView);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onChildClickListener != null) {
            onChildClickListener.onChildClick(dialog, view);
        }
    }

    public interface OnChildClickListener {
        void onChildClick(Dialog builder, View child);
    }
}
