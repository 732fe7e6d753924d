/*
 * Builds a dialog describing an available app version: its name, its file size formatted for
 * reading, and scrollable release notes. Cancel only closes it; confirm runs the caller's listener
 * and then closes it. showDialog displays the dialog built by the constructor.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.AppVersion;
import cn.dalnoro.english.utils.FileUtils;

public class VersionUpdateDialog {


    private LayoutInflater inflater;

    private Dialog dialog;

    public VersionUpdateDialog(final Context context, AppVersion appVersion, final View.OnClickListener confirmListener) {
        inflater = LayoutInflater.from(context);
        View updateView = inflater.inflate(R.layout.dialog_update,null);
        dialog = DialogUtil.createNormalDialog(context,updateView);

        updateView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        updateView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dismiss, so it sees the dialog still open.
                confirmListener.onClick(v);
                dialog.dismiss();
            }
        });

        TextView tv_version_name = updateView.findViewById(R.id.tv_version_name);
        TextView tv_app_size = updateView.findViewById(R.id.tv_app_size);
        TextView tv_content = updateView.findViewById(R.id.tv_content);

        tv_version_name.setText(context.getString(R.string.version_name,appVersion.getVersionName()));
        // The formatted size is inserted into the app_size string resource, as the version name is
        // into version_name.
        tv_app_size.setText(context.getString(R.string.app_size,FileUtils.getFormatSize(appVersion.getFileSize())));
        tv_content.setText(appVersion.getReleaseNote());
        // Lets long release notes be scrolled inside the text view.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void showDialog(){
        // Returns quietly if no dialog was created.
        if (null==dialog){
            return;
        }
        dialog.show();
    }



}
