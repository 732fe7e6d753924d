/*
 * Robolectric tests of the account screens. On the profile editor, saving an empty nickname shows
 * an error toast and keeps the screen open; a padded nickname typed before an avatar is picked
 * survives a pause and resume, and the save stores the trimmed name and the uploaded avatar both
 * locally and on the server. In settings, the version, phone and cache size are shown, the 4G
 * notice toggles, clearing the cache empties it and resets the saved download state, and logging
 * out clears the token and opens LoginActivity.
 */
package cn.dalnoro.english.mine;

import static cn.dalnoro.english.Jobs.touch;
import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.AccountCacheBean;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.utils.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing my profile, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asks the server for the account behind the current token and blocks for the answer; the
     * empty braces create an anonymous subclass whose superclass type keeps AccountCacheBean at
     * run time.
     */
    private static AccountCacheBean.InfoBean accountInfo() {
        Jobs.Answer<AccountCacheBean> account = new Jobs.Answer<AccountCacheBean>() { };
        RequestAccountInfo.accountInfo(EduApplication.getToken(), account);
        return account.await().getInfo();
    }

    @Test
    public void refusesAnEmptyNicknameAndSavesANewOneWithAnAvatar() throws Exception {
        Jobs.signIn("13900120301");
        ActivityController<EditMyInfoActivity> screen = Robolectric.buildActivity(EditMyInfoActivity.class).setup();
        EditMyInfoActivity edit = screen.get();
        EditText nickname = edit.findViewById(R.id.nickNameEditText);
        // The delete tag is clicked first, so the save below meets an empty nickname.
        edit.findViewById(R.id.delNickNameTag).performClick();
        touch(edit.findViewById(R.id.saveNickNameSet));
        assertEquals("昵称不能为空,也不能为全...", ShadowToast.getTextOfLatestToast());
        // A refused save must leave the editor open.
        assertFalse(edit.isFinishing());

        // The nickname typed before the avatar is picked stays when the screen resumes and the upload ends.
        shadowOf(Looper.getMainLooper()).idle();
        // The spaces around the name must be trimmed, as the later checks for the bare name show.
        nickname.setText(" 大宝妈妈 ");
        edit.findViewById(R.id.editHeadImgSet).performClick();
        ChildFormsTest.pickImage(edit);
        // Pausing and resuming stands for returning from the image picker, which must not reset
        // the typed nickname.
        screen.pause().resume();
        // String.valueOf turns a null avatar into the text null, so the check simply keeps waiting
        // instead of throwing.
        waitUntil(() -> String.valueOf(EduApplication.getUserAccount().getAvatar()).startsWith("https://media.example/uploads/"));
        // Gives work posted from other threads after the upload time to reach the main looper,
        // which idle then runs before the save.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        touch(edit.findViewById(R.id.saveNickNameSet));
        waitUntil(edit::isFinishing);
        // Result code 1 is what a successful save returns to the caller.
        assertEquals(1, shadowOf(edit).getResultCode());
        AccountCacheBean.InfoBean info = accountInfo();
        assertEquals("大宝妈妈", info.getNickname());
        assertEquals(EduApplication.getUserAccount().getAvatar(), info.getAvatar());
        assertEquals("大宝妈妈", EduApplication.getUserAccount().userNickName());
    }

    @Test
    public void settingsShowTheAccountAndClearTheCacheAndLogOut() throws Exception {
        Jobs.signIn("13900120302");
        // 2048 zero bytes in the cache directory; 2048 / 1024 gives the 2.00KB shown below.
        Files.write(new File(app.getCacheDir(), "cached.bin").toPath(), new byte[2048]);
        DownloadListStateBean state = new DownloadListStateBean();
        // Marks the first download as done, so clearing the cache must reset it to false.
        state.getList()[0] = true;
        PreferenceUtils.writeBean(app, "dalnoro", "downloadState", state);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) settings.findViewById(R.id.versionTextView)).getText().toString());
        assertEquals("13900120302", ((TextView) settings.findViewById(R.id.phoneTextView)).getText().toString());
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.tv_cleannum)).getText().toString());

        // Reads the setting before the click, so the check holds whichever state the account
        // starts in.
        boolean notice = EduApplication.getUserAccount().isNoticeOn4G();
        settings.findViewById(R.id.isNoticeOn4G).performClick();
        assertEquals(!notice, EduApplication.getUserAccount().isNoticeOn4G());

        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.rl_clean).performClick();
        // Confirms the clear in the dialog that the clean row opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_cleannum)).getText().toString());
        assertFalse(((DownloadListStateBean) PreferenceUtils.readBean(app, "dalnoro", "downloadState")).getList()[0]);

        touch(settings.findViewById(R.id.loginOutSet));
        assertEquals("", EduApplication.getUserAccount().accountToken());
        Intent login = shadowOf(app).getNextStartedActivity();
        // Skips other started intents until LoginActivity; if none is found, login ends up null
        // and the next line fails the test.
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(login.getBooleanExtra("autoPullUpMain", false));
    }
}
