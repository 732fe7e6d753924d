/*
 * Turns a screenshot into a feedback report. The balance screen is open while a fake media store
 * reports a new screenshot, and the screen answers with a popup. Tapping the popup starts the help
 * screen with the image path. The help screen's send button stays off until the text is long
 * enough, then sends and finishes. Reading the screenshot needs the storage permission granted
 * first.
 */
package cn.dalnoro.english.mine;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.start.DeviceMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A screenshot offers feedback, which is sent with the screenshot. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void aScreenshotLeadsToFeedbackWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Jobs.signIn("13900120601");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Installs the fake media store before the screen starts, so the screen can observe it
        // from creation.
        DeviceMediaStore.install();
        RemainderActivity screen = Robolectric.buildActivity(RemainderActivity.class).setup().get();
        // Drops the activities started during setup, so the next one read is the help screen.
        shadowOf(app).clearNextStartedActivities();

        DeviceMediaStore.addImage(screen, "Screenshot_20261218_1.png");
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().performClick();
        Intent help = shadowOf(app).getNextStartedActivity();
        // The image path is passed under ima and ends with the screenshot's file name.
        assertTrue(help.getStringExtra("ima").endsWith("Screenshot_20261218_1.png"));

        AppHelpActivity feedback = Robolectric.buildActivity(AppHelpActivity.class, help).setup().get();
        EditText text = feedback.findViewById(R.id.edi_content);
        text.setText("充值按钮点了没有反应");
        // A 10-character description leaves the send button off, while the 15-character one below
        // turns it on.
        assertFalse(feedback.findViewById(R.id.ll_updata).isEnabled());
        text.setText("充值按钮点了没有反应，请看截图");
        assertTrue(feedback.findViewById(R.id.ll_updata).isEnabled());
        feedback.findViewById(R.id.ll_updata).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
    }
}
