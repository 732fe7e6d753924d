/*
 * Shows a forum web page in a DWebView, registers ForumJsAPI on it, and offers share, reply and
 * buy entry points that take JSON text and, for reply and buy, a CompletionHandler to answer
 * later. onCreate builds the start URL from intent extras, loads it, and starts fetching an upload
 * token that renews itself every 55 minutes. A reply checks audio permission, opens a reply
 * dialog, uploads any local image and voice file, then posts the reply and hands the server's text
 * to the stored reply handler. A buy looks up price and title for a unit or picture book, opens
 * the purchase screen, and reports code 0 or 1 to the stored buy handler when that screen returns.
 */
package cn.dalnoro.english.find;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.data.ForumReply;
import cn.dalnoro.english.data.QiniuToken;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.RequestConfigCourse;
import cn.dalnoro.english.data.UnitInfoResponse;
import cn.dalnoro.english.data.book.PictureBookBeanResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.FileUtils;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.utils.ToastUtils;
import cn.dalnoro.english.view.dialog.ReplyDialogFragment;
import cn.dalnoro.english.view.dialog.WXShareDialogFragment;
import cn.dalnoro.english.wxapi.ShareWebCommenContent;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.raizlabs.android.dbflow.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class ForumActivity extends BaseActivity {

    private static final String TAG = "ForumActivity";
    /**
     * Matched in onRequestPermissionsResult; REQUEST_BUY is matched in onActivityResult.
     */
    private static final int REQUEST_PERMISSION = 0;
    private static final int REQUEST_BUY = 2001;
    @BindView(R.id.forumWebView)
    DWebView forumWebView;

    @BindView(R.id.flVideoContainer)
    FrameLayout flVideoContainer;
    @BindView(R.id.rl_net_error)
    RelativeLayout rl_net_error;

    /**
     * The reply being composed. It survives repeated reply calls for the same post and reply ids,
     * so the dialog reopens with the same draft, and clearReply replaces it after a successful
     * post.
     */
    ForumReply forumReplySource = new ForumReply();

    /**
     * Also the prefix isForumUrl checks, so it decides which links stay inside the WebView.
     */
    String baseUrl = "https://forum.example/";
    /**
     * The start page; share also falls back to it when the page sends no content.
     */
    String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The -1 default and the positive check mean a missing or non-positive id selects no
        // detail page. Example: forumId 42 loads baseUrl + "pages/detail/detail?id=42" even if
        // isShowBaiBian is true; with neither extra, the bare baseUrl loads.
        long forumId = getIntent().getLongExtra("forumId", -1);
        boolean isShowBaiBian = getIntent().getBooleanExtra("isShowBaiBian", false);
        url = baseUrl;
        if (forumId > 0) {
            url += "pages/detail/detail?id=" + forumId;
        }else if (isShowBaiBian) {
            url += "pages/list/list?key=VIDEO_COURSE";
        }

        // The layout must be set before ButterKnife.bind, and binding before initWebView, which
        // reads forumWebView.
        setContentView(R.layout.activity_forum);
        ButterKnife.bind(this);
        initWebView();
        forumWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        forumWebView.loadUrl(url);
        // Hidden again in onPageFinished or when an upload or post ends.
        showLoadingDialog();
		loadQiniuToken();

        // The upload manager is only used after a reply, and uploadFilesIfNeed refuses to run
        // until qiniuToken has arrived.
        Configuration config = new Configuration.Builder()
                .useHttps(true)
                .build();

        uploadManager = new UploadManager(config);
    }

    private UploadManager uploadManager;
    /**
     * Null until the first token load succeeds; createUploadObservable reads it when an upload
     * starts, so a refreshed token applies to later uploads.
     */
    private String qiniuToken;
	private Disposable qiniuTokenDisposable;

	/**
	 * On success the token is stored, any pending refresh timer is disposed, and a new one is
	 * scheduled, so at most one timer is active. A failed load only shows a toast and schedules no
	 * refresh, leaving the previous token in place.
	 */
	private void loadQiniuToken(){
		RequestAccountInfo.getQiniuToken(new OkHttpObjectCallback<QiniuToken>(this) {
			@Override
			public void onSuccess(QiniuToken qiniuToken) {
				ForumActivity.this.qiniuToken = qiniuToken.tk;
				if (qiniuTokenDisposable != null && !qiniuTokenDisposable.isDisposed()){
					qiniuTokenDisposable.dispose();
				}
				delayReloadQiniuToken();

			}

			@Override
			public void onFail(int errCode, String errMsg) {
				showToast(errMsg);
			}

			@Override
			public void onNull(String objectMessage) {
				showToast(objectMessage);
			}
		});
	}
    private void delayReloadQiniuToken() {
        // Observable.timer runs on RxJava's computation scheduler, so the reload is started off
        // the main thread; the disposable lets onDestroy cancel it.
        qiniuTokenDisposable = Observable.timer(55, TimeUnit.MINUTES).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                loadQiniuToken();
            }
        });
    }

    /**
     * The launcher icon is set as the share picture, and showNow shows the dialog at once.
     */
    private void showShareDialog(ShareWebCommenContent shareWebCommenContent) {
        shareWebCommenContent.setPicResource(R.mipmap.icon_launcher);
        WXShareDialogFragment wxShareDialogFragment = new WXShareDialogFragment();
        wxShareDialogFragment.setShareContentWebpage(shareWebCommenContent);
        wxShareDialogFragment.showNow(getSupportFragmentManager(), null);

    }

    private void initWebView() {
        WebSettings settings = forumWebView.getSettings();
        // The marker is appended straight onto the existing user agent string with no separator.
        settings.setUserAgentString(settings.getUserAgentString() + "app/dalnoro");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cache and DOM storage are off and the cache mode is LOAD_NO_CACHE, so each load fetches
        // from the network.
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        forumWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (isPdf(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "no activity for pdf " + url, e);
                    }
                    return true;
                }
                if (!isForumUrl(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "no activity for url " + url, e);
                    }
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure swaps in the error layout; failed images or scripts
                // inside a page leave the WebView shown.
                if (!request.isForMainFrame()) {
                    return;
                }
                rl_net_error.setVisibility(View.VISIBLE);
                forumWebView.setVisibility(View.GONE);
            }
        });

        // A null namespace registers the object's methods in the bridge's default namespace.
        forumWebView.addJavascriptObject(new ForumJsAPI(this), null);

    }

    private boolean isForumUrl(String url) {
        return url != null && url.startsWith(baseUrl);
    }

    /**
     * A case-sensitive suffix test: "a.pdf" matches, but "a.PDF" and "a.pdf?d=1" do not.
     */
    public boolean isPdf(String url) {
        if (url.endsWith(".pdf")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The handler is kept in buyCallBackFunction so buySuccess or buyFail can answer after the
     * purchase screen returns.
     */
    public void showBuyDialog(String json, CompletionHandler handler) {
        Log.i(ForumActivity.class.getName(), "handler = submitFromWeb, data from web = " + json);
        BuyItem buyItem = JSON.parseObject(json, BuyItem.class);
        buyCallBackFunction = handler;
        showBuyDialog(buyItem);
    }

    public void share(String json) {
        Log.i(ForumActivity.class.getName(), "handler = submitFromWeb, data from web = " + json);
        ShareWebCommenContent shareInfo = JSON.parseObject(json, ShareWebCommenContent.class);
        // Empty or missing content is replaced by the page URL this activity opened.
        if (StringUtils.isNullOrEmpty(shareInfo.content)) {
            shareInfo.content = url;
        }
        showShareDialog(shareInfo);
    }

    public void reply(String json, CompletionHandler handler) {
        Log.i(ForumActivity.class.getName(), "handler = submitFromWeb, data from web = " + json);
        ForumReply forumReply = JSON.parseObject(json, ForumReply.class);
        // The draft is replaced only when the target changes. Example: a draft for post 5, reply 0
        // is kept when 5/0 arrives again, but 5/7 replaces it with the parsed object.
        if (this.forumReplySource.getPostId() != forumReply.getPostId() || this.forumReplySource.getReplyId() != forumReply.getReplyId()) {
            this.forumReplySource = forumReply;
        }
        replyCallBackFunction = handler;
        // Storing the handler first matters because the permission flow may finish later in
        // onRequestPermissionsResult.
        requestRecordPermission();
    }

    /**
     * Each holds only the latest handler; a new reply or buy call overwrites the earlier one.
     */
    CompletionHandler replyCallBackFunction;
    CompletionHandler buyCallBackFunction;

    /**
     * When audio permission is already granted the dialog opens at once; otherwise the system
     * prompt is shown and onRequestPermissionsResult continues.
     */
    public void requestRecordPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
        } else {
            answer();
        }
    }


    public void answer() {
        ReplyDialogFragment replyDialogFragment = new ReplyDialogFragment();
        replyDialogFragment.setForumReply(forumReplySource);
        replyDialogFragment.setReplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is 100 characters: a 101-character text shows the limit toast and
                // leaves the dialog open, while 100 or fewer, or empty text, proceeds to upload.
                if (!StringTools.isEmpty(forumReplySource.getContext()) && forumReplySource.getContext().length() > 100) {
                    showToast(getString(R.string.text_size_limit, "100"));
                } else {
                    replyDialogFragment.dismiss();
                    showLoadingDialog();
                    uploadFilesIfNeed(forumReplySource);
                }
            }
        });
        replyDialogFragment.showNow(getSupportFragmentManager(), null);
    }


    /**
     * Picks one of four paths by which local paths are set: none posts at once, image only or
     * voice only uploads one file, and both upload together. Each uploaded file's URL is the media
     * prefix plus the "key" from the upload response. Upload results arrive on an io thread, so
     * failures switch to the UI thread to show a toast and hide the loading dialog.
     */
    private void uploadFilesIfNeed(ForumReply forumReply) {
        // Without a token no upload can be authorised, so the request stops and the loading dialog
        // is hidden.
        if (qiniuToken == null) {
            showToast("尚未取得上传授权，请稍候操作");
            hideLoadingDialog();
            return;
        }

        Observable<ResponseInfo> imageUploadObservable = StringTools.isEmpty(forumReply.getImageLocalPath()) ?
                null : createUploadObservable(forumReply.getImageLocalPath());

        Observable<ResponseInfo> voiceUploadObservable = StringTools.isEmpty(forumReply.getVoiceFileLocalPath()) ?
                null : createUploadObservable(forumReply.getVoiceFileLocalPath());

        if (imageUploadObservable == null && voiceUploadObservable == null) {
            uploadForumReply(forumReplySource);
            return;
        }
        if (imageUploadObservable != null && voiceUploadObservable == null) {
            imageUploadObservable.subscribe(new Consumer<ResponseInfo>() {
                @Override
                public void accept(ResponseInfo responseInfo) throws Exception {
                    if (isValidResponse(responseInfo)) {
                        forumReplySource.setImageUrl("https://media.example/" + responseInfo.response.getString("key"));
                        uploadForumReply(forumReplySource);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("图片上传失败，请重试");
                                hideLoadingDialog();
                            }
                        });
                    }
                }
            });
            return;
        }

        if (imageUploadObservable == null && voiceUploadObservable != null) {
            voiceUploadObservable.subscribe(new Consumer<ResponseInfo>() {
                @Override
                public void accept(ResponseInfo responseInfo) throws Exception {
                    if (isValidResponse(responseInfo)) {
                        // The voice file's URL is stored with setVideoUrl; uploadForumReply sends
                        // that value as "voiceUrl".
                        forumReplySource.setVideoUrl("https://media.example/" + responseInfo.response.getString("key"));
                        uploadForumReply(forumReplySource);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("录音上传失败，请重试");
                                hideLoadingDialog();
                            }
                        });
                    }
                }
            });
            return;
        }

        // zip emits once, after both uploads finish, with the image result at index 0 and the
        // voice result at index 1.
        Observable.zip(imageUploadObservable, voiceUploadObservable, new BiFunction<ResponseInfo,
                ResponseInfo, ArrayList<ResponseInfo>>() {
            @Override
            public ArrayList<ResponseInfo> apply(@NonNull ResponseInfo imageResp, @NonNull ResponseInfo audioResp) {
                ArrayList<ResponseInfo> results = new ArrayList<>();
                results.add(imageResp);
                results.add(audioResp);
                return results;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<ArrayList<ResponseInfo>>() {
            @Override
            public void accept(ArrayList<ResponseInfo> responseInfos) throws Exception {
                if (responseInfos.size() != 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("无效的上传结果");
                            hideLoadingDialog();
                        }
                    });
                } else {
                    ResponseInfo imageUploadInfo = responseInfos.get(0);
                    ResponseInfo audioUploadInfo = responseInfos.get(1);
                    // The image is checked first, so when both uploads fail only the image toast
                    // appears.
                    if (!isValidResponse(imageUploadInfo)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("图片上传失败，请重试");
                                hideLoadingDialog();
                            }
                        });
                    } else if (!isValidResponse(audioUploadInfo)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("录音上传失败，请重试");
                                hideLoadingDialog();
                            }
                        });
                    } else {
                        forumReplySource.setImageUrl("https://media.example/" + imageUploadInfo.response.getString("key"));
                        forumReplySource.setVideoUrl("https://media.example/" + audioUploadInfo.response.getString("key"));
                        uploadForumReply(forumReplySource);
                    }
                }
            }
        });

    }

    /**
     * syncPut blocks until the upload ends, so the work is subscribed on the io scheduler. The
     * token is read at subscription, not when the Observable is built, and exactly one
     * ResponseInfo is emitted before completing.
     */
    private Observable<ResponseInfo> createUploadObservable(String filePath) {
        return Observable.create(new ObservableOnSubscribe<ResponseInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ResponseInfo> emitter) {

                ResponseInfo responseInfo = uploadManager.syncPut(filePath, null, qiniuToken, null);

                emitter.onNext(responseInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private boolean isValidResponse(ResponseInfo info) {
        try {
            // Valid means a successful status, a JSON body, and a non-empty "key"; a body without
            // "key" makes getString throw, which counts as invalid.
            return info.isOK() && info.response != null && !StringTools.isEmpty(info.response.getString("key"));
        } catch (JSONException e) {
            return false;
        }
    }

    private void uploadForumReply(ForumReply reply) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", reply.getPostId());
        // replyId is sent only when positive, so a reply with id 0 goes out as a top-level reply
        // to postId.
        if (reply.getReplyId() > 0) {
            map.put("replyId", reply.getReplyId());
        }
        map.put("context", reply.getContext());
        map.put("imageUrl", reply.getImageUrl());
        // The voice URL is kept in the reply's video field and sent under the "voiceUrl" name.
        map.put("voiceUrl", reply.getVideoUrl());
        map.put("voiceTime", reply.getVoiceTime());
        OkHttpUtils.postBodyAsync("https://api.example/api/forum/reply",
                map,
                new OkHttpStringCallback(this) {
                    @Override
                    public void onSuccess(String bean) {
                        Log.e(ReplyDialogFragment.class.getName(), "ForumResponseJson:" + bean);
                        if (replyCallBackFunction != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    replyCallBackFunction.complete(bean);
                                    clearReply();
                                    hideLoadingDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.e(ReplyDialogFragment.class.getName(), "code:" + errCode + ";errMsg" + errMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(ForumActivity.this, errMsg);
                            }
                        });
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNull(String errMsg) {
                        Log.e(ReplyDialogFragment.class.getName(), "errMsg" + errMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(ForumActivity.this, errMsg);
                            }
                        });
                        hideLoadingDialog();
                    }
                });
    }


    /**
     * A fresh ForumReply replaces the posted one, and the app image cache directory is emptied,
     * removing the local files the old draft could point to.
     */
    private void clearReply() {
        if (forumReplySource != null) {
            forumReplySource = new ForumReply();
            FileUtils.clearDir(FileStorageManager.getAppImageCachePath(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // an interrupted request delivers no results
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                answer();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The page's item gives only type and goodsId; price, title and description are fetched from
     * the server and a new BuyItem is built from them. A null item does nothing, and an unknown
     * type shows a toast; neither answers the buy handler, while a failed lookup answers it with
     * code 1.
     */
    private void showBuyDialog(BuyItem buyItem) {
        if (buyItem != null) {
            if (buyItem.type.equals("UNIT")) {
                RequestConfigCourse.getCourseInfo(buyItem.goodsId, new OkHttpObjectCallback<UnitInfoResponse>(this) {
                    @Override
                    public void onSuccess(UnitInfoResponse response) {
                        BuyItem item = new BuyItem(buyItem.type, buyItem.goodsId, response.getInfo().getPrice(), response.getInfo().getTitle(), response.getInfo().getDescribe());
                        gotoBuy(item);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        buyFail();
                    }

                    @Override
                    public void onNull(String objectMessage) {
                        buyFail();
                    }
                });
            } else if (buyItem.type.equals("PICTUREBOOK")) {
                RequestBookInfo.pictureBookInfo(buyItem.goodsId, new OkHttpObjectCallback<PictureBookBeanResponse>(this) {

                    @Override
                    public void onSuccess(PictureBookBeanResponse response) {
                        BuyItem item = new BuyItem(buyItem.type, buyItem.goodsId, response.getPicturebook().getPrice(), response.getPicturebook().getTitle(), response.getPicturebook().getDescription());
                        gotoBuy(item);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        buyFail();
                    }

                    @Override
                    public void onNull(String objectMessage) {
                        buyFail();
                    }
                });
            } else {
                ToastUtils.showToast(this, "无效的购买信息");
            }
        }
    }

    /**
     * Started for a result under REQUEST_BUY, so the purchase outcome returns through
     * onActivityResult.
     */
    private void gotoBuy(BuyItem buyItem) {
        Intent intent = new Intent(this, BuyResourceActivity.class);
        intent.putExtra("buyItem", buyItem);
        startActivityForResult(intent, REQUEST_BUY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BUY:
                // Success is signalled by result code 1, not RESULT_OK (-1); any other code,
                // including RESULT_CANCELED (0) from backing out, is reported as a failure.
                if (resultCode == 1) {
                    buySuccess();
                } else {
                    buyFail();
                }
                break;
        }
    }

    @OnClick(R.id.backButton)
    void back() {
        onBackPressed();
    }

    /**
     * Answers the page with {"code":0}; buyFail sends {"code":1}. Both do nothing when no buy
     * handler is stored.
     */
    private void buySuccess() {
        if (buyCallBackFunction != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", 0);
            Log.e(ForumActivity.class.getName(), "ForumResponseJson:" + JSON.toJSONString(map));
            buyCallBackFunction.complete(JSON.toJSONString(map));
        }
    }

    private void buyFail() {
        if (buyCallBackFunction != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", 1);
            Log.e(ReplyDialogFragment.class.getName(), "ForumResponseJson:" + JSON.toJSONString(map));
            buyCallBackFunction.complete(JSON.toJSONString(map));
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and only leaves the activity when there
        // is no earlier page.
        if (forumWebView != null && forumWebView.canGoBack()) {
            forumWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the page's "closeMedia" handler with one empty-string argument; its return value
        // is ignored.
        forumWebView.callHandler("closeMedia", new Object[]{""}, new OnReturnValue<String>() {
            @Override
            public void onValue(String result) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView teardown is wrapped so an exception there cannot skip disposing the token
        // timer below, which would otherwise still reload the token after the activity is gone.
        try {
            if (forumWebView != null) {

                forumWebView.clearCache(true);

                forumWebView.clearHistory();

                forumWebView.setVisibility(View.GONE);

                forumWebView.removeAllViews();

                forumWebView.destroy();

                forumWebView = null;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (qiniuTokenDisposable != null && !qiniuTokenDisposable.isDisposed()) {
            qiniuTokenDisposable.dispose();
        }
    }
}
