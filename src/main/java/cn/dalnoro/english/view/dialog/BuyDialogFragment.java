/*
 * Shows a purchase prompt as a DialogFragment, where an image acts as the buy button and a text
 * view shows an optional message. Callers set the click listener and the message before the dialog
 * is created, because onCreateDialog reads both at that point. A tap on the image is passed on to
 * that listener.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.StringTools;

public class BuyDialogFragment extends DialogFragment {
    @BindView(R.id.iv_buy)
    ImageView iv_buy;
    @BindView(R.id.tv_buy_message)
    TextView tv_buy_message;
    private Dialog dialog;
    private LayoutInflater inflater;
    /**
     * Read only in onCreateDialog, so setting it after the dialog exists does not change the shown
     * text.
     */
    String buyMessage ;
    private View.OnClickListener buyClickListener ;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.dialog_buy_layout, null);
        ButterKnife.bind(this, dialogView);
        // createNormalDialog returns a dialog that is already showing, with dialogView as its
        // content.
        dialog = DialogUtil.createNormalDialog(getContext() , dialogView);
        iv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap on the image does nothing.
                if (buyClickListener!= null){
                    buyClickListener.onClick(view);
                }
            }
        });
        if (!StringTools.isEmpty(buyMessage)){
            tv_buy_message.setText(buyMessage);
        }
        return dialog;
    }
    @OnClick(R.id.iv_buy)
    void iv_buy(View view){
        if (buyClickListener!= null){
            buyClickListener.onClick(view);
        }
    }


    public void setBuyClickListener(View.OnClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public void setBuyMessage(String buyMessage) {
        this.buyMessage = buyMessage;
    }
}
