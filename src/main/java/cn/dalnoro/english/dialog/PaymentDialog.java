package cn.dalnoro.english.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.dalnoro.english.R;

/**
 * Bottom sheet to pay a recharge by WeChat Pay (ll_wxpay) or Alipay (ll_ali); both go to the
 * listener. tv_cancel closes.
 */
public class PaymentDialog extends BaseDialog {

    public PaymentDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_payment;
    }

    @Override
    protected void initView(View dialogView) {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        setChildClick(dialogView, R.id.ll_wxpay, R.id.ll_ali);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }
}
