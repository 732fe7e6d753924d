/*
 * Builds a centered, full-width notice dialog from a CommonNoticeBean and fills in its title,
 * content and confirm-button text. The constructor does all the setup, and showDialog only
 * displays the result. The cancel and confirm views share one click handler, which passes the
 * tapped view to the caller's listener and then dismisses the dialog. The listener therefore tells
 * the two buttons apart by view id.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;

public class CommonNoticeDialog implements View.OnClickListener {
    private Context context;
    private View.OnClickListener listener;

    private LayoutInflater inflater;
    private View dialogView;
    private Dialog dialog;
    private CommonNoticeBean bean;
    private TextView tv_title, tv_content, tv_sure;

    public CommonNoticeDialog(Context context, View.OnClickListener listener, CommonNoticeBean bean) {
        this.context = context;
        this.listener = listener;
        this.bean = bean;
        inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dialog_common_notice, null);
        dialog = DialogUtil.createDialog(context, dialogView);
        dialog.setCancelable(false);
        // The constructor needs a non-null bean because it is read here; on Android, passing true
        // also turns cancelable back on, undoing the line above.
        dialog.setCanceledOnTouchOutside(bean.isCancelOutside());
        dialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(this);
        tv_title = dialogView.findViewById(R.id.tv_title);
        tv_content = dialogView.findViewById(R.id.tv_content);
        tv_sure = dialogView.findViewById(R.id.tv_sure);
        initView();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Only a BaseActivity context gets the dialog passed to it; other contexts skip this step.
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).setHelpShowUpView(dialog);
        }
    }

    private void initView() {
        if (bean != null) {
            tv_title.setText(bean.getTitle());
            tv_content.setText(bean.getContent());
            tv_sure.setText(bean.getBtnSureTxt());
        }
    }

    public void showDialog() {
        if (dialog == null) {
            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The listener runs before dismissal, and the dialog closes even when no listener was
        // given.
        if (listener != null) {
            listener.onClick(view);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public Dialog getDialog() {
        return dialog;
    }
}
