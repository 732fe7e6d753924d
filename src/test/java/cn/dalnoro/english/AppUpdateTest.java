package cn.dalnoro.english;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.dalnoro.english.utils.FileStorageManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J4: a newer version on the server is offered, downloaded with progress and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void downloadsTheNewVersionAndAsksToInstallIt() {
        Jobs.signIn("13900070031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本号：1.4.0", ((TextView) offer.findViewById(R.id.tv_version_name)).getText().toString());
        String size = ((TextView) offer.findViewById(R.id.tv_app_size)).getText().toString();

        offer.findViewById(R.id.tv_confirm).performClick();
        Intent[] install = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://cn.dalnoro.english.fileprovider/apk/apk1.4.0.apk", install[0].getData().toString());
        File apk = new File(FileStorageManager.getApkStoragePath(main) + "apk1.4.0.apk");
        assertEquals("安装包大小：" + apk.length() + "B", size);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.circleProgress) != null));
    }
}
