/*
 * Checks the invite poster from fetch to save and to WeChat, in one order that each step relies
 * on. A first InviteActivity asks for the poster on a slow network and is destroyed before it
 * arrives; the test then polls UserInfoCache until the poster URL is stored. A second
 * InviteActivity opens the share dialog from btn_share. From there the poster is saved as a PNG
 * row under MediaStore's external images URI. Sharing then fails with a toast while WeChat is
 * absent, and after installWeChat it goes to the Timeline scene as an image message.
 */
package cn.dalnoro.english.view.dialog;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.mine.invite.InviteActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import net.orange_box.storebox.StoreBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invite poster, shared through Umeng or saved to the device. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void thePosterIsSavedToThePicturesAndSharedToWeChat() throws Exception {
        Jobs.signIn("13900100020");
        // the user leaves before the poster comes: it is kept for the next time, with no crash
        Jobs.slowNetwork(() -> {
            ActivityController<InviteActivity> left = Robolectric.buildActivity(InviteActivity.class).setup();
            left.get().findViewById(R.id.btn_share).performClick();
            left.pause().stop().destroy();
        });
        UserInfoCache cache = StoreBox.create(RuntimeEnvironment.getApplication(), UserInfoCache.class);
        // The destroyed activity's request still completes and stores the URL; polling here means
        // the later click finds the poster already cached.
        waitUntil(() -> cache.shareImage() != null);

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        invite.findViewById(R.id.btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("https://media.example/img/share" + cache.accountId() + ".png", cache.shareImage());

        share.findViewById(R.id.ll_share_download).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is taken as the poster's insert, so nothing else may insert through this
        // resolver first.
        ShadowContentResolver.InsertStatement saved = shadowOf(invite.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("image/png", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));

        // Runs the main-thread work left from saving before btn_share is clicked again.
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wechat).performClick();
        // Read with no wait, so the not-installed toast ("failed, WeChat not installed") must be
        // shown during the click itself.
        assertEquals("失败没有安装微信", ShadowToast.getTextOfLatestToast());

        Jobs.installWeChat();
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_circle).performClick();
        waitUntil(() -> "成功了".equals(ShadowToast.getTextOfLatestToast()));
        // The share leaves the app as an activity start in WeChat's package, and its extras carry
        // the request.
        Intent toWeChat = shadowOf(invite.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle reads back the fields that the SDK wrote into the extras.
        req.fromBundle(toWeChat.getExtras());
        // ll_share_circle must choose the Timeline scene, not a chat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }
}
