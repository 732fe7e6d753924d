package cn.dalnoro.english.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.UserInfoCache;

/**
 * The shared answer to a rejected token (401): the stored login is cleared and the login screen
 * opens in place of the app's screens, as after a logout. Callable from any thread.
 */
public class OnAuthFail {

    /**
     * Several requests usually fail together; only the first of a burst opens the login screen.
     */
    private static final long BURST_MS = 2000;
    private static long lastOpened;

    public static void onAuthFail(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            long now = SystemClock.elapsedRealtime();
            if (lastOpened != 0 && now - lastOpened < BURST_MS) {
                return;
            }
            lastOpened = now;
            UserInfoCache preferences = EduApplication.getUserAccount();
            preferences.setAccountId("");
            preferences.setAccountToken("");
            preferences.setUserPhone("");
            preferences.setUserNickName("");
            preferences.setAvatar("");
            preferences.setAccount("");
            preferences.setWxOpenId("");
            preferences.setWxAccessToken("");
            preferences.setSelectedKidHeadUrl("");
            preferences.setSelectedKidNickName("");

            Context context = activity != null ? activity : EduApplication.getEduApplication();
            EduApplication.clearTop(context);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("autoPullUpMain", true);
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }
}
