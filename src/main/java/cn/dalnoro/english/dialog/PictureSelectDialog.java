/*
 * Builder collects the context, an optional listener, a gravity and a window animation. Each show
 * call inflates a new layout and creates a new dialog, so nothing is reused between shows. Each
 * choice dismisses the dialog before running its callback.
 */
package cn.dalnoro.english.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.dalnoro.english.R;
import cn.dalnoro.english.view.dialog.DialogUtil;

/**
 * Offers picking a photo from the album or taking one. Each choice closes the dialog and then
 * calls the listener; cancel only closes.
 */
public class PictureSelectDialog {

    public interface OnListener {
        void selectPhoto();

        void takePhoto();
    }

    public static class Builder {
        private Context context;
        private OnListener listener;
        /**
         * Without setGravity the dialog sits centred.
         */
        private int gravity = Gravity.CENTER;
        /**
         * Left at 0 unless setAnimStyle is called.
         */
        private int animStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        /**
         * Can be called again on the same builder; each call opens a separate dialog.
         */
        public void show() {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_picture_select, null);
            Dialog dialog = DialogUtil.createDialog(context, dialogView);
            dialog.getWindow().setGravity(gravity);
            // 0 keeps the style's own window animation.
            if (animStyle != 0) {
                dialog.getWindow().setWindowAnimations(animStyle);
            }
            dialogView.findViewById(R.id.tv_select_photo).setOnClickListener(view -> {
                // Closed before the callback, so an album or camera screen opened from it starts
                // with the dialog already gone.
                dialog.dismiss();
                // With no listener, both choices only close the dialog.
                if (listener != null) {
                    listener.selectPhoto();
                }
            });
            dialogView.findViewById(R.id.tv_take_photo).setOnClickListener(view -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.takePhoto();
                }
            });
            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }
    }
}
