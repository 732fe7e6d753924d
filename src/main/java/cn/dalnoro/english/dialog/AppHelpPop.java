/*
 * Shows a short-lived help popup at the right edge of an activity or dialog window, in a vertical
 * or horizontal layout. Each show method inflates a layout, wraps it in a PopupWindow, and starts
 * a nine-second countdown. The countdown loads the help image partway through and dismisses the
 * popup when it ends. Tapping the popup opens AppHelpActivity with the same image path and a type
 * extra naming the orientation. The two methods differ only in the layout and that type value, and
 * each catches and prints any setup exception instead of throwing it.
 */
package cn.dalnoro.english.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.dalnoro.english.R;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.mine.AppHelpActivity;

public class AppHelpPop {
    /**
     * Used to inflate the layout and to start AppHelpActivity, and its window anchors the popup
     * when no dialog is given.
     */
    Activity mContext;

    public AppHelpPop(Activity context) {
        this.mContext = context;
    }
    /**
     * imagePath is both loaded into the popup and passed to AppHelpActivity as the ima extra.
     */
    public void showPopupWindow(Dialog dialog, final String imagePath) {

        try {
            // Inflated with a null parent, so the popup's WRAP_CONTENT sizes decide its size.
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.pop_apphelp, null);
            // 创建一个PopuWidow对象
            final PopupWindow popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

             // The image stays empty until the countdown's tick loads it.
             ImageView helpImageView = view.findViewById(R.id.ima_apphelp);


            // The whole popup view is the tap target, not just the image.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The activity starts before the dismiss call, so if startActivity throws,
                        // the popup stays up and the exception is printed.
                        mContext.startActivity(new Intent(mContext, AppHelpActivity.class).putExtra("ima", imagePath).putExtra("type", "vertical"));
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The timer ticks once a second for 9000 ms, and the image loads on the tick where the
            // whole seconds left equal 6. For example, 6999 ms left gives 6999/1000 = 6, about two
            // seconds after start.
            new CountDownTimer( 9000, 1000) {
                public void onTick(long millisUntilFinished) {

                    if((millisUntilFinished/1000)==6){
                        GlideUtils.loadBannerPic(mContext.getApplicationContext(),imagePath,helpImageView);
                    }
                }

                public void onFinish() {
                    //倒数结束
                    try {
                        // Runs when the countdown ends even if a tap already closed the popup; any
                        // exception here is printed and ignored.
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();


            // Focus is turned off, overriding the true passed to the constructor, so the window
            // underneath keeps input focus.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);

            // Without a dialog the popup anchors to the activity's decor view, otherwise to the
            // dialog's. Both placements centre it vertically at the right edge, 10 px in.
            if (dialog == null) {
                popupWindow.showAtLocation(mContext.getWindow().getDecorView(),
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL, 10, 0);
            } else {
                popupWindow.showAtLocation(dialog.getWindow().getDecorView(),
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL, 10, 0);

            }


        }catch (Exception e){e.printStackTrace();}
    }




    /**
     * Same flow as showPopupWindow, but it inflates pop_apphelp_h and sends type horizontal;
     * timing, tap handling and placement match.
     */
    public void showPopupWindowHorizontal(Dialog dialog, final String imagePath) {

        try {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.pop_apphelp_h, null);
            // 创建一个PopuWidow对象
            final PopupWindow popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            ImageView helpImageView = view.findViewById(R.id.ima_apphelp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The type extra tells AppHelpActivity which orientation the popup used.
                        mContext.startActivity(new Intent(mContext, AppHelpActivity.class).putExtra("ima", imagePath).putExtra("type", "horizontal"));
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Same 9000/1000 schedule as the vertical popup, with the image loaded when 6 whole
            // seconds remain.
            new CountDownTimer( 9000, 1000) {
                public void onTick(long millisUntilFinished) {

                    if((millisUntilFinished/1000)==6){
                        GlideUtils.loadBannerPic(mContext.getApplicationContext(),imagePath,helpImageView);
                    }
                }

                public void onFinish() {
                    //倒数结束
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();

            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);

            // The anchor choice matches the vertical popup: the dialog's decor view when one is
            // given, otherwise the activity's.
            if (dialog == null) {
                popupWindow.showAtLocation(mContext.getWindow().getDecorView(),
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL, 10, 0);
            } else {
                popupWindow.showAtLocation(dialog.getWindow().getDecorView(),
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL, 10, 0);

            }
        }catch (Exception e){e.printStackTrace();}
    }
}
