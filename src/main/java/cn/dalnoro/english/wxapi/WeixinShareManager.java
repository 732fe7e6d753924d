/*
 * Sends text, picture and web-page shares to WeChat through the open SDK from one lazily created
 * instance. getInstance builds the instance on its first call, which registers the app ID, and
 * shareByWeixin then picks a sender from the content's share way and passes the share type on as
 * the request scene. Each sender fills a media message, tags the request with a prefix plus the
 * current time, and calls sendReq. The web-page sender runs on its own thread because it blocks
 * while Glide loads the thumbnail, and bmpToByteArray turns a thumbnail bitmap into square JPEG
 * bytes for the message.
 */
package cn.dalnoro.english.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import cn.dalnoro.english.utils.StringTools;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;

public class WeixinShareManager {
    /**
     * Side in pixels of the picture-share thumbnail; createScaledBitmap ignores aspect ratio, so
     * every picture is squeezed to 150 by 150.
     */
    private static final int THUMB_SIZE = 150;
    public static final int WEIXIN_SHARE_TYPE_FRIENDS = 1;// 分享到微信朋友圈
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;// 分享到微信会话
    public static final int WEIXIN_SHARE_WAY_PIC = 2;// 分享图片
    public static final int WEIXIN_SHARE_WAY_TEXT = 1;// 分享文本
    public static final int WEIXIN_SHARE_WAY_WEBPAGE = 3;// 分享网页
    /**
     * Set once by getInstance and kept from then on, so the context it holds is the one from the
     * first call.
     */
    private static WeixinShareManager instance;
    /**
     * Used to decode picture resources and as the Glide context for web-page thumbnails.
     */
    private Context context;
    /**
     * Created and registered in the constructor, so the share methods can call sendReq on it
     * directly.
     */
    private IWXAPI wxApi;
    private static final String TAG = WeixinShareManager.class.getSimpleName();


    // 截取左上角的正方形区域并压缩为JPEG
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        int width;
        int height;
        // The side is the shorter dimension: a bitmap 150 wide and 200 high gives 150, while a
        // square or wider bitmap uses its height, so the crop is always the top-left square.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        // RGB_565 stores no alpha, which matches the JPEG output.
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(cropped);

        while (true) {
            // Equal source and destination rects copy the top-left square pixel for pixel, without
            // scaling.
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            // With recycle true the caller's bitmap is freed here, so the caller must not use it
            // after the call.
            if (recycle)
                bitmap.recycle();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality; the scratch square is freed right after
            // compressing.
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, output);
            cropped.recycle();
            byte[] result = output.toByteArray();
            // The return sits inside the try, so the normal path makes a single pass of the loop.
            try {
                output.close();
                return result;
            } catch (Exception e) {
                Log.e(TAG, "exception", e);

            }
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
    }

    private void initWeixinShare(Context context) {
        // The true flag asks the SDK to check the app signature; registration has to happen before
        // any sendReq.
        wxApi = WXAPIFactory.createWXAPI(context, WxConfig.WX_APP_ID, true);
        wxApi.registerApp(WxConfig.WX_APP_ID);
    }

    private void shareText(int scene, ShareContent shareContent) {
        String text = shareContent.getContent();

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text fills both the text object and the description.
        msg.description = text;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private void sharePicture(int scene, ShareContent shareContent) {
        // Decodes the full picture from the resource id held by the content.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shareContent.getPicResource());
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumb is already square, so bmpToByteArray's crop keeps all of it before recycling
        // it.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private void shareWebPage(final int shareType, final ShareContent shareContent) {
        // Glide's get blocks until the image is loaded, which is not allowed on the main thread,
        // so the request is built on a new thread and shareWebPage returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 初始化WXWeb Object
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareContent.getURL();

                    WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                    mediaMessage.title = shareContent.getTitle();

                    mediaMessage.description = shareContent.getContent();

                    Bitmap bmp = null;
                    // A non-empty picture URL wins; otherwise the resource id is loaded, and in
                    // both cases the image is center-cropped to 80 by 80.
                    if (!StringTools.isEmpty(shareContent.getPicUrlResource())) {
                        bmp = Bitmap.createBitmap(Glide.with(context)
                                .asBitmap()
                                .load(shareContent.getPicUrlResource())
                                .centerCrop()
                                .into(80, 80)
                                .get());
                    } else {
                        bmp = Bitmap.createBitmap(Glide.with(context)
                                .asBitmap()
                                .load(shareContent.getPicResource())
                                .centerCrop()
                                .into(80, 80)
                                .get());
                    }

                    // Without a bitmap no thumbnail is set, but the request is still sent.
                    if (bmp == null)
                        Toasty.normal(context, "图片不能为空").show();
                    else
                        mediaMessage.thumbData = bmpToByteArray(bmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = mediaMessage;
                    req.scene = shareType;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    Log.e(TAG, "exception", e);

                }

            }
        }).start();
    }

    /**
     * The tag is the type followed by the current milliseconds, so textshare at 12345 ms gives
     * textshare12345; a null type gives the digits alone.
     */
    private String buildTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    private WeixinShareManager(Context context) {
        this.context = context;
        initWeixinShare(context);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context);
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * shareType becomes req.scene: WEIXIN_SHARE_TYPE_TALK (0) or WEIXIN_SHARE_TYPE_FRIENDS (1); an
     * unknown share way does nothing.
     */
    public void shareByWeixin(ShareContent shareContent, int shareType) {
        // The web-page case falls through into the empty default, which adds nothing.
        switch (shareContent.getShareWay()) {
            case WEIXIN_SHARE_WAY_PIC:
                sharePicture(shareType, shareContent);
                break;
            case WEIXIN_SHARE_WAY_TEXT:
                shareText(shareType, shareContent);
                break;
            case WEIXIN_SHARE_WAY_WEBPAGE:
                shareWebPage(shareType, shareContent);
            default:

        }
    }

    /**
     * As a non-static inner class it is created from a manager instance, as in manager.new
     * ShareContentPic(id); only the resource id and the picture share way carry data.
     */
    public class ShareContentPic extends ShareContent {
        private int picResource;

        public ShareContentPic(int picResource) {
            this.picResource = picResource;
        }

        @Override
        protected int getShareWay() {
            return WEIXIN_SHARE_WAY_PIC;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected String getPicUrlResource() {
            return null;
        }

        @Override
        protected int getPicResource() {
            return picResource;
        }

        @Override
        protected String getURL() {
            return null;
        }
    }

    /**
     * Carries only text; getPicResource returns -1 for no resource, and the title, URL and picture
     * URL are null.
     */
    public class ShareContentText extends ShareContent {
        private String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        protected int getShareWay() {
            return WEIXIN_SHARE_WAY_TEXT;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getPicUrlResource() {
            return null;
        }

        @Override
        protected int getPicResource() {
            return -1;
        }

        @Override
        protected String getURL() {
            return null;
        }
    }
}
