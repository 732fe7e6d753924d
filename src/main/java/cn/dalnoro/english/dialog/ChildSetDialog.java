/*
 * Static show is the only entry point. It builds a new dialog for one child and sets a listener
 * that first dismisses and then dispatches by the clicked view's id to the ChildSetEvent. It then
 * calls build, which inflates, runs initView and shows. A click on a registered view whose id
 * matches neither branch would only close the dialog.
 */
package cn.dalnoro.english.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.KidBean;

/**
 * Asks what to do with a tapped child: edit it, or make it the current child. Either choice closes
 * the dialog before the event runs.
 */
public class ChildSetDialog extends BaseDialog {
    private KidBean childInfo;

    /**
     * Private, so every instance comes from show with its listener already set.
     */
    private ChildSetDialog(Activity activity, KidBean childInfo) {
        super(activity);
        this.childInfo = childInfo;
    }

    public static void show(Activity activity, ChildSetEvent event, KidBean childInfo) {
        ChildSetDialog childSetDialog = new ChildSetDialog(activity, childInfo);
        childSetDialog.setOnChildClickListener((builder, child) -> {
            childSetDialog.dismiss();
            if (child.getId() == R.id.tv_edit) {
                event.onEdit(childInfo);
            } else if (child.getId() == R.id.tv_select) {
                event.onSelect(childInfo);
            }
        });
        childSetDialog.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_child_set;
    }

    @Override
    protected void initView(View dialogView) {
        // build creates the dialog before calling initView, so the window exists here.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        ((TextView) dialogView.findViewById(R.id.tv_child_name)).setText(childInfo.getNickname());
        setChildClick(dialogView, R.id.tv_edit, R.id.tv_select);
        // Cancel bypasses the child-click listener, so no event fires on it.
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }
}
