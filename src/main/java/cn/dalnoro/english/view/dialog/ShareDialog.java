/*
 * Builds a centred dialog that previews a share image and lets the user send it to the WEIXIN or
 * WEIXIN_CIRCLE share targets, save it to the device, or cancel. The image address lives in
 * shareBean: the constructor sets it from the cached preference and then requests the account
 * info, whose reply may replace both the cache and shareBean. onClick turns that address into the
 * share media on each click, falling back to the app logo. The context must be an Activity, and
 * for the account request an InviteActivity, because it is cast to both.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.AccountCacheBean;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.mine.invite.InviteActivity;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.ImageUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raizlabs.android.dbflow.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import es.dmoral.toasty.Toasty;

import net.orange_box.storebox.StoreBox;

public class ShareDialog implements View.OnClickListener {
    private ShareBean shareBean;
    private Context context;
    private LayoutInflater inflater;
    private View dialogView;
    private ImageView imageView;
    private Dialog dialog;
    private View.OnClickListener listener;

    public ShareDialog(Context context, View.OnClickListener listener, ShareBean shareBean) {
        this.context = context;
        this.listener = listener;
        this.shareBean = shareBean;
        inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dialog_share, null);
        dialog = DialogUtil.createDialog(context, dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // The window is widened to the full screen width in pixels.
        dialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
        dialogView.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_share_circle).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_share_download).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        imageView = dialogView.findViewById(R.id.iv_share);
        UserInfoCache preferences = StoreBox.create(context, UserInfoCache.class);
        // Shows the cached share image first. requestShareImage then fetches the current one.
        shareBean.setImgUrl(preferences.shareImage());
        // Shows the app logo if the cached image cannot be loaded.
        Glide.with(context).load(shareBean.getImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.app_logo)
                .into(imageView);
        requestShareImage();
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Asks for the account info with the stored token; the callback is built on the InviteActivity
     * cast from context.
     */
    private void requestShareImage(){
        UserInfoCache preferences = StoreBox.create(context, UserInfoCache.class);
        preferences.accountToken();
        RequestAccountInfo.accountInfo(preferences.accountToken()
                , new OkHttpObjectCallback<AccountCacheBean>( (InviteActivity)context) {
                    @Override
                    public void onSuccess(AccountCacheBean cacheBean) {
                        ((InviteActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the fetch succeeds, the new image is cached for the next
                                // dialog and replaces the one shown and shared. onFail and onNull
                                // keep the cached image. A screen already left shows nothing more.
                                if (cacheBean.getInfo() != null) {
                                    preferences.setShareImage(String.valueOf(cacheBean.getInfo().getShareImage()));
                                    shareBean.setImgUrl(String.valueOf(cacheBean.getInfo().getShareImage()));
                                    // The cache and shareBean are updated before this check, so a
                                    // later dialog still gets the new image even when this screen
                                    // is gone.
                                    if (((InviteActivity) context).isDestroyed())
                                        return;
                                    Glide.with(context).load(String.valueOf(cacheBean.getInfo().getShareImage()))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.drawable.app_logo)
                                            .into(imageView);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onNull(String tag) {

                    }
                });
    }

    /**
     * Shows a short failure toast instead when no dialog was created.
     */
    public void showDialog() {
        if (null == dialog) {
            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
    }

    /**
     * Reports the share outcome with a toast; the start of a share shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onClick(View v) {

        // The media is chosen on every click, cancel included: the app logo by default, or the
        // image at shareBean's address whenever that is non-empty.
        UMImage image = new UMImage(context, R.drawable.app_logo);
        if (!StringUtils.isNullOrEmpty(shareBean.getImgUrl())) {
            image = new UMImage(context, shareBean.getImgUrl());
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ll_share_wechat:
                // ShareAction needs an Activity, so context is cast here.
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(shareListener).share();
                // The dialog closes right after the share is started; the outcome arrives later
                // through shareListener.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ll_share_circle:
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .setCallback(shareListener).share();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ll_share_download:
                // Saves the image from shareBean's address. The callbacks post their toasts to the
                // UI thread, and onError shows the same failure toast as onFail.
                ImageUtil.saveNetWorkImageToLocal(context, shareBean.getImgUrl(), new CommonCallBack() {
                    @Override
                    public void onSuccess() {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.normal(context, "保存成功").show();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        onFail();
                    }

                    @Override
                    public void onFail() {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.normal(context, "保存失败").show();
                            }
                        });
                    }
                });
                // The dialog closes without waiting for the save, whose toast appears afterwards.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }

    }
}
