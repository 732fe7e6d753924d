// Stand-in for Umeng share's ShareAction (com.umeng.socialize): shares the picture through the WeChat SDK and reports to its UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * onStart comes first; onError follows when WeChat is not installed, the picture cannot be had
 * or WeChat refuses the request, else onResult once WeChat has taken it.
 */
public class ShareAction {
    private static final int THUMB_SIZE = 150;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        SHARE_MEDIA target = platform;
        UMShareListener callback = listener;
        callback.onStart(target);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId(), true);
        if (!api.isWXAppInstalled()) {
            callback.onError(target, new Throwable("没有安装微信"));
            return;
        }
        api.registerApp(PlatformConfig.weixinAppId());
        UMImage picture = image;
        new Thread(() -> {
            Throwable error = null;
            try {
                Bitmap bitmap = picture.asBitmap();
                WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                message.thumbData = out.toByteArray();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "img" + System.currentTimeMillis();
                req.message = message;
                req.scene = target == SHARE_MEDIA.WEIXIN_CIRCLE
                        ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                if (!api.sendReq(req)) {
                    error = new Throwable("微信未接受分享");
                }
            } catch (IOException e) {
                error = e;
            }
            Throwable failure = error;
            activity.runOnUiThread(() -> {
                if (failure == null) {
                    // In this stub, onResult fires as soon as WeChat takes the request, and
                    // onCancel is never called. Umeng reports the outcome only after WeChat
                    // returns to the app, and calls onCancel when the user backs out.
                    callback.onResult(target);
                } else {
                    callback.onError(target, failure);
                }
            });
        }).start();
    }
}
