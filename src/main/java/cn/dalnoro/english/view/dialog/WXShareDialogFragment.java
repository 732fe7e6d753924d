/*
 * Shows a bottom sheet with two share targets and a cancel entry, and hands a preset web-page
 * share to WeChat. onCreateDialog inflates the layout and binds its views and clicks through
 * ButterKnife. The caller must call setShareContentWebpage before a share target is tapped, since
 * wxShare passes that field on as it stands. Every click ends in dismiss().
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
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.wxapi.ShareWebCommenContent;
import cn.dalnoro.english.wxapi.WeixinShareManager;

import es.dmoral.toasty.Toasty;

public class WXShareDialogFragment extends DialogFragment {

    @BindView(R.id.iv_share_wechat)
    ImageView iv_share_wechat;
    @BindView(R.id.iv_share_circle)
    ImageView iv_share_circle;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    private LayoutInflater inflater;
    private Dialog dialog;
    private ShareWebCommenContent shareContentWebpage;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        this.inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_wx_share, null);
        // Binding has to happen before the dialog is built so the click handlers are attached to
        // the same view the dialog shows.
        ButterKnife.bind(this, view);
        dialog = DialogUtil.createBottomDialog(getContext(), view, false);
        return dialog;
    }

    public void setShareContentWebpage(ShareWebCommenContent shareContentWebpage) {
        this.shareContentWebpage = shareContentWebpage;
    }

    @OnClick({R.id.iv_share_circle, R.id.iv_share_wechat, R.id.tv_cancel})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share_wechat:
                // The wechat icon sends type 0 and the circle icon sends type 1;
                // WeixinShareManager decides what each value means.
                wxShare(0);
                break;
            case R.id.iv_share_circle:
                wxShare(1);
                break;
            case R.id.tv_cancel:
                break;
        }
        // Reached for all three ids, so cancel only closes the dialog and a share closes it right
        // after handing off.
        dismiss();
    }

    public void wxShare(int type) {
        // Without the app installed nothing is sent and only a toast is shown.
        if (AppUtil.isWeixinAvilible(getActivity())) {
            WeixinShareManager.getInstance(getActivity()).shareByWeixin(shareContentWebpage, type);
        } else {
            Toasty.normal(getActivity(), "请先安装微信").show();
        }
    }

}
