/*
 * Offers a bottom sheet for changing a photo, with options to pick from the album, take a picture,
 * delete the current one or cancel. Album and camera both open the image picker's grid screen for
 * a result under request code 3330. When the picker returns items, the list goes to the caller's
 * OnCallBackListener and the dialog closes. Callers set the listener and call setHasImage before
 * the dialog is created, since onCreateDialog reads hasImage only once.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.R;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

public class ImageDialogFragment extends DialogFragment{
    @BindView(R.id.dialog_tv_select)
    TextView dialog_tv_select;
    @BindView(R.id.dialog_tv_takePhoto)
    TextView dialog_tv_takePhoto;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.dialog_tv_cancel)
    TextView dialog_tv_cancel;
    private OnCallBackListener callbackClickListener;
    private Dialog dialog;
    private LayoutInflater inflater;
    /**
     * While false, the delete row is hidden when the dialog is built.
     */
    boolean hasImage = false;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.dialog_image_layout, null);
        ButterKnife.bind(this, dialogView);
        // Passing false hides the soft keyboard while this dialog is up; the dialog comes back
        // already showing.
        dialog = DialogUtil.createBottomDialog(getContext() , dialogView , false);
        if (!hasImage){
            ll_delete.setVisibility(View.GONE);
        }
        return dialog;
    }

    @OnClick({R.id.ll_delete,R.id.dialog_tv_cancel,R.id.dialog_tv_select,R.id.dialog_tv_takePhoto})
    void onViewClick(View view){
        switch (view.getId()) {
            // With no listener, deleting only closes the dialog.
            case R.id.ll_delete://删除
                if (callbackClickListener!= null){
                    callbackClickListener.onDeletePhoto();
                }
                dialog.dismiss();
                break;
            case R.id.dialog_tv_cancel://取消
                dialog.dismiss();
                break;
            case R.id.dialog_tv_select://从相册
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                intent.putExtra("CROP", false);
                // Started from the fragment, so the picker's result comes back to this fragment's
                // onActivityResult, and the dialog stays open until then.
                startActivityForResult(intent, 3330);
                break;
            case R.id.dialog_tv_takePhoto://相机
                Intent intent1 = new Intent(getActivity(), ImageGridActivity.class).putExtra("TAKE", true);
                intent1.putExtra("CROP", false);
                startActivityForResult(intent1, 3330);
                break;
            default:
                break;
        }
    }


    public void setCallbackClickListener(OnCallBackListener callbackClickListener) {
        this.callbackClickListener = callbackClickListener;
    }

    public interface OnCallBackListener{
        void onDeletePhoto();
        void onPhotoBack(ArrayList<ImageItem> images);
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Items are delivered only when the picker reports its items result code, the request code
        // is 3330 and data is present; the list is read from extra_result_items and passed on as
        // is, even if null.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 3330) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
               if (callbackClickListener!= null) {
                   callbackClickListener.onPhotoBack(images);
               }

            }
        }
        // Runs for every result, so cancelling the picker also closes this dialog.
        dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
