/*
 * Factory methods for the app's dialogs, each putting a given view into a new Dialog's window.
 * createDialog returns a dialog that is not yet shown, fills the screen width and has a
 * transparent background, so the caller must call show. The other three call show first and set
 * the content afterwards, so their dialogs are visible on return. createBottomDialog also pins the
 * window to the bottom and sets keyboard behavior, and createLoadingDialog blocks cancelling by an
 * outside touch and turns off dimming.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.dalnoro.english.R;

public class DialogUtil {
    public static Dialog createDialog(Context context, View v) {
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the content view's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is the screen width in pixels, e.g. 1080 on a 1080-pixel-wide display, while
        // height follows the content.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The view passed in becomes the window's whole content.
        window.setContentView(v);
        return dialog;
    }

    public static Dialog createNormalDialog(Context context, View v) {
        Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
        // The dialog is shown before its content is set; no size, gravity or background is applied
        // here, leaving those to the BaseDialogStyle theme.
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(v);
        }
        return dialog;
    }

    /**
     * Like createNormalDialog, this is already shown on return. isShow true keeps the soft keyboard
     * up and false hides it. Both modes resize the window for the keyboard.
     */
    public static Dialog createBottomDialog(Context context, View v, boolean isShow) {
        Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            //设置窗口显示在底部
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

            if (isShow) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            //设置宽度
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setContentView(v);
        }
        return dialog;
    }
    /**
     * 显示Dialog
     */
    public static Dialog createLoadingDialog(Context context, View v) {
        Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0f);//不变暗
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(v);
        }
        return dialog;
    }

}
