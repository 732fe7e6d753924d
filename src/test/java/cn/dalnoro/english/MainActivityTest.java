/*
 * Drives MainActivity under Robolectric against the app's server. Each test first signs in with
 * its own phone through Jobs.signIn, or resets the statics with Jobs.freshProcess, and then builds
 * the main screen. The screens it starts are read from the application's shadow queue through
 * nextStarted. The checks cover tab state, the lesson files copied from assets, the saved download
 * state, toasts and whether the screen finishes.
 */
package cn.dalnoro.english;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dalnoro.english.auth.AddChildActivity;
import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.find.FindActivity;
import cn.dalnoro.english.find.ForumHotFragment;
import cn.dalnoro.english.home.HomeActivity;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.PreferenceUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import net.orange_box.storebox.StoreBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main tabs, the Discover guard, the first lesson, a rejected token, double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Pops started intents until one targets cls, dropping the ones before it, and returns null
     * once the queue is empty. Popped intents are gone, so a later call only sees screens started
     * after this one.
     */
    private static Intent nextStarted(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    @Test
    public void opensOnHomeWithTheFirstLessonAndExitsOnDoubleBack() throws Exception {
        Jobs.signIn("13900070021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, main.getTabWidget().getTabCount());
        assertTrue(main.getCurrentActivity() instanceof HomeActivity);

        // Lesson folder 111 must hold a byte-for-byte copy of the asset 111.zip and a version file
        // reading 18, and entry 0 of the saved download list must be true.
        String lesson = FileStorageManager.getAppCourseStoragePath(main) + "/111/";
        try (InputStream asset = main.getAssets().open("111.zip")) {
            assertArrayEquals(readAll(asset), Files.readAllBytes(new File(lesson + "111.zip").toPath()));
        }
        assertEquals("18", new String(Files.readAllBytes(new File(lesson + "version").toPath())));
        assertTrue(((DownloadListStateBean) PreferenceUtils.getInstance().readBean(main, "dalnoro", "downloadState")).getList()[0]);

        // The first back press only shows the toast and keeps the screen open; the second, right
        // after it, finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void discoverAsksForAChildFirst() {
        Jobs.signIn("13900070022");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no child selected, tapping tab 1 starts AddChildActivity and the host stays on tab
        // 0.
        main.getTabWidget().getChildTabViewAt(1).performClick();
        Intent addChild = nextStarted(AddChildActivity.class);
        assertTrue(addChild != null);
        assertEquals(0, main.getTabHost().getCurrentTab());

        // A selected child's nickname and avatar in the prefs, plus result 1 from
        // AddChildActivity, move the host to tab 1 with ForumHotFragment shown.
        UserInfoCache prefs = StoreBox.create(main, UserInfoCache.class);
        prefs.setSelectedKidNickName("Lily");
        prefs.setSelectedKidHeadUrl("https://media.example/img/kid.png");
        shadowOf((android.app.Activity) main).receiveResult(addChild, 1, new Intent());
        assertEquals(1, main.getTabHost().getCurrentTab());
        FindActivity find = (FindActivity) main.getCurrentActivity();
        assertTrue(find.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ForumHotFragment);

        // Once a child is selected, leaving tab 1 and coming back switches straight to it without
        // starting AddChildActivity again.
        main.getTabWidget().getChildTabViewAt(0).performClick();
        main.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertEquals(null, nextStarted(AddChildActivity.class));
    }

    @Test
    public void aRejectedTokenLeadsBackToLogin() {
        // Clears the cached StoreBox and the other statics, so the app reads the bogus token
        // written next. The server's rejection then finishes the main screen, starts login with
        // autoPullUpMain, and leaves an empty token.
        Jobs.freshProcess();
        UserInfoCache prefs = StoreBox.create(RuntimeEnvironment.getApplication(), UserInfoCache.class);
        prefs.setAccountToken("no-such-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(main::isFinishing);
        Intent login = nextStarted(LoginActivity.class);
        assertTrue(login.getBooleanExtra("autoPullUpMain", false));
        assertEquals("", prefs.accountToken());
    }
}
