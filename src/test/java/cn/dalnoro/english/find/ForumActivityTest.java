/*
 * openPost builds the activity for one post and keeps the shadow of the DWebView's inner WebView.
 * call hands a JSON envelope to the _dsbridge interface and drains the main looper, and answer
 * waits for the script the app evaluates back on the same callback number. dialogOf finds the
 * dialog fragments the page opens, and tap and record drive their views one frame at a time. The
 * tests check getUser and an unpaid purchase, a reply with text, voice and image, a retried voice
 * reply, the page's early and failing states, and sharing to WeChat.
 */
package cn.dalnoro.english.find;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.data.enums.RecordStatus;
import cn.dalnoro.english.view.dialog.ImageDialogFragment;
import cn.dalnoro.english.view.dialog.ReplyDialogFragment;
import cn.dalnoro.english.view.dialog.WXShareDialogFragment;
import cn.dalnoro.english.widget.RecordView;

import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import wendu.dsbridge.DWebView;

/**
 * A forum page and its calls through DSBridge (reply, share, showBuyDialog, back,
 * getUser). Robolectric's WebView runs no JavaScript, so the test makes each call as the page's
 * dsBridge.call does and reads the answer the app hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    /**
     * Set by openPost; call, answer and dialogOf read these, so openPost runs first in every test.
     */
    private ForumActivity forum;
    private ShadowWebView page;

    private void openPost(long postId) {
        forum = Robolectric.buildActivity(ForumActivity.class, new Intent().putExtra("forumId", postId)).setup().get();
        // The shadow records the last URL loaded, the last script evaluated and the JavaScript
        // interfaces added.
        page = shadowOf((WebView) ((DWebView) forum.findViewById(R.id.forumWebView)).getView());
        // The post id becomes the id query parameter of the detail page.
        assertEquals("https://forum.example/pages/detail/detail?id=" + postId, page.getLastLoadedUrl());
    }

    /** dsBridge.call(method, data, callback) with callback number cb (0: none). */
    private void call(String method, String data, int cb) throws Exception {
        // The interface registered as _dsbridge is reached by reflection; its call method takes
        // the method name and a JSON string holding data and cb.
        Object bridge = page.getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // For example, getUser with callback 1 sends {"data":null,"cb":1}; data is pasted in as it
        // is, so it must already be JSON.
        call.invoke(bridge, method, "{\"data\":" + data + ",\"cb\":" + cb + "}");
        // Idling the main looper runs any work the call posted to the UI thread before the test
        // reads the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String answer(int cb) {
        // Answers come back as a script that calls dsBridge._done with the callback number. The
        // text after that prefix is returned with its backslashes dropped, so a quoted JSON string
        // reads as plain JSON, closing parenthesis included.
        String prefix = "window.dsBridge&&dsBridge._done(" + cb + ",";
        waitUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith(prefix));
        return page.getLastEvaluatedJavascript().substring(prefix.length()).replace("\\", "");
    }

    /** ButterKnife takes one click a frame: the frame passes first. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records a clip of a little over a second on the reply's record widget. */
    private static void record(RecordView record) throws InterruptedException {
        tap(record); // ready
        tap(record); // recording
        // The sleep gives the clip its length between the second and third taps; the wait then
        // ensures the clip is finished before the reply is sent.
        Thread.sleep(1200);
        tap(record); // stop
        waitUntil(() -> record.getRecordStatus() == RecordStatus.Over);
    }

    private Dialog dialogOf(Class<? extends DialogFragment> type) {
        // Waits until a fragment of the given type is hosted, then returns the Dialog of the first
        // such fragment.
        waitUntil(() -> forum.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return forum.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(f -> ((DialogFragment) f).getDialog()).findFirst().get();
    }

    @Test
    public void thePageGetsTheUserBuysAndGoesBack() throws Exception {
        Jobs.signIn("13900100017");
        openPost(2);
        call("getUser", "null", 1);
        // The getUser answer holds the signed-in account's id as a quoted string.
        assertTrue(answer(1).contains("\"accountId\":\"" + EduApplication.getUserAccount().accountId() + "\""));

        call("showBuyDialog", "{\"type\":\"UNIT\",\"goodsId\":2}", 2);
        // showBuyDialog starts the buy page for a result, with goods id 2 of type UNIT priced at
        // 60.
        waitUntil(() -> shadowOf(forum).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult buy = shadowOf(forum).getNextStartedActivityForResult();
        assertEquals(BuyResourceActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(60.0, ((BuyItem) buy.intent.getSerializableExtra("buyItem")).price, 0);
        shadowOf(forum).receiveResult(buy.intent, 0, null); // billing answers unpaid
        // Result code 0 reaches the page on callback 2 as code 1.
        assertEquals("\"{\"code\":1}\")", answer(2));

        // back, sent with callback 0, expects no answer and finishes the activity.
        call("back", "null", 0);
        assertTrue(forum.isFinishing());
    }

    @Test
    public void aReplyWithTextVoiceAndImageIsUploadedAndPosted() throws Exception {
        Jobs.signIn("13900100018");
        // Granting RECORD_AUDIO and calling Jobs.microphone up front let the record widget capture
        // sound.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Jobs.microphone();
        openPost(1);
        call("reply", "{\"postId\":1}", 3);
        Dialog reply = dialogOf(ReplyDialogFragment.class);
        EditText text = reply.findViewById(R.id.et_input);
        // A string of 101 'a' characters is one over the 100-character limit, so sending is
        // refused with the toast; the text is then replaced with a valid one.
        text.setText(new String(new char[101]).replace('\0', 'a'));
        tap(reply.findViewById(R.id.bt_reply));
        assertEquals("回复内容不能超过100个...", ShadowToast.getTextOfLatestToast());
        text.setText("Good job!");

        record(reply.findViewById(R.id.recordView));

        // The image icon opens the image dialog, and its select option starts the picker for a
        // result.
        tap(reply.findViewById(R.id.iv_image));
        tap(dialogOf(ImageDialogFragment.class).findViewById(R.id.dialog_tv_select));
        ShadowActivity.IntentForResult pick = shadowOf(forum).getNextStartedActivityForResult();
        File picked = new File(forum.getCacheDir(), "picked.png");
        // A 300 by 200 PNG of one colour is written to the cache and returned as the picker's
        // single ImageItem, with result code 1004 and under extra_result_items.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picked.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(forum).receiveResult(pick.intent, 1004, new Intent().putExtra("extra_result_items", items));
        waitUntil(() -> forum.forumReplySource.getImageLocalPath() != null); // Luban is done

        tap(reply.findViewById(R.id.bt_reply));
        // The answer on callback 3 carries the text as context, the uploaded jpg and wav URLs and
        // the post id.
        String posted = answer(3);
        assertTrue(posted, posted.contains("\"context\":\"Good job!\""));
        assertTrue(posted, posted.matches(".*\"imageUrl\":\"https://media.example/forum/\\w+\\.jpg\".*"));
        assertTrue(posted, posted.matches(".*\"voiceUrl\":\"https://media.example/forum/\\w+\\.wav\".*"));
        assertTrue(posted, posted.contains("\"postId\":1"));

        // a voice reply uploaded but not posted (no network to the forum), sent again without the voice, has none
        call("reply", "{\"postId\":1}", 4);
        Dialog voiceOnly = dialogOf(ReplyDialogFragment.class);
        record(voiceOnly.findViewById(R.id.recordView));
        // Jobs.offline cuts only api.example here, and the wait ends at the network-error toast.
        Jobs.offline("api.example", () -> {
            tap(voiceOnly.findViewById(R.id.bt_reply));
            waitUntil(() -> "网络错误,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        });
        call("reply", "{\"postId\":1}", 5);
        Dialog kept = dialogOf(ReplyDialogFragment.class);
        // tv_record_delete removes the recorded clip before the new text is sent.
        tap(kept.findViewById(R.id.tv_record_delete));
        ((EditText) kept.findViewById(R.id.et_input)).setText("Again");
        tap(kept.findViewById(R.id.bt_reply));
        posted = answer(5);
        assertTrue(posted, posted.contains("\"context\":\"Again\""));
        assertFalse(posted, posted.contains(".wav"));
    }

    @Test
    public void anEarlyReplyAPdfWithNoViewerAndAFailedPictureLeaveThePageUsable() throws Exception {
        Jobs.signIn("13900100018");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openPost(1);
        // Waits for the upload token to arrive, then clears the field by reflection so the send
        // meets no token.
        waitUntil(() -> ReflectionHelpers.getField(forum, "qiniuToken") != null);
        ReflectionHelpers.setField(forum, "qiniuToken", null); // the upload token has not come yet
        call("reply", "{\"postId\":1}", 3);
        Dialog reply = dialogOf(ReplyDialogFragment.class);
        ((EditText) reply.findViewById(R.id.et_input)).setText("Hi");
        tap(reply.findViewById(R.id.bt_reply));
        // Sending with no token shows the waiting toast and leaves the loading dialog closed, so
        // the page stays usable.
        assertEquals("尚未取得上传授权，请稍候...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog

        WebView view = (WebView) ((DWebView) forum.findViewById(R.id.forumWebView)).getView();
        // checkActivities(true) makes an activity start fail when nothing resolves the intent, as
        // with no PDF viewer installed; shouldOverrideUrlLoading still returns true for the PDF
        // link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://forum.example/files/words.pdf"));
        // A host-lookup error, handed to the page's WebViewClient below.
        WebResourceError noHost = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed sub-resource such as a picture leaves the WebView showing; only a main-frame
        // failure shows the network-error layout.
        page.getWebViewClient().onReceivedError(view, request(false), noHost); // a picture of the page
        assertEquals(View.VISIBLE, forum.findViewById(R.id.forumWebView).getVisibility());
        page.getWebViewClient().onReceivedError(view, request(true), noHost);
        assertEquals(View.VISIBLE, forum.findViewById(R.id.rl_net_error).getVisibility());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // A dynamic proxy answers isForMainFrame with mainFrame and getUrl with a fixed picture
        // URL; every other method returns null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? (Object) mainFrame
                        : method.getName().equals("getUrl") ? Uri.parse("https://forum.example/img/post1.png") : null);
    }

    @Test
    public void aPageIsSharedToWeChatWhenItIsThere() throws Exception {
        Jobs.signIn("13900100019");
        openPost(1);
        String share = "{\"title\":\"宝宝第一次开口说英语\",\"content\":\"分享\",\"url\":\"https://forum.example/pages/detail/detail?id=1\"}";
        call("share", share, 0);
        tap(dialogOf(WXShareDialogFragment.class).findViewById(R.id.iv_share_wechat));
        // Without WeChat installed, tapping the WeChat button shows the install toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        Jobs.installWeChat();
        call("share", share, 0);
        tap(dialogOf(WXShareDialogFragment.class).findViewById(R.id.iv_share_circle));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Once Jobs.installWeChat has run, the circle button starts an activity in the
        // com.tencent.mm package, whose extras decode back into a SendMessageToWX.Req.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(toWeChat.getExtras());
        // The circle button picks the timeline scene, and the title and page URL come from the
        // share data.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("宝宝第一次开口说英语", req.message.title);
        assertEquals("https://forum.example/pages/detail/detail?id=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
