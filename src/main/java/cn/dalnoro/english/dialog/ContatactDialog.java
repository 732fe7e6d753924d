/*
 * A fixed dialog with no state of its own. Its only outward action, tv_call, is handed to the
 * listener set on the base class.
 */
package cn.dalnoro.english.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.dalnoro.english.R;

/**
 * 联系客服: shows the service number. tv_call goes to the listener; tv_cancel closes.
 */
public class ContatactDialog extends BaseDialog {

    public ContatactDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_contact;
    }

    @Override
    protected void initView(View dialogView) {
        dialog.getWindow().setGravity(Gravity.CENTER);
        // BaseDialog leaves the dialog open on these clicks, so the listener must dismiss it
        // itself.
        setChildClick(dialogView, R.id.tv_call);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }
}
