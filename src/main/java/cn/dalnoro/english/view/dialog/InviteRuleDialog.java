/*
 * Shows the sharing-rules text in a centered, full-width dialog whose only control is a close
 * icon. Everything is built in the constructor, and showDialog displays it.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalnoro.english.R;

/**
 * 分享规则弹框.
 */
public class InviteRuleDialog implements View.OnClickListener {
    private Context context;
    private View.OnClickListener listener;

    private LayoutInflater inflater;
    private View dialogView;
    private Dialog dialog;

    public InviteRuleDialog(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dialog_invite_rule, null);
        dialog = DialogUtil.createDialog(context, dialogView);
        // Calling setCanceledOnTouchOutside(true) next makes the dialog cancelable again on
        // Android, so both back and outside taps close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
        // The close icon is the only view wired to onClick; the rule text below comes from the
        // text_share_rule string resource.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(this);
        ((TextView) dialogView.findViewById(R.id.tv_rule)).setText(context.getResources().getString(R.string.text_share_rule));
        dialog.getWindow().setGravity(Gravity.CENTER);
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
        // A click on the close icon dismisses the dialog.
        if (view.getId() == R.id.iv_close) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
