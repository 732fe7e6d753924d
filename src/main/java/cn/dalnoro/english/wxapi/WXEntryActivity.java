/*
 * Runs one WeChat operation chosen by the operation extra (login, account binding, or sharing a
 * web page to Moments), then finishes with result 1 on success or -1 on failure or cancel. Login
 * and bind send an authorization request to WeChat; the answer comes back through onNewIntent to
 * onResp, which exchanges the code for an access token and then the user profile. Login then asks
 * the server whether the WeChat account is already bound, and either logs in and caches the
 * account in preferences or opens the phone-binding screen, whose result is passed on. Bind links
 * the WeChat account to the stored account token.
 */
package cn.dalnoro.english.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.auth.BindPhoneActivity;
import cn.dalnoro.english.data.LoginResponse;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.data.WxBindStatusResponse;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;
import cn.dalnoro.english.utils.AppUtil;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.orange_box.storebox.StoreBox;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Function:    操作  1：登录， 2：绑定, 3:分享
 *              登录->需要判断用户是否已经绑定手机，没绑定的，则跳去绑定，绑定后在登录
 *              绑定->直接绑定
 *              分享->直接分享
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Request code for BindPhoneActivity, matched in onActivityResult.
     */
    public static final int RQ_BIND_PHONE = 6001;

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Compared against the response type in onResp to tell authorization responses from share
     * responses.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    private IWXAPI iwxapi;
    /**
     * Overwritten in onCreate from the intent extra, which defaults to -1; later read in
     * getAccessToken to choose between login and bind.
     */
    private int operation = 1; //1登录，2绑定，3分享
    private ShareWebPageContent shareWebPageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "WXEntryActivity onCreate");

        this.operation = getIntent().getIntExtra("operation", -1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any value other than the three WxConfig operations finishes at once, before an API
        // instance exists.
        switch (operation) {
            case WxConfig.DO_WX_LOGIN:
            case WxConfig.DO_WX_BIND:
                startUserAuth();
                break;
            case WxConfig.DO_WX_SHARE:
                // The share path needs this extra to be present with a non-null thumbnail, since
                // startShare reads its fields directly.
                shareWebPageContent = getIntent().getParcelableExtra("shareWebPageContent");
                startShare();
                break;
            default:
                this.finish();
                break;
        }
    }

    private void startUserAuth() {
        // The API instance is kept in the field because onNewIntent uses it to dispatch WeChat's
        // reply to this activity.
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        if (iwxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope lets the later access token fetch the user's profile, not
            // only the openid.
            req.scope = "snsapi_userinfo";
            req.state = "login";
            iwxapi.sendReq(req);
        } else {
            showToast("你没有安装微信");
            // -1 is the failure code used throughout; callers see 1 only on success.
            setResult(-1);
            finish();
        }
    }

    private void startShare() {
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        if (iwxapi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareWebPageContent.url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareWebPageContent.title;
            msg.description = shareWebPageContent.content;
            // With needRecycle true the source thumbnail is recycled during conversion, so the
            // parcelled bitmap cannot be drawn again.
            msg.thumbData = bmpToByteArray(shareWebPageContent.thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp suffix gives each request a distinct transaction id.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // Shares to the Moments timeline rather than to a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            iwxapi.sendReq(req);
        } else {
            showToast("你没有安装微信");
            setResult(-1);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WeChat returns its result by relaunching this activity; storing the intent and handing
        // it to the SDK makes it call onResp. iwxapi is set only on the login, bind and share
        // paths.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    // 请求回调
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 响应回调
    @Override
    public void onResp(BaseResp baseResp) {
        Log.w(TAG, "------------------------" + baseResp.getType());
        // Login and bind both arrive here as authorization responses. Only ERR_OK continues,
        // carrying the one-time code to getAccessToken; denial and cancel show a message, and
        // every other code fails without one.
        if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    showToast("用户拒绝授权");
                    setResult(-1);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showToast("用户取消登录");
                    setResult(-1);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //成功了
                    getAccessToken(String.valueOf(((SendAuth.Resp) baseResp).code));
                    break;
                default:
                    setResult(-1);
                    finish();
                    break;
            }

        } else if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
            // For shares only ERR_OK yields result 1; every failure code ends the same way, with
            // -1.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    setResult(-1);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    setResult(-1);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    setResult(-1);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //成功了
                    setResult(1);
                    finish();
                    break;
                default:
                    setResult(-1);
                    finish();
                    break;
            }

        } else {
            // Response types other than the two handled still close the activity with a failure
            // result.
            setResult(-1);
            finish();
        }
    }

    // 获取access_token和openid，再获取用户信息
    private void getAccessToken(String code) {
        // Two chained calls: the code is exchanged for an access token and openid, then those
        // fetch the profile. Every failure along the way finishes with -1.
        Log.w(TAG, "trying to get access token");

        OkHttpUtils.postAsync("https://api.weixin.qq.com/sns/oauth2/access_token" +
                "?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET + "&code=" + code +
                "&grant_type=authorization_code", null, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                showToast("登录失败：" + e.getMessage());
                logE("登录失败：" + e.getMessage());
                setResult(-1);
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and parsed into the token fields; the token is kept only
                // in this final variable for the nested callbacks.
                final WxToken wxToken = JSON.parseObject(response.body().string(), WxToken.class);
                // An error answer (e.g. an expired or reused code) carries no access token.
                if (TextUtils.isEmpty(wxToken.getAccess_token())) {
                    showToast("登录失败");
                    setResult(-1);
                    finish();
                    return;
                }

                // The openid from the token answer tells which user's profile to fetch with that
                // token.
                String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo"
                        + "?access_token=" + wxToken.getAccess_token() + "&openid=" + wxToken.getOpenid();

                OkHttpUtils.postAsync(userInfoUrl, null, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        logE("获取信息失败：" + e.getMessage());
                        showToast("获取信息失败：" + e.getMessage());
                        setResult(-1);
                        finish();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        WxUserInfo wxUserInfo = JSON.parseObject(response.body().string(), WxUserInfo.class);

                        // Only login and bind reach this point, since the share path never starts
                        // authorization.
                        if (WXEntryActivity.this.operation == WxConfig.DO_WX_LOGIN) {
                            //登录，判断用户是否已经绑定手机，还是跳去绑定
                            checkWxBindStatus(wxToken, wxUserInfo);
                        } else if (WXEntryActivity.this.operation == WxConfig.DO_WX_BIND) {
                            //直接绑定
                            wxBind(wxUserInfo.getOpenid(), wxUserInfo.getUnionid());
                        }
                    }
                });
            }

        });
    }

    /**
     * 查询是否可以登录
     */
    private void checkWxBindStatus(final WxToken wxToken,
                                   final WxUserInfo wxUserInfo) {

        // The server decides by unionid and openid whether this WeChat account is already linked
        // to an account.
        RequestAccountInfo.whetherWxBind(wxUserInfo.getUnionid(), wxUserInfo.getOpenid(),
                new OkHttpObjectCallback<WxBindStatusResponse>(WXEntryActivity.this) {

                    @Override
                    public void onFail(int code, String msg) {
                        logE("校验微信账户信息失败：" + msg);
                        showToast("校验微信账户信息失败");
                        setResult(-1);
                        finish();
                    }

                    @Override
                    public void onSuccess(WxBindStatusResponse wxBindStatusResponse) {
                        if (wxBindStatusResponse.isHave) { //如果已经绑定了，就直接登录
                            doWxLogin(wxToken, wxUserInfo);
                        } else { //没有绑定，则去绑定
                            // Unbound users go to phone binding with their WeChat profile in
                            // extras; this activity stays open until that screen's result returns
                            // through onActivityResult under RQ_BIND_PHONE.
                            Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                            intent.putExtra("doWxLogin", true);
                            intent.putExtra("openId", wxUserInfo.getOpenid());
                            intent.putExtra("unionId", wxUserInfo.getUnionid());
                            intent.putExtra("sex", wxUserInfo.getSex());
                            intent.putExtra("headImgUrl", wxUserInfo.getHeadimgurl());
                            intent.putExtra("nickName", wxUserInfo.getNickname());
                            startActivityForResult(intent, RQ_BIND_PHONE);
                        }
                    }

                    @Override
                    public void onNull(String msg) {
                        // An empty answer is treated as a failure with code 0.
                        onFail(0, msg);
                    }
                });
    }

    /**
     * 微信登录
     */
    private void doWxLogin(final WxToken wxToken, final WxUserInfo wxUserInfo) {

        // StoreBox backs the UserInfoCache interface with shared preferences, so the values
        // written below persist beyond this activity.
        final UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);

        RequestAccountInfo.doWxLogin(AppUtil.getAndroidId(this),
                wxUserInfo.getOpenid(), wxUserInfo.getUnionid(), wxUserInfo.getSex(),
                wxUserInfo.getHeadimgurl(), wxUserInfo.getNickname(), null, null,
                new OkHttpObjectCallback<LoginResponse>(this) {

                    @Override
                    public void onFail(int code, String msg) {
                        showToast("获取信息失败：" + msg);
                        setResult(-1);
                        finish();
                    }

                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        //存储个人信息
                        preferences.setUserPhone("");
                        // The openid and access token come from the token answer rather than the
                        // profile; the phone field is reset to an empty string and the account id
                        // is stored as text.
                        preferences.setWxOpenId(wxToken.getOpenid());
                        preferences.setWxAccessToken(wxToken.getAccess_token());
                        preferences.setAsTourist(false);
                        preferences.setAccountId("" + loginResponse.getAccountId());
                        preferences.setAccountToken(loginResponse.getToken());
                        preferences.setFistInit(true);
                        preferences.setNoticeOn4G(true);

                        //返回主页面
                        Intent intent = new Intent();
                        // The caller receives the server token in this extra, and it is also kept
                        // in preferences for later use.
                        intent.putExtra("token", loginResponse.getToken());
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    public void onNull(String msg) {
                        onFail(0, msg);
                    }
                });
    }

    /**
     * 微信绑定
     */
    private void wxBind(final String openId, final String unionId) {
        final UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
        // Binding uses the account token already stored, so a logged-in account must exist in
        // preferences before DO_WX_BIND.
        RequestAccountInfo.wxBinding(preferences.accountToken(), openId, unionId,
                new OkHttpStringCallback(this) {
                    @Override
                    public void onFail(int code, String msg) {
                        showToast("绑定失败，" + msg);
                        setResult(-1);
                        finish();
                    }

                    @Override
                    public void onSuccess(String s) {
                        showToast("绑定成功！");
                        // Only the openid is cached on bind; the WeChat access token is not
                        // written here.
                        preferences.setWxOpenId(openId);
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onNull(String msg) {
                        // An empty answer counts as a failure, reported with code 400.
                        onFail(400, msg);
                    }
                });
    }

    /**
     * 绑定手机页面返回，把结果传给父页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored; a result of 1 from the bind page is passed
        // up as 1, and anything else as -1.
        if (requestCode == RQ_BIND_PHONE) {
            if (resultCode == 1) {
                //通知父页面刷新
                setResult(1);
                finish();
            } else {
                setResult(-1);
                finish();
            }
        }
    }

    /**
     * 返回取消
     */
    @Override
    public void onBackPressed() {
        // A back press counts as cancellation.
        setResult(-1);
        finish();
    }

    // 裁成正方形后压缩为JPEG字节数组，用作分享缩略图
    private byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        // The side is the shorter dimension, and the top-left square is copied into an RGB_565
        // bitmap; e.g. a 300x200 source becomes the 200x200 region starting at (0,0).
        int width;
        int height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }

        Bitmap localBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            localCanvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            if (needRecycle)
                bitmap.recycle();

            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 100; the bytes are returned once the stream is closed, which for a
            // ByteArrayOutputStream has no effect on the data.
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    localByteArrayOutputStream);
            // The square copy is no longer needed once its bytes are in the stream.
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
                Log.e("WXEntryActivity", "exception", e);
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }


}
