/*
 * Shows download progress as a percentage on a circular bar, in a dialog that only its cancel
 * button or dismissDialog can close. The cancel button runs the caller's listener and then
 * dismisses. The caller feeds current and total counts through setCircleProgress.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.dalnoro.english.R;
import cn.dalnoro.english.widget.CircleProgress;

public class VersionUpdateProcessDialog {


    private LayoutInflater inflater;

    private Dialog dialog;

    CircleProgress circleProgress;

    public VersionUpdateProcessDialog(final Context context, final View.OnClickListener cancelListener) {
        inflater = LayoutInflater.from(context);
        View updateView = inflater.inflate(R.layout.dialog_update_process_layout,null);
        dialog = DialogUtil.createNormalDialog(context,updateView);
        // Neither the back key nor a touch outside closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        updateView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(v);
                dialog.dismiss();
            }
        });
        circleProgress = updateView.findViewById(R.id.circleProgress);
        // The maximum of 100 matches the whole-number percentages from setCircleProgress.
        circleProgress.setMax(100);
    }

    public void setCircleProgress(long current, long total){
        // Multiplying before dividing keeps the integer percentage exact: current 512 of total
        // 2048 gives 51200 / 2048 = 25, shown as "25%". A total of zero throws
        // ArithmeticException.
        int progress = (int) (current *100/total);
        circleProgress.setProgress(progress, progress+"%");
    }

    public void showDialog(){
        if (null==dialog){
            return;
        }
        dialog.show();
    }

    public void dismissDialog(){
        if (null==dialog){
            return;
        }
        dialog.dismiss();
    }



}
