/*
 * Checks where the splash screen sends the user. next() sets up the splash, runs the main looper
 * for 600 ms so that its timed hand-off runs, and returns the activity it started. The test runs
 * twice in order: first with no stored token, then after writing a token through the same StoreBox
 * prefs that the app reads. That order matters because the token stays in the prefs for the second
 * run.
 */
package cn.dalnoro.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.UserInfoCache;

import java.time.Duration;

import net.orange_box.storebox.StoreBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash opens the login screen without a token, else the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    private Intent next() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // The splash must have finished and started its next screen within these 600 ms of looper
        // time, or the isFinishing check fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(flash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutTokenElseMain() {
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("autoPullUpMain", false));

        StoreBox.create(RuntimeEnvironment.getApplication(), UserInfoCache.class).setAccountToken("some-token");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
